// Stands in for the device's H.264 encoder behind a persistent input surface (Robolectric's codec shadow only takes
// input buffers): the input surface is a buffer queue's (an ImageReader's, so it is a valid native surface in NATIVE
// graphics), the camera stand-in hands each video frame to the surface's encoder, which gives it out as a key frame
// holding the frame's picture (JPEG bytes), so a recording ends in a file built from the frames. End of input gives
// the end-of-stream buffer.
package host

import android.graphics.ImageFormat
import android.media.ImageReader
import android.media.MediaCodec
import android.view.Surface
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadows.ShadowMediaCodec
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter
import java.util.concurrent.ConcurrentHashMap

@Implements(MediaCodec::class)
class ShadowHostEncoder : ShadowMediaCodec() {
    @RealObject private lateinit var codec: MediaCodec
    @Volatile private var running = false
    private var lastPtsUs = 0L
    private val busy = HashSet<Int>()

    @Implementation
    protected fun setInputSurface(surface: Surface) {
        surfaces[surface] = this
    }

    @Implementation
    protected fun createInputSurface(): Surface = createPersistentInputSurface().also { surfaces[it] = this }

    @Implementation
    override fun native_start() {
        super.native_start()
        running = true
    }

    @Implementation
    protected fun native_stop() {
        running = false
    }

    @Implementation
    protected fun native_release() {
        surfaces.entries.removeIf { (surface, encoder) -> (encoder === this).also { if (it) queues.remove(surface)?.close() } }
    }

    @Implementation
    protected fun signalEndOfInputStream() = output(ByteArray(0), lastPtsUs + 1, MediaCodec.BUFFER_FLAG_END_OF_STREAM)

    @Implementation
    override fun releaseOutputBuffer(index: Int, render: Boolean) {
        release(index)
    }

    @Implementation
    override fun releaseOutputBuffer(index: Int, renderTimestampNs: Long) {
        release(index)
    }

    private fun release(index: Int) = synchronized(busy) { busy.remove(index) }

    /** A camera frame reached the input surface. */
    fun frame(ptsUs: Long) {
        if (running && ptsUs > lastPtsUs) output(HostCamera.picture, ptsUs, MediaCodec.BUFFER_FLAG_KEY_FRAME)
    }

    private fun output(data: ByteArray, ptsUs: Long, flags: Int) {
        val buffers = getBuffers(false)
        // With every output buffer still held by the app, the frame or the end of stream is
        // dropped, not held back until a buffer is released as a real encoder does.
        val index = synchronized(busy) { buffers.indices.firstOrNull { busy.add(it) } } ?: return
        buffers[index].clear()
        buffers[index].put(data).flip()
        lastPtsUs = ptsUs
        val info = MediaCodec.BufferInfo().apply { set(0, data.size, ptsUs, flags) }
        ReflectionHelpers.callInstanceMethod<Any>(MediaCodec::class.java, codec, "postEventFromNative",
            ClassParameter.from(Int::class.java, 1), ClassParameter.from(Int::class.java, 2),
            ClassParameter.from(Int::class.java, index), ClassParameter.from(Any::class.java, info))
    }

    companion object {
        private val surfaces = ConcurrentHashMap<Surface, ShadowHostEncoder>()
        private val queues = ConcurrentHashMap<Surface, ImageReader>()

        fun forSurface(surface: Surface) = surfaces[surface]

        @JvmStatic
        @Implementation
        protected fun createPersistentInputSurface(): Surface =
            ImageReader.newInstance(1920, 1080, ImageFormat.PRIVATE, 2).let { queue -> queue.surface.also { queues[it] = queue } }
    }
}
