// Stands in for the system's screen capture, which Robolectric lacks: the consent the user gives in SystemUI (a
// projection token, from consent()) and the compositor mirroring the screen into the virtual display the app creates
// through MediaProjection (one frame: the windows on screen drawn into the display's surface, e.g. an ImageReader's).
package host

import android.app.Activity
import android.content.ContextWrapper
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import android.hardware.display.VirtualDisplay
import android.media.projection.IMediaProjection
import android.media.projection.IMediaProjectionCallback
import android.media.projection.MediaProjection
import android.os.Binder
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.Surface
import android.view.View
import android.view.WindowManager
import android.view.WindowManagerGlobal
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.util.reflector.Direct
import org.robolectric.util.reflector.ForType
import org.robolectric.util.reflector.Reflector.reflector
import java.lang.reflect.Proxy

@Implements(MediaProjection::class)
class ShadowScreenCapture {
    @RealObject
    private lateinit var projection: MediaProjection

    @Implementation
    protected fun createVirtualDisplay(
        name: String, width: Int, height: Int, dpi: Int, flags: Int, surface: Surface?,
        callback: VirtualDisplay.Callback?, handler: Handler?
    ): VirtualDisplay? {
        val display = reflector(Real::class.java, projection)
            .createVirtualDisplay(name, width, height, dpi, flags, surface, callback, handler)
        // Only one frame is drawn, once, after the display is created; later changes on screen
        // never reach the surface, unlike the platform, which keeps mirroring while the display
        // exists.
        if (display != null && surface != null) Handler(Looper.getMainLooper()).post { mirror(surface, width, height) }
        return display
    }

    /**
     * One frame: every visible window, the app's below the overlays, where its gravity places it, drawn into a bitmap
     * that goes into the surface (through the host's renderer: its software canvas has no buffer here).
     */
    private fun mirror(surface: Surface, width: Int, height: Int) {
        if (!surface.isValid) return
        val screen = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(screen)
        canvas.drawColor(Color.BLACK)
        val bounds = Rect(0, 0, width, height)
        WindowManagerGlobal.getInstance().windowViews
            .filter { it.isAttachedToWindow && it.visibility == View.VISIBLE && it.layoutParams is WindowManager.LayoutParams }
            .filter { activityOf(it)?.isFinishing != true }
            .sortedBy { if ((it.layoutParams as WindowManager.LayoutParams).type >= WindowManager.LayoutParams.FIRST_SYSTEM_WINDOW) 1 else 0 }
            .forEach { view ->
                val lp = view.layoutParams as WindowManager.LayoutParams
                val frame = Rect()
                Gravity.apply(lp.gravity, view.width, view.height, bounds, lp.x, lp.y, frame)
                canvas.save()
                canvas.translate(frame.left.toFloat(), frame.top.toFloat())
                view.draw(canvas)
                canvas.restore()
            }
        val out = surface.lockHardwareCanvas()
        out.drawBitmap(screen, 0f, 0f, null)
        surface.unlockCanvasAndPost(out)
    }

    /** A finishing activity's window has left the screen, whether or not the test destroyed the activity yet. */
    private fun activityOf(window: View): Activity? {
        var context = window.findViewById<View>(android.R.id.content)?.context
        while (context is ContextWrapper && context !is Activity) context = context.baseContext
        return context as? Activity
    }

    @ForType(MediaProjection::class)
    private interface Real {
        @Direct
        fun createVirtualDisplay(
            name: String, width: Int, height: Int, dpi: Int, flags: Int, surface: Surface?,
            callback: VirtualDisplay.Callback?, handler: Handler?
        ): VirtualDisplay?
    }

    companion object {
        /** What the system's consent dialog returns when the user allows the capture: a fresh projection token. */
        @JvmStatic
        fun consent(): Intent {
            val binder = Binder()
            var callback: IMediaProjectionCallback? = null
            val token = Proxy.newProxyInstance(
                IMediaProjection::class.java.classLoader, arrayOf(IMediaProjection::class.java)
            ) { proxy, method, args ->
                when (method.name) {
                    "hashCode" -> System.identityHashCode(proxy)
                    "equals" -> proxy === args[0]
                    "toString" -> "projection token"
                    "asBinder" -> binder
                    "start", "registerCallback" -> { callback = args[0] as IMediaProjectionCallback; null }
                    "stop" -> { callback?.onStop(); null }
                    "applyVirtualDisplayFlags" -> args[0]
                    "isValid", "canProjectVideo" -> true
                    "canProjectAudio", "canProjectSecureVideo" -> false
                    "getTaskId" -> -1
                    else -> null
                }
            } as IMediaProjection
            binder.attachInterface(token, "android.media.projection.IMediaProjection")
            val extras = Bundle().apply { putBinder("android.media.projection.extra.EXTRA_MEDIA_PROJECTION", binder) }
            return Intent().putExtras(extras)
        }
    }
}
