// Stands in for the camera device's capture pipeline (Robolectric's session shadow returns without results): every
// request is answered with capture results (3A converged, the request's settings echoed), a repeating request every
// 100 ms while it stands. Still captures put the host picture into the JPEG ImageReader the request targets (as the
// HAL fills a BLOB buffer: ShadowHostImageReader, ShadowHostImage), video frames go to the encoder stand-in whose
// surface the request targets. Readers of other formats stay Robolectric's native ones (NATIVE graphics).
package host

import android.graphics.ImageFormat
import android.hardware.camera2.CameraCaptureSession.CaptureCallback
import android.hardware.camera2.CaptureRequest
import android.hardware.camera2.CaptureResult
import android.hardware.camera2.TotalCaptureResult
import android.hardware.camera2.impl.CameraCaptureSessionImpl
import android.hardware.camera2.utils.TypeReference
import android.media.Image
import android.media.ImageReader
import android.os.Handler
import android.os.Looper
import android.view.Surface
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowCameraCaptureSessionImpl
import org.robolectric.shadows.ShadowNativeImageReader
import org.robolectric.shadows.ShadowNativeImageReaderSurfaceImage
import org.robolectric.shadows.TotalCaptureResultBuilder
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter
import java.lang.ref.WeakReference
import java.nio.ByteBuffer
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.Executor

@Implements(value = CameraCaptureSessionImpl::class, isInAndroidSdk = false)
class ShadowHostCaptureSession : ShadowCameraCaptureSessionImpl() {
    @RealObject private lateinit var session: CameraCaptureSessionImpl
    private class Capture(val request: CaptureRequest, val executor: Executor, val callback: CaptureCallback)

    private val main = Handler(Looper.getMainLooper())
    private var repeating: Capture? = null
    private var sequence = 0
    private val tick = object : Runnable {
        override fun run() {
            val capture = repeating ?: return
            // Repeating frames come every 100 ms, whatever frame rate the request's settings ask
            // for.
            deliver(capture, -1)
            main.postDelayed(this, 100)
        }
    }

    private fun repeat(capture: Capture): Int {
        val idle = repeating == null
        repeating = capture
        HostCamera.repeatingRequest = capture.request
        HostCamera.streamingCameraId = session.device.id
        if (idle) main.post(tick)
        return ++sequence
    }

    private fun once(captures: List<Capture>): Int {
        val id = ++sequence
        // All requests of a burst are delivered in one main-thread post, and each gets its own
        // onCaptureSequenceCompleted with the shared id, where the platform reports a sequence's
        // completion once, after its last frame.
        main.post { captures.forEach { deliver(it, id) } }
        return id
    }

    private fun deliver(capture: Capture, sequenceId: Int) {
        val request = capture.request
        // Sensor timestamps run on the monotonic clock CameraX's encoder reads (System.nanoTime, not faked for it).
        // The image carries the frame's timestamp, as the result does: CameraX pairs them by it.
        val timestamp = System.nanoTime()
        for (target in request.targets) {
            ShadowHostEncoder.forSurface(target)?.frame(timestamp / 1000) ?: ShadowHostImageReader.of(target)?.jpegFrame(timestamp)
        }
        val frame = ++frames
        val result = result(request, timestamp, frame)
        capture.executor.execute {
            capture.callback.onCaptureStarted(session, request, timestamp, frame)
            capture.callback.onCaptureCompleted(session, request, result)
            // Repeating captures pass -1, so their sequence never gets onCaptureSequenceCompleted,
            // even after stopRepeating, where the platform reports the end of a repeating sequence
            // once it stops.
            if (sequenceId >= 0) capture.callback.onCaptureSequenceCompleted(session, sequenceId, frame)
        }
    }

    @Implementation
    override fun setSingleRepeatingRequest(request: CaptureRequest, executor: Executor, callback: CaptureCallback) =
        repeat(Capture(request, executor, callback))

    @Implementation
    override fun setRepeatingRequest(request: CaptureRequest, callback: CaptureCallback, handler: Handler?) =
        repeat(Capture(request, executor(handler), callback))

    @Implementation
    override fun captureSingleRequest(request: CaptureRequest, executor: Executor, callback: CaptureCallback) =
        once(listOf(Capture(request, executor, callback)))

    @Implementation
    override fun capture(request: CaptureRequest, callback: CaptureCallback, handler: Handler?) =
        once(listOf(Capture(request, executor(handler), callback)))

    @Implementation
    protected fun captureBurstRequests(requests: List<CaptureRequest>, executor: Executor, callback: CaptureCallback) =
        once(requests.map { Capture(it, executor, callback) })

    @Implementation
    protected fun captureBurst(requests: List<CaptureRequest>, callback: CaptureCallback, handler: Handler?) =
        once(requests.map { Capture(it, executor(handler), callback) })

    @Implementation
    protected fun stopRepeating() {
        repeating = null
    }

    /**
     * Does nothing: captures already posted by once() are still delivered, whereas the platform's
     * abortCaptures discards pending and in-flight captures.
     */
    @Implementation
    protected fun abortCaptures() {
    }

    @Implementation
    override fun close() {
        repeating = null
        super.close()
    }

    /**
     * A null handler posts to the main looper, where the platform uses the calling thread's
     * looper.
     */
    private fun executor(handler: Handler?) = Executor { (handler ?: main).post(it) }

