/*
 * Relays user drags on the brightness seek bar to the camera fragment, hiding the zoom note,
 * storing the raw progress and passing a scaled value to setBrightness.
 */
package com.an.magnifyingglass.flashlight.zoom.magnifier.magnifier

import android.widget.SeekBar
import com.an.magnifyingglass.flashlight.zoom.magnifier.databinding.FragmentMagnifyCameraBinding
import com.an.magnifyingglass.flashlight.zoom.magnifier.extensions.beGone

internal class BrightnessSeekBarListener(
    private val binding: FragmentMagnifyCameraBinding,
    private val fragment: MagnifyCameraFragment
) : SeekBar.OnSeekBarChangeListener {
    
    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        // Progress set from code triggers nothing here; only user changes reach the fragment.
        if (fromUser) {
            binding.zoomNote.beGone()
            fragment.currentBrightness = progress
            // Progress 50 becomes 0.5f.
            fragment.setBrightness(progress / 100f)
        }
    }
    
    override fun onStartTrackingTouch(seekBar: SeekBar?) {
        // Do Nothing
    }
    
    override fun onStopTrackingTouch(seekBar: SeekBar?) {
        // Do Nothing
    }
}
