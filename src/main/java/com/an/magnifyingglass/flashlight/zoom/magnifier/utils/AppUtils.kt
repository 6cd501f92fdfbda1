/*
 * Gathers stateless helpers for screens and services: rotation-independent screen dimensions, a
 * one-shot shutter sound, two-digit number text, a saved width and height pair, a low-importance
 * notification channel, trimming transparent edges from a bitmap, and saving a bitmap to shared
 * storage. The size helpers go through the Config reached by context.config, so putSize and
 * getSizes share the same stored values. saveBitmap chooses its path by SDK level: a MediaStore
 * record under DCIM on Android 10 and later, a plain file under Pictures before that.
 */
package com.an.magnifyingglass.flashlight.zoom.magnifier.utils

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.ContentValues
import android.content.Context
import android.content.Context.NOTIFICATION_SERVICE
import android.graphics.Bitmap
import android.graphics.Color
import android.media.MediaPlayer
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import com.an.magnifyingglass.flashlight.zoom.magnifier.R
import com.an.magnifyingglass.flashlight.zoom.magnifier.extensions.config
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import kotlin.math.max
import kotlin.math.min

class AppUtils {
    companion object {

        /**
         * Taking the smaller side gives the portrait width in either orientation: a 1080 by 2340
         * display returns 1080 upright and in landscape.
         */
        fun getWidthScreen(context: Context): Int {
            return min(
                context.resources.displayMetrics.widthPixels.toDouble(),
                context.resources.displayMetrics.heightPixels.toDouble()
            ).toInt()
        }

        /**
         * Each call makes a new player, so overlapping calls play at the same time, each freed by
         * its own completion listener.
         */
        fun playSoundScreenShot(context: Context) {
            val mp: MediaPlayer =
                MediaPlayer.create(context, R.raw.screenshot_sound)
            // Released once the sound has played, so no player is left behind per capture.
            mp.setOnCompletionListener { it.release() }
            mp.start()
        }

        /**
         * The larger side, so the same 1080 by 2340 display returns 2340 in either orientation.
         */
        fun getHeightScreen(context: Context): Int {
            return max(
                context.resources.displayMetrics.widthPixels.toDouble(),
                context.resources.displayMetrics.heightPixels.toDouble()
            ).toInt()
        }

        /**
         * Pads single digits with a leading zero for time-style text: 7 becomes "07", while 10 and
         * 123 come back as "10" and "123".
         */
        fun setNum(num: Int): String {
            return if (num < 10) "0$num" else "" + num
        }

        /**
         * Returns [width, height] from Config; both read 0 until putSize has stored a nonzero
         * value.
         */
        fun getSizes(context: Context): IntArray {
            return intArrayOf(context.config.sizeW, context.config.sizeH)
        }

        /**
         * Zero entries are skipped, so putSize(intArrayOf(0, 500)) keeps the stored width and only
         * sets the height to 500; the array needs at least two entries.
         */
        fun putSize(context: Context, sizes: IntArray) {
            if (sizes[0] != 0) context.config.sizeW = sizes[0]

            if (sizes[1] != 0) context.config.sizeH = sizes[1]
        }


        /**
         * The annotation and the inner block both take a lock, so two services starting at once
         * create the channel one after the other. The channel id is the app name and its visible
         * name is the description string; the id is returned for building notifications on this
         * channel.
         */
        @Synchronized
        fun createChannel(context: Service): String {
            synchronized(AppUtils::class.java) {
                val notificationManager = context.getSystemService(NOTIFICATION_SERVICE) as NotificationManager
                val name = context.getString(R.string.app_name)
                val description = "iControl"
                val importance = NotificationManager.IMPORTANCE_LOW
                val mChannel = NotificationChannel(name, description, importance)
                // Lights are turned on in blue, while IMPORTANCE_LOW keeps the channel free of
                // sound.
                mChannel.enableLights(true)
                mChannel.lightColor = Color.BLUE
                if (notificationManager != null) {
                    notificationManager.createNotificationChannel(mChannel)
                } else{
                    context.stopSelf()
                }
                return context.getString(R.string.app_name)
            }
        }

        /**
         * Returns the bitmap cropped to the visible area measured along its centre lines; a pixel
         * counts as visible when its alpha is above 0.
         */
        fun cropBitmapTransparency(sourceBitmap: Bitmap): Bitmap? {
            var xMin = 0
            var xMax = sourceBitmap.width - 1
            var yMin = 0
            var yMax = sourceBitmap.height - 1

            // Find the visible bounds along the middle row and the middle column only
            for (x in 0 until sourceBitmap.width) {
                // If the middle row has no visible pixel, xMin stays 0 and xMax stays at the
                // last column, keeping the full width.
                if (Color.alpha(sourceBitmap.getPixel(x, sourceBitmap.height / 2)) > 0) {
                    xMin = x
                    break
                }
            }
            // Scans the middle column from the top; if it is all transparent, yMin stays 0 and
            // yMax below stays at the last row.
            for (y in 0 until sourceBitmap.height) {
                if (Color.alpha(sourceBitmap.getPixel(sourceBitmap.width / 2, y)) > 0) {
                    yMin = y
                    break
                }
            }
            // The right and bottom scans run backward, so the first hit is the last visible pixel
            // and the bounds are inclusive, hence the +1 in the width and height.
            for (x in sourceBitmap.width - 1 downTo 0) {
                if (Color.alpha(sourceBitmap.getPixel(x, sourceBitmap.height / 2)) > 0) {
                    xMax = x
                    break
                }
            }
            for (y in sourceBitmap.height - 1 downTo 0) {
                if (Color.alpha(sourceBitmap.getPixel(sourceBitmap.width / 2, y)) > 0) {
                    yMax = y
                    break
                }
            }

            if (xMax < xMin || yMax < yMin) {
                return null
            }
            // For visible columns 10 to 89, the crop starts at x 10 and is 80 pixels wide.
            return Bitmap.createBitmap(
                sourceBitmap,
                xMin,
                yMin,
                xMax - xMin + 1,
                yMax - yMin + 1
            )
        }

        /**
         * Writes the bitmap at quality 95, which PNG ignores, and returns its Uri. On Android 10
         * and later every failure yields null, while on older versions IOExceptions from the file
         * path reach the caller.
         */
        @Throws(IOException::class)
        fun saveBitmap(
            context: Context,
            bitmap: Bitmap,
            format: Bitmap.CompressFormat,
            mimeType: String?,
            functionCode: String,
            displayName: String
        ): Uri? {
            var relativeLocation = Environment.DIRECTORY_DCIM
            var uri: Uri?
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // With functionCode "Magnifier" the record goes to DCIM/Magnifier; an empty code
                // keeps it directly in DCIM.
                if (functionCode.isNotEmpty()) relativeLocation+= File.separator + functionCode
                val values = ContentValues()
                values.put(MediaStore.Images.Media.DISPLAY_NAME, displayName)
                values.put(MediaStore.Images.Media.MIME_TYPE, mimeType)
                values.put(MediaStore.Images.Media.RELATIVE_PATH, relativeLocation)

                val resolver = context.contentResolver
                uri = null
                // The inner IOExceptions are rethrown after cleanup and then caught by the outer
                // Throwable handler, so this branch returns either the uri or null and never
                // throws.
                try {
                    uri = resolver.insert(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values
                    )
                    if (uri == null) {
                        throw IOException("Failed to create new MediaStore record.")
                    }
                    val stream = resolver.openOutputStream(uri)
                    try {
                        if (stream == null) {
                            throw IOException("Failed to get output stream.")
                        }
                        // compress reports failure by returning false, which is turned into an
                        // IOException so the cleanup below runs.
                        if (!bitmap.compress(format, 95, stream)) {
                            throw IOException("Failed to save bitmap.")
                        }
                        stream.close()
                        return uri
                    } catch (e: IOException) {
                        // Closes the stream and removes the record inserted above so a failed
                        // write leaves no empty entry behind.
                        stream?.close()
                        resolver.delete(uri, null, null)
                        throw e
                    }
                } catch (e: Throwable) {
                    // The record is gone, so there is no uri to hand back.
                    return null
                }

            }
            // Before Android 10 the image goes to the public Pictures folder, plus a functionCode
            // subfolder when one is given.
            var imagesDir: String = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES
            ).toString()
            if (functionCode.isNotEmpty()) imagesDir+= File.separator + functionCode
            val imageDir = File(imagesDir)


            if (!imageDir.exists()) imageDir.mkdirs()
            // Any format other than PNG gets a .jpg extension; a file with the same name is
            // overwritten, because createNewFile then just returns false and FileOutputStream
            // truncates it.
            val image = File(imagesDir, displayName + if (format == Bitmap.CompressFormat.PNG)  ".png" else ".jpg" )
            image.createNewFile()
            val outputStream = FileOutputStream(image)
            bitmap.compress(format, 95, outputStream)
            outputStream.close()
            // Scanning adds the file to the media index so galleries list it; the returned Uri is
            // a file Uri, not a content Uri.
            MediaScannerConnection.scanFile(context, arrayOf(image.path), null, null)
            uri = Uri.fromFile(image)
            return uri
        }
    }
}
