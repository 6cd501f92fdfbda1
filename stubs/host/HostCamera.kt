// Stands in for the device's camera hardware, video encoder and display compositor, which Robolectric lacks.
// HostCamera.install(picture) adds a back ("0") and a front ("1") camera through Robolectric's camera shadows, lists an
// H.264 encoder, lets MediaPlayer open the app's sounds, sets the screen brightness setting, mounts the storage with
// free space, and keeps the picture (JPEG bytes) the cameras see: every still capture is that picture and every video
// frame carries it. ShadowHostCaptureSession, ShadowHostImageReader, ShadowHostImage, ShadowHostEncoder and
// ShadowHostSurfaceView are registered with the other host shadows in src/test/resources/robolectric.properties.
package host

import android.graphics.ImageFormat
import android.graphics.PixelFormat
import android.graphics.Rect
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.hardware.camera2.CameraMetadata
import android.hardware.camera2.CaptureRequest
import android.media.ImageReader
import android.media.MediaCodecInfo.CodecCapabilities
import android.media.MediaCodecInfo.CodecProfileLevel
import android.media.MediaFormat
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.util.Range
import android.util.Size
import android.view.Surface
import android.view.SurfaceHolder
import android.view.SurfaceView
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.MediaCodecInfoBuilder
import org.robolectric.shadows.ShadowCameraCharacteristics
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowMediaCodec
import org.robolectric.shadows.ShadowMediaCodecList
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowStatFs
import org.robolectric.shadows.ShadowSurfaceView
import org.robolectric.shadows.StreamConfigurationMapBuilder

object HostCamera {
    const val ENCODER = "host.h264.encoder"

    /** The JPEG picture in front of the lenses. */
    lateinit var picture: ByteArray

    /** The request the camera is streaming with (preview, video), and the camera that streams it. */
    @Volatile var repeatingRequest: CaptureRequest? = null
    @Volatile var streamingCameraId: String? = null

    fun install(picture: ByteArray) {
        this.picture = picture
        repeatingRequest = null
        streamingCameraId = null
        val manager = RuntimeEnvironment.getApplication().getSystemService(CameraManager::class.java)
        shadowOf(manager).addCamera("0", characteristics(CameraMetadata.LENS_FACING_BACK, true))
        shadowOf(manager).addCamera("1", characteristics(CameraMetadata.LENS_FACING_FRONT, false))
        val format = MediaFormat().apply {
            setString(MediaFormat.KEY_MIME, MediaFormat.MIMETYPE_VIDEO_AVC)
            setInteger(MediaFormat.KEY_WIDTH, 1920)
            setInteger(MediaFormat.KEY_HEIGHT, 1080)
        }
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName(ENCODER).setIsEncoder(true).setCapabilities(
            MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder().setMediaFormat(format).setIsEncoder(true)
                .setColorFormats(intArrayOf(CodecCapabilities.COLOR_FormatSurface)).setProfileLevels(arrayOf(CodecProfileLevel().apply {
                    profile = CodecProfileLevel.AVCProfileHigh
                    level = CodecProfileLevel.AVCLevel41
                })).build()).build())
        // The encoder copies each input buffer unchanged into its output, so it emits raw frame
        // data, not the H.264 stream a device encoder would produce.
        val buffers = ShadowMediaCodec.CodecConfig(1024, 1 shl 20) { input, output -> output.put(input) }
        ShadowMediaCodec.addEncoder(ENCODER, buffers)
        ShadowMediaCodec.addEncoder(MediaFormat.MIMETYPE_VIDEO_AVC, buffers)
        // Every source MediaPlayer opens reports a 120 ms duration and prepares without delay,
        // whatever the file holds.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(120, 0) }
        // A device always has a screen brightness setting and mounted storage with free space; Robolectric has none.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        ShadowStatFs.registerStats("/", 1 shl 20, 1 shl 19, 1 shl 19)
        Settings.System.putInt(RuntimeEnvironment.getApplication().contentResolver, Settings.System.SCREEN_BRIGHTNESS, 128)
    }

    private fun characteristics(facing: Int, flash: Boolean): CameraCharacteristics {
        val c = ShadowCameraCharacteristics.newCameraCharacteristics()
        val s = shadowOf(c)
        s.set(CameraCharacteristics.LENS_FACING, facing)
        s.set(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL, CameraMetadata.INFO_SUPPORTED_HARDWARE_LEVEL_LIMITED)
        s.set(CameraCharacteristics.SENSOR_ORIENTATION, 0)
        s.set(CameraCharacteristics.FLASH_INFO_AVAILABLE, flash)
        s.set(CameraCharacteristics.SCALER_AVAILABLE_MAX_DIGITAL_ZOOM, 8f)
        s.set(CameraCharacteristics.CONTROL_ZOOM_RATIO_RANGE, Range(1f, 8f))
        s.set(CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES,
            intArrayOf(CameraMetadata.REQUEST_AVAILABLE_CAPABILITIES_BACKWARD_COMPATIBLE))
        s.set(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE, Rect(0, 0, 640, 480))
        s.set(CameraCharacteristics.SENSOR_INFO_TIMESTAMP_SOURCE, CameraMetadata.SENSOR_INFO_TIMESTAMP_SOURCE_UNKNOWN)
        s.set(CameraCharacteristics.CONTROL_AE_AVAILABLE_TARGET_FPS_RANGES, arrayOf(Range(15, 30), Range(30, 30)))
        val map = StreamConfigurationMapBuilder.newBuilder()
        for (size in listOf(Size(640, 480), Size(320, 240))) {
            for (f in listOf(0x21 /* HAL BLOB, i.e. JPEG */, ImageFormat.YUV_420_888, ImageFormat.PRIVATE)) map.addOutputSize(f, size)
        }
        s.set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP, map.build())
        return c
    }
}

/**
 * The compositor's part: a SurfaceView's holder gets a surface of the size asked for with setFixedSize, the producer
 * end of a buffer queue the compositor consumes (an ImageReader's, so it is valid in NATIVE graphics).
 */
@Implements(SurfaceView::class)
open class ShadowHostSurfaceView : ShadowSurfaceView() {
    private val holder = object : ShadowSurfaceView.FakeSurfaceHolder() {
        private var queue: ImageReader? = null
        private var surface = Surface()
        private var frame = Rect()

        override fun getSurface() = surface

        override fun getSurfaceFrame() = frame

        override fun setFixedSize(width: Int, height: Int) {
            frame = Rect(0, 0, width, height)
            // The ImageReader is made on the first call only, so a later size changes the frame
            // but not the buffers behind the surface.
            if (queue == null) queue = ImageReader.newInstance(width, height, PixelFormat.RGBA_8888, 2).also { surface = it.surface }
            // Every call reports surfaceCreated and then surfaceChanged once the main looper runs;
            // a real SurfaceView reports surfaceCreated only when its surface is first made, and
            // just surfaceChanged on a later resize.
            Handler(Looper.getMainLooper()).post {
                callbacks.forEach { it.surfaceCreated(this) }
                emitSurfaceChanged(PixelFormat.RGBA_8888, width, height)
            }
        }
    }

    @Implementation
    override fun getHolder(): SurfaceHolder = holder
}
