/*
 * Handles ML Kit text results for the camera fragment: on the UI thread it dismisses the progress
 * dialog, then toasts on empty text or navigates to the text result screen carrying the shared
 * builder's contents.
 */
package com.an.magnifyingglass.flashlight.zoom.magnifier.magnifier

import android.os.Bundle
import androidx.navigation.NavController
import com.an.magnifyingglass.flashlight.zoom.magnifier.R
import com.an.magnifyingglass.flashlight.zoom.magnifier.extensions.navigateSafe
import com.an.magnifyingglass.flashlight.zoom.magnifier.extensions.toast
import com.google.mlkit.vision.text.Text

internal class TextResultHandler(
    private val fragment: MagnifyCameraFragment,
    private val sb: StringBuilder
) : (Text) -> Unit {
    
    override fun invoke(text: Text) {
        val scannedText = text.text
        if (scannedText.isEmpty()) {
            fragment.requireActivity().runOnUiThread {
                fragment.progressDialog?.dismiss()
                // requireContext throws when the fragment is detached, so the toast is skipped
                // then.
                if (fragment.isAdded)
                    fragment.requireContext().toast(R.string.no_text_found)
            }
        } else {
            // Scans accumulate in the builder: after "ab" then "cd", the bundle's result is
            // "ab\ncd\n".
            sb.append(scannedText)
            sb.append("\n")
            
            fragment.requireActivity().runOnUiThread {
                fragment.progressDialog?.dismiss()
                val navController: NavController? = with(fragment) { findNavControllerSafely(R.id.magnifyCameraFragment) }
                navController?.navigateSafe(R.id.action_magnifyCameraFragment_to_textResultFragment, Bundle().apply {
                    putString("result", sb.toString())
                })
            }
        }
    }
}
