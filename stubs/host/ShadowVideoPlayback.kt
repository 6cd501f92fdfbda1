// Stands in for the platform's video playback behind VideoView, which Robolectric lacks: the video file is "prepared"
// by reading its length from the MP4 header (mvhd), the position runs with the clock while playing, and completion
// comes at the end. A VideoView is a SurfaceView, so this extends the SurfaceView stand-in (ShadowHostSurfaceView).
package host

import android.media.MediaPlayer
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.widget.VideoView
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import java.io.File
import java.nio.ByteBuffer

@Implements(VideoView::class)
class ShadowVideoPlayback : ShadowHostSurfaceView() {
    private val main = Handler(Looper.getMainLooper())
    private var length = -1
    private var position = 0
    private var startedAt = -1L
    private var prepared: MediaPlayer.OnPreparedListener? = null
    private var completion: MediaPlayer.OnCompletionListener? = null
    /**
     * Listeners get null for the MediaPlayer, which VideoView's real callbacks always pass.
     */
    private val complete = Runnable { position = length; startedAt = -1; completion?.onCompletion(null) }

    @Implementation
    protected fun setVideoURI(uri: Uri) {
        // A URI without a readable MP4 header never prepares and reports no error, where VideoView
        // would call its error listener.
        length = uri.path?.let { mp4Millis(File(it)) } ?: -1
        if (length >= 0) main.post { prepared?.onPrepared(null) }
    }

    @Implementation
    protected fun setOnPreparedListener(l: MediaPlayer.OnPreparedListener?) { prepared = l }

    @Implementation
    protected fun setOnCompletionListener(l: MediaPlayer.OnCompletionListener?) { completion = l }

    @Implementation
    protected fun start() {
        if (length < 0 || startedAt >= 0) return
        if (position >= length) position = 0
        startedAt = SystemClock.uptimeMillis()
        main.postDelayed(complete, (length - position).toLong())
    }

    @Implementation
    protected fun pause() {
        position = getCurrentPosition()
        startedAt = -1
        main.removeCallbacks(complete)
    }

    @Implementation
    protected fun isPlaying() = startedAt >= 0

    @Implementation
    protected fun seekTo(msec: Int) {
        val playing = isPlaying()
        pause()
        position = msec.coerceIn(0, maxOf(length, 0))
        if (playing) start()
    }

    @Implementation
    protected fun getCurrentPosition() =
        if (startedAt < 0) position else minOf(length, position + (SystemClock.uptimeMillis() - startedAt).toInt())

    @Implementation
    protected fun getDuration() = length

    companion object {
        /** Length in ms from the movie header box, or -1 when the file holds none. */
        fun mp4Millis(file: File): Int {
            if (!file.isFile) return -1
            val b = ByteBuffer.wrap(file.readBytes())
            for (i in 4 until b.limit() - 32) {
                if (b.get(i) != 'm'.code.toByte() || b.get(i + 1) != 'v'.code.toByte() || b.get(i + 2) != 'h'.code.toByte() ||
                    b.get(i + 3) != 'd'.code.toByte()) continue
                val v1 = b.get(i + 4).toInt() == 1
                val scale = b.getInt(i + if (v1) 24 else 16).toLong()
                val units = if (v1) b.getLong(i + 28) else b.getInt(i + 20).toLong() and 0xffffffffL
                return if (scale > 0) (units * 1000 / scale).toInt() else -1
            }
            return -1
        }
    }
}
