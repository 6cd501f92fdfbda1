// Stand-in for ML Kit text recognition (com.google.mlkit.vision.text), whose work runs in native Android code that
// can't load here. The recogniser writes the bitmap to a temporary PNG and runs Debian's tesseract CLI
// (tesseract-ocr + tesseract-ocr-eng) on a worker thread; the text comes back through a play-services Task, whose
// listeners run on the main thread as ML Kit's do.
package com.google.mlkit.vision.text

import android.graphics.Bitmap
import android.graphics.Matrix
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.mlkit.vision.common.InputImage
import com.google.mlkit.vision.text.latin.TextRecognizerOptions
import java.io.File
import java.io.IOException
import java.util.concurrent.Executors

object TextRecognition {
    @JvmStatic
    fun getClient(options: TextRecognizerOptions): TextRecognizer = TextRecognizer(options.language)
}

class TextRecognizer internal constructor(private val language: String) : AutoCloseable {
    private val worker = Executors.newSingleThreadExecutor()

    fun process(image: InputImage): Task<Text> {
        val source = TaskCompletionSource<Text>()
        worker.execute {
            val png = File.createTempFile("ocr", ".png")
            try {
                var bitmap = image.bitmapInternal
                if (image.rotationDegrees != 0) bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height,
                    Matrix().apply { postRotate(image.rotationDegrees.toFloat()) }, true)
                png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
                // Tesseract reads only the options' language, English for DEFAULT_OPTIONS, whereas
                // ML Kit's Latin recogniser reads text in any Latin-script language.
                val process = ProcessBuilder("tesseract", png.path, "stdout", "-l", language)
                    .redirectError(ProcessBuilder.Redirect.DISCARD).start()
                val out = process.inputStream.bufferedReader().readText()
                if (process.waitFor() != 0) throw IOException("tesseract failed")
                source.setResult(Text(out.lines().filter { it.isNotBlank() }.joinToString("\n") { it.trim() }))
            } catch (e: Exception) {
                source.setException(e)
            } finally {
                png.delete()
            }
        }
        return source.task
    }

    override fun close() = worker.shutdown()
}
