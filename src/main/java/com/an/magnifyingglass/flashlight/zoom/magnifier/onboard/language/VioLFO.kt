/*
 * Holds the language screen's shared state in a process-wide object: the config LFOActivity reads
 * and the one callback it reports to.
 */
package com.an.magnifyingglass.flashlight.zoom.magnifier.onboard.language

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.an.magnifyingglass.flashlight.zoom.magnifier.onboard.language.listener.LFOCallBack

/** Entry point of the language screen: configure with [initLFO], listen with [registerAdListener], open with [requestLFO]. */
object VioLFO {
    lateinit var lfoConfig: LFOConfig
        private set
    /**
     * Holds only one listener; registering again replaces the previous one.
     */
    internal var callBack: LFOCallBack? = null
        private set

    fun initLFO(context: Context, config: LFOConfig) {
        lfoConfig = config
    }

    fun registerAdListener(callBack: LFOCallBack) {
        this.callBack = callBack
    }

    fun requestLFO(context: Context) {
        val intent = Intent(context, LFOActivity::class.java)
        // A non-Activity context has no task to start into, so without NEW_TASK startActivity
        // would throw.
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }
}
