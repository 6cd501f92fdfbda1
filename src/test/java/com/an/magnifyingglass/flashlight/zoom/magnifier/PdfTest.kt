/*
 * Tests the PDF tab: the built-in samples and documents picked through the tab's picker open in
 * the photoViewerFragment destination with a PDFView, which the tests zoom, share and read text
 * from. Each test starts from MediaDriver.setUp, and loading, picking and text reading go through
 * helpers that wait for the asynchronous work. A pick is answered by delivering a result for the
 * request code of the last intent-sender request.
 */
package com.an.magnifyingglass.flashlight.zoom.magnifier

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.MotionEvent
import android.view.View
import android.widget.SeekBar
import com.an.magnifyingglass.flashlight.zoom.magnifier.AppDriver.app
import com.an.magnifyingglass.flashlight.zoom.magnifier.AppDriver.idle
import com.an.magnifyingglass.flashlight.zoom.magnifier.MediaDriver.at
import com.an.magnifyingglass.flashlight.zoom.magnifier.MediaDriver.click
import com.an.magnifyingglass.flashlight.zoom.magnifier.MediaDriver.home
import com.an.magnifyingglass.flashlight.zoom.magnifier.MediaDriver.online
import com.an.magnifyingglass.flashlight.zoom.magnifier.MediaDriver.picture
import com.an.magnifyingglass.flashlight.zoom.magnifier.MediaDriver.text
import com.an.magnifyingglass.flashlight.zoom.magnifier.MediaDriver.touch
import com.an.magnifyingglass.flashlight.zoom.magnifier.MediaDriver.waitFor
import com.github.barteksc.pdfviewer.PDFView
import host.MediaStoreProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.io.File

/** The PDF tab: samples and picked documents in the viewer, zoom, the current page's text. */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["com.an.magnifyingglass"])
class PdfTest {
    @Before
    fun setUp() = MediaDriver.setUp()

    /**
     * The document loads asynchronously, so this waits until at least one page is known.
     */
    private fun MainActivity.pdf() = findViewById<PDFView>(R.id.pdf_viewer).also { v -> waitFor { v.pageCount > 0 } }

    /** The user's answer in the document picker the PDF tab launched. */
    private fun MainActivity.pick(uri: Uri) {
        click(R.id.btn_select_from_device)
        // The picker is launched through an intent sender, so the result goes to
        // callOnActivityResult with that request's code instead of through receiveResult.
        val request = shadowOf(this).lastIntentSenderRequest
        shadowOf(this).callOnActivityResult(request.requestCode, Activity.RESULT_OK, Intent().setData(uri))
        idle()
    }

    /** A quick upward swipe over the pages. */
    private fun PDFView.swipeUp() {
        val x = width / 2f
        // Down at 80% of the height, a move to 50% and an up at 20%, 20 ms apart, which makes a
        // fast upward fling to the next page.
        listOf(MotionEvent.ACTION_DOWN to 0.8f, MotionEvent.ACTION_MOVE to 0.5f, MotionEvent.ACTION_UP to 0.2f)
            .forEachIndexed { i, (action, y) -> dispatchTouchEvent(MotionEvent.obtain(0, i * 20L, action, x, height * y, 0)) }
        idle(0)
    }

    private fun MainActivity.pageText(): String {
        click(R.id.btn_get_text)
        // The text appears on a separate result screen once recognition finishes.
        waitFor { at() == R.id.textResultFragment }
        return text(R.id.txt_result)
    }

    @Test
    fun sampleOpensWithItsPagesZoomsAndGivesThePagesText() {
        online()
        val main = home()
        main.click(R.id.pdfFragment2)
        main.click(R.id.ll_pdf1)
        assertEquals(R.id.photoViewerFragment, main.at())
        assertEquals("Sample PDF 1", main.text(R.id.title))
        val pdf = main.pdf()
        assertEquals(2, pdf.pageCount)
        // Samples cannot be shared, so the share button is gone.
        assertEquals(View.GONE, main.findViewById<View>(R.id.btn_share).visibility)
        main.click(R.id.btn_adjust_zoom)
        main.findViewById<SeekBar>(R.id.seek_bar).touch(0.5f)
        // The halfway touch gives 3x zoom; GalleryTest's full-track touch gives 5.
        assertEquals(3f, pdf.zoom, 0.01f)
        val text = main.pageText()
        assertTrue(text.contains("The quick brown fox jumps over the lazy dog."))
        // Only page one is read, so the second page's text is absent.
        assertFalse(text.contains("Page two"))
    }

    /** The second sample stored as Download/notes.pdf, picked in the PDF tab. */
    private fun pickNotes(): Pair<MainActivity, Uri> {
        val doc = MediaStoreProvider.put(File(app.cacheDir, "notes.pdf").apply {
            // The pdf2.pdf asset is stored as notes.pdf, so the picked document has three pages
            // and that title.
            writeBytes(app.assets.open("pdf2.pdf").readBytes())
        }, "Download")
        val main = home()
        main.click(R.id.pdfFragment2)
        main.pick(doc)
        return main to doc
    }

    @Test
    fun aPickedPdfOpensUnderItsNameAndIsShared() {
        val (main, doc) = pickNotes()
        assertEquals(R.id.photoViewerFragment, main.at())
        assertEquals("notes.pdf", main.text(R.id.title))
        assertEquals(3, main.pdf().pageCount)
        main.click(R.id.btn_share)
        val share = shadowOf(main).nextStartedActivity
        // Sharing passes the picked uri itself, typed as application/pdf.
        assertEquals("application/pdf" to doc, share.type to share.getParcelableExtra<Uri>(Intent.EXTRA_STREAM))
    }

    @Test
    fun getTextReadsOnlyThePageOnScreen() {
        online()
        val main = home()
        main.click(R.id.pdfFragment2)
        main.click(R.id.ll_pdf2)
        val pdf = main.pdf()
        pdf.swipeUp()
        // After the swipe the second page, index 1, is on screen, and only its text is returned.
        assertEquals(1, pdf.currentPage)
        val text = main.pageText()
        assertTrue(text.contains("Printed words can be copied as text."))
        assertFalse(text.contains("Sample PDF Two") || text.contains("last page"))
    }

    @Test
    fun getTextOfAPickedPdfThatIsGoneEndsWithTheError() {
        online()
        val (main, doc) = pickNotes()
        main.pdf()
        // The document is deleted after it loaded, so the text read fails; the progress dialog
        // closes and the viewer stays.
        app.contentResolver.delete(doc, null, null)
        main.click(R.id.btn_get_text)
        waitFor { !ShadowDialog.getLatestDialog().isShowing }
        assertEquals(R.id.photoViewerFragment, main.at())
    }

    @Test
    fun aPickThatIsNoPdfIsRefused() {
        val photo = MediaStoreProvider.put(picture, "Pictures")
        val main = home()
        main.click(R.id.pdfFragment2)
        // An image is refused: the tab stays open and no viewer opens.
        main.pick(photo)
        assertEquals(R.id.pdfFragment2, main.at())
    }
}
