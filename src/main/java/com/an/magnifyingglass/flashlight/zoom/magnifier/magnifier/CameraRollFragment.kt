/*
 * Shows a two-tab gallery of photos and videos, with a back button, a clear-selection button and a
 * title that tracks how many items are selected. Selection counts arrive over EventBus as
 * SelectMediaEvent, and clearing goes back out as the plain string "clearSelection". The fragment
 * stays registered from onCreate to onDestroy. A device-picker path launches ACTION_PICK with
 * request code 1000, copies the result into a timestamped file under DCIM/Magnifier on a
 * background thread, then opens the photo viewer with that path. Every button and the back
 * callback pass through one 500 ms debounce shared through lastClick.
 */
package com.an.magnifyingglass.flashlight.zoom.magnifier.magnifier

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.util.Log
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.an.magnifyingglass.flashlight.zoom.magnifier.App
import com.an.magnifyingglass.flashlight.zoom.magnifier.R
import com.an.magnifyingglass.flashlight.zoom.magnifier.base.BaseBindingFragment
import com.an.magnifyingglass.flashlight.zoom.magnifier.data.SelectMediaEvent
import com.an.magnifyingglass.flashlight.zoom.magnifier.databinding.FragmentCameraRollBinding
import com.an.magnifyingglass.flashlight.zoom.magnifier.extensions.beGone
import com.an.magnifyingglass.flashlight.zoom.magnifier.extensions.beVisible
import com.an.magnifyingglass.flashlight.zoom.magnifier.extensions.beVisibleIf
import com.an.magnifyingglass.flashlight.zoom.magnifier.extensions.handleBackPressed
import com.an.magnifyingglass.flashlight.zoom.magnifier.extensions.navigateSafe
import com.an.magnifyingglass.flashlight.zoom.magnifier.model.PhotoItem
import com.an.magnifyingglass.flashlight.zoom.magnifier.utils.AnalyticsUtil
import com.an.magnifyingglass.flashlight.zoom.magnifier.utils.ensureBackgroundThread
import com.google.android.material.tabs.TabLayoutMediator
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import java.io.File
import java.io.FileOutputStream

class CameraRollFragment : BaseBindingFragment<FragmentCameraRollBinding>() {
    private lateinit var tabAdapter: TabAdapter
    /**
     * Time in milliseconds of the last accepted click; starting at 0 means the first click always
     * passes.
     */
    private var lastClick = 0L