    companion object {
        private var frames = 0L

        /** A result as a device gives it: 3A converged and focused, the request's settings echoed. */
        @Suppress("UNCHECKED_CAST")
        private fun result(request: CaptureRequest, timestamp: Long, frame: Long): TotalCaptureResult {
            val builder = TotalCaptureResultBuilder.newBuilder()
            for (key in request.keys) {
                val resultKey = CaptureResult.Key(key.name, key.nativeKey.typeReference as TypeReference<Any>)
                request.get(key)?.let { builder.set(resultKey, it) }
            }
            // These states are fixed whatever the request's 3A triggers and modes ask, unlike a
            // device, whose results report the 3A routines' actual progress.
            builder.set(CaptureResult.CONTROL_AE_STATE, CaptureResult.CONTROL_AE_STATE_CONVERGED)
                .set(CaptureResult.CONTROL_AWB_STATE, CaptureResult.CONTROL_AWB_STATE_CONVERGED)
                .set(CaptureResult.CONTROL_AF_STATE, CaptureResult.CONTROL_AF_STATE_FOCUSED_LOCKED)
                .set(CaptureResult.SENSOR_TIMESTAMP, timestamp)
            val result = builder.build()
            ReflectionHelpers.setField(CaptureResult::class.java, result, "mRequest", request)
            ReflectionHelpers.setField(CaptureResult::class.java, result, "mFrameNumber", frame)
            return result
        }
    }
}

/** A JPEG ImageReader gets the camera's frames as the HAL queues them (no native buffer); other formats are native. */
@Implements(value = ImageReader::class, callNativeMethodsByDefault = true)
class ShadowHostImageReader : ShadowNativeImageReader() {
    @RealObject private lateinit var reader: ImageReader
    private val frames = ConcurrentLinkedQueue<Long>()
    private val jpeg get() = reader.imageFormat == ImageFormat.JPEG

    /** The camera filled a buffer with the picture taken at [timestamp]: the reader's listener hears of it. */
    fun jpegFrame(timestamp: Long) {
        if (!jpeg) return
        frames.add(timestamp)
        ReflectionHelpers.callStaticMethod<Any>(ImageReader::class.java, "postEventFromNative",
            ClassParameter.from(Any::class.java, WeakReference(reader)))
    }

    @Implementation
    override fun nativeImageSetup(image: Image): Int {
        if (!jpeg) return platform(reader, "nativeImageSetup", ClassParameter.from(Image::class.java, image))
        val timestamp = frames.poll() ?: return 1 // ACQUIRE_NO_BUFS
        ReflectionHelpers.setField(image, "mTimestamp", timestamp)
        return 0 // ACQUIRE_SUCCESS
    }

    @Implementation
    override fun nativeReleaseImage(image: Image) {
        if (!jpeg) platform<Unit>(reader, "nativeReleaseImage", ClassParameter.from(Image::class.java, image))
    }

    companion object {
        /** The reader whose surface this is (Robolectric's native surface knows it), if any. */
        fun of(surface: Surface): ShadowHostImageReader? =
            ReflectionHelpers.callInstanceMethod<ImageReader?>(Shadow.extract(surface), "getContainerImageReader")
                ?.let { Shadow.extract(it) }

        /**
         * Calls the platform's native method a host shadow stands in front of: with callNativeMethodsByDefault,
         * Robolectric binds a platform native method as `$$robo$$<name>$nativeBinding`.
         */
        fun <T> platform(owner: Any, name: String, vararg args: ClassParameter<*>): T =
            ReflectionHelpers.callInstanceMethod(owner.javaClass, owner, "\$\$robo\$\$$name\$nativeBinding", *args)
    }
}

/** Images of a JPEG ImageReader hold the host picture in their one plane; images of other formats are native. */
@Implements(className = "android.media.ImageReader\$SurfaceImage", isInAndroidSdk = false, callNativeMethodsByDefault = true)
class ShadowHostImage : ShadowNativeImageReaderSurfaceImage() {
    @RealObject private lateinit var image: Any
    private val reader get() = ReflectionHelpers.getField<ImageReader>(image, "this\$0")

    @Implementation
    override fun nativeGetFormat(readerFormat: Int): Int = if (reader.imageFormat == ImageFormat.JPEG) readerFormat
        else ShadowHostImageReader.platform(image, "nativeGetFormat", ClassParameter.from(Int::class.java, readerFormat))

    @Implementation
    override fun nativeCreatePlanes(numPlanes: Int, hardwareBufferFormat: Int, usage: Long): Any {
        if (reader.imageFormat != ImageFormat.JPEG) return ShadowHostImageReader.platform(image, "nativeCreatePlanes",
            ClassParameter.from(Int::class.java, numPlanes), ClassParameter.from(Int::class.java, hardwareBufferFormat),
            ClassParameter.from(Long::class.java, usage))
        val planeClass = Class.forName("android.media.ImageReader\$SurfaceImage\$SurfacePlane")
        val planes = java.lang.reflect.Array.newInstance(planeClass, 1)
        java.lang.reflect.Array.set(planes, 0, planeClass.getDeclaredConstructor(image.javaClass, Int::class.java, Int::class.java,
            ByteBuffer::class.java).apply { isAccessible = true }.newInstance(image, 0, 0, ByteBuffer.wrap(HostCamera.picture)))
        return planes
    }
}
