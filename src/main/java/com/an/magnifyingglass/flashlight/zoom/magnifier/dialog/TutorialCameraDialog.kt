/*
 * Shows a full-screen camera tutorial that advances one step per tap anywhere on its root view.
 * Each tap recomputes which step panels, icons and tooltip texts are visible, and steps 4 and 5
 * share one panel with different contents. Any dismissal sets isShowTutorialValid to false in
 * ConfigPreferences.
 */
package com.an.magnifyingglass.flashlight.zoom.magnifier.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.ViewGroup
import com.an.magnifyingglass.flashlight.zoom.magnifier.R
import com.an.magnifyingglass.flashlight.zoom.magnifier.databinding.DialogTutorialCameraBinding
import com.an.magnifyingglass.flashlight.zoom.magnifier.extensions.beVisibleIf
import com.an.magnifyingglass.flashlight.zoom.magnifier.utils.ConfigPreferences

class TutorialCameraDialog(private val context: Context) : Dialog(context, R.style.DialogLoadingTheme) {

    /**
     * Null until onCreate inflates the layout, so the tap handler reaches views through safe
     * calls.
     */
    private var binding: DialogTutorialCameraBinding? = null
    /**
     * The first tap moves this to 2, so step 1 is only the state before any tap.
     */
    private var step = 1
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DialogTutorialCameraBinding.inflate(layoutInflater)
        // The window attributes below are set to MATCH_PARENT so the overlay covers the screen.
        setContentView(binding!!.root)
        (window?.attributes)?.width = ViewGroup.LayoutParams.MATCH_PARENT
        (window?.attributes)?.height = ViewGroup.LayoutParams.MATCH_PARENT
        // Visibility follows isShowBanner == true, so a null value is treated like false.
        binding?.ads?.beVisibleIf(
            ConfigPreferences.getInstance(context).isShowBanner == true
        )
        // Each tap advances the tutorial one step; the dialog closes after step 5
        binding?.root?.setOnClickListener {
            // Incremented before the view updates, so they reflect the new step; the third tap
            // reaches step 4.
            step++
            binding?.ctlStep1?.visibility = if(step == 1) View.VISIBLE else View.GONE
            binding?.ctlStep2?.visibility = if(step == 2) View.VISIBLE else View.GONE
            binding?.ctlStep3?.visibility = if(step == 3) View.VISIBLE else View.GONE
            // The shared step 4–5 panel also stays visible at step 6, the moment before dismissal.
            binding?.ctlStep45?.visibility = if(step > 3) View.VISIBLE else View.GONE
            binding?.txtTooltipStep?.text =  when(step) {
                4 -> "Step 4/5"
                5 -> "Step 5/5"
                else -> ""
            }
            // INVISIBLE rather than GONE keeps these views' layout space; only the current step's
            // icon shows.
            binding?.imgZoom?.visibility =  if(step != 4) View.INVISIBLE else View.VISIBLE
            binding?.imgLight?.visibility =  if(step != 5) View.INVISIBLE else View.VISIBLE
            binding?.txtZoom?.visibility =  if(step != 4) View.INVISIBLE else View.VISIBLE
            binding?.txtTooltipTitle?.text =  when(step) {
                4 ->  context.getString(R.string.move_to_zoom_the_object)
                5 ->  context.getString(R.string.dragging_to_make_lighter_or_darker)
                else -> ""
            }
            // The fifth tap takes step to 6 and closes the dialog.
            if(step > 5){
                dismiss()
            }
        }
        // Runs on every dismissal, including cancel or back press, so isShowTutorialValid = false
        // is stored however the tutorial ends.
        setOnDismissListener {
            Log.e("TAG", "onCreate:eqwe " )
            ConfigPreferences.getInstance(context).isShowTutorialValid = false
        }
    }
}