    /**
     * Supplies the generated inflate function as the factory for this fragment's binding.
     */
    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) ->
    FragmentCameraRollBinding get() {
        return FragmentCameraRollBinding::inflate
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
    }

    override fun onViewBindingCreated(savedInstanceState: Bundle?) {
        super.onViewBindingCreated(savedInstanceState)

        viewBinding.btnBack.setOnClickListener {
            if (doubleClick()) return@setOnClickListener
            handleShowInterBack()
        }

        viewBinding.flBannerCollapsible.beGone()
        viewBinding.btnSelectFromDevice.beGone()
        viewBinding.title.text = getString(R.string.gallery)
        viewBinding.btnBack.beVisible()

        tabAdapter = TabAdapter(this)
        viewBinding.viewPager.adapter = tabAdapter
        // Tab positions match TabAdapter: 0 is photos and 1 is videos.
        TabLayoutMediator(viewBinding.tabLayout, viewBinding.viewPager) { tab, position ->
            when (position) {
                0 -> tab.text = getString(R.string.photo)
                1 -> tab.text = getString(R.string.video)
            }
        }.attach()

        viewBinding.btnClear.setOnClickListener {
            if (doubleClick()) return@setOnClickListener
            // Subscribers listening for String events receive this signal. The buttons and title
            // are reset here directly, without waiting for a SelectMediaEvent carrying zero.
            EventBus.getDefault().post("clearSelection")
            viewBinding.btnBack.beVisible()
            viewBinding.btnClear.beGone()
            viewBinding.title.text = getString(R.string.gallery)
        }

        viewBinding.btnSelectFromDevice.setOnClickListener {
            if (doubleClick()) return@setOnClickListener
            AnalyticsUtil.logEvent(AnalyticsUtil.MAGNIFY_PHOTO_DEVICE)
            pickGallery()
        }

        // The handle is kept in onBackPressedCallback so that onDestroyView can remove it.
        onBackPressedCallback = requireActivity().handleBackPressed {
            if (doubleClick()) return@handleBackPressed
            handleShowInterBack()
        }
    }

    /**
     * With EventBus's default thread mode this runs on the posting thread, so the view updates
     * below assume events are posted from the main thread.
     */
    @Subscribe
    fun onEvent(selectMediaEvent: SelectMediaEvent) {
        // For quantity 3, back is hidden, clear is shown and the title is formatted with "3". For
        // quantity 0 or less, back is shown, clear is hidden and the title reads gallery.
        viewBinding.btnBack.beVisibleIf(selectMediaEvent.quantity <= 0)
        viewBinding.btnClear.beVisibleIf(selectMediaEvent.quantity > 0)
        viewBinding.title.text = if (selectMediaEvent.quantity > 0) String.format(
            getString(R.string.photo_selected),
            selectMediaEvent.quantity.toString()
        ) else getString(R.string.gallery)
    }


    /**
     * Only accepted clicks move lastClick, so rapid taps do not extend the window. If a click is
     * accepted at 1000, a tap at 1400 is ignored, and one at 1500 passes because 1500-1000 is not
     * below 500.
     */
    private fun doubleClick(): Boolean {
        val currentTime = System.currentTimeMillis()
        return if (currentTime - lastClick < 500) {
            true
        } else {
            lastClick = currentTime
            false
        }
    }

    // The pages are child fragments, so they go with this fragment's view and state.
    inner class TabAdapter(fragment: Fragment) : FragmentStateAdapter(fragment) {
        private val NUM_TABS = 2

        override fun getItemCount(): Int = NUM_TABS

        /**
         * getItemCount limits positions to 0 and 1.
         */
        override fun createFragment(position: Int): Fragment {
            return when (position) {
                0 -> PhotoCameraRollFragment.newInstance(false)
                1 -> VideoCameraRollFragment.newInstance(false)
                else -> VideoCameraRollFragment.newInstance(false)
            }
        }
    }

    private fun pickGallery() {
        // The resume helper is told a click is leaving the app. onActivityResult later switches it
        // to disable-on-screen and re-enables it once the copy has finished.
        App.appResumeAdHelper?.setDisableAppResumeByClickAction()
        val intent = Intent(Intent.ACTION_PICK)
        intent.setType("image/* video/*")
        // Lists both image and video families for pickers that honour EXTRA_MIME_TYPES.
        intent.putExtra(Intent.EXTRA_MIME_TYPES, arrayOf("image/*", "video/*"))
        // Request code 1000 must match the branch in onActivityResult.
        startActivityForResult(intent, 1000)
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        // Cancelled or failed picks fall through with no navigation.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                1000 -> {
                    App.appResumeAdHelper?.setDisableAppResumeOnScreen()
                    if (intent?.data != null) {
                        AnalyticsUtil.logEvent(AnalyticsUtil.MAGNIFY_PHOTO_SELECT)
                        // Copy the picked file off the main thread, then open it in the viewer
                        ensureBackgroundThread {
                            val imagPath = saveImageToDirectory(intent.data!!)
                            // Navigation is posted back to the UI thread because the NavController
                            // is driven from the main thread.
                            requireActivity().runOnUiThread {
                                App.appResumeAdHelper?.setEnableAppResumeOnScreen()
                                findNavController().navigateSafe(
                                    R.id.action_cameraRollFragment_to_photoViewerFragment,
                                    Bundle().apply {
                                        putParcelable(
                                            "photo",
                                            PhotoItem(imagPath ?: "", false)
                                        )
                                        putString("from", "camera")
                                    }
                                )
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Streams the URI's bytes into a new file and returns that file's absolute path. Any exception
     * is logged and yields null. If openInputStream returns null, the copy is skipped and the path
     * of a file with nothing written is still returned.
     */
    private fun saveImageToDirectory(imageUri: Uri): String? {
        return try {
            val inputStream = requireContext().contentResolver.openInputStream(imageUri)
            val outputImageFile: File = createImageFile()
            val outputStream = FileOutputStream(outputImageFile)

            inputStream?.copyTo(outputStream)
            inputStream?.close()
            outputStream.close()

            // Trả về đường dẫn mới
            outputImageFile.absolutePath
        } catch (e: Exception) {
            Log.e("Save Image", "Error saving image: ${e.message}", e)
            null
        }
    }

    /**
     * The file name comes from the current milliseconds, as IMG_<millis>.jpg. The file itself is
     * only created when the caller opens a FileOutputStream on it.
     */
    private fun createImageFile(): File {
        val rootDir: File = File(
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),
            "Magnifier"
        )
        if (!rootDir.exists()) {
            rootDir.mkdirs()
        }
        return File(rootDir, "IMG_${System.currentTimeMillis()}.jpg")
    }

    private fun handleShowInterBack() {
        findNavController().navigateUp()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Disabling and removing the callback stops back presses from reaching this fragment after
        // its view is gone.
        if (onBackPressedCallback != null) {
            onBackPressedCallback?.isEnabled = false
            onBackPressedCallback?.remove()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Paired with the register in onCreate.
        EventBus.getDefault().unregister(this)
    }
}
