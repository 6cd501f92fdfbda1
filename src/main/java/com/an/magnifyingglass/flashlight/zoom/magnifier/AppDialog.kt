/*
 * Builds and shows a full-width dialog in one constructor call. The init block inflates the frame,
 * sets the title and labels from string resources, inserts the caller's view, wires the buttons
 * and calls show. Every button dismisses the dialog before reporting its choice.
 */
package com.an.magnifyingglass.flashlight.zoom.magnifier

import android.app.Activity
import android.app.Dialog
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.an.magnifyingglass.flashlight.zoom.magnifier.extensions.beVisibleIf

/** A titled dialog around the caller's content view; shows itself when built and answers true for the positive button. */
class AppDialog(
    context: Activity,
    isShowClose: Boolean,
    title: Int,
    contentView: View,
    positive: Int,
    negative: Int,
    onClose: (Boolean) -> Unit
) : Dialog(context, R.style.RateDialog) {
    init {
        setContentView(R.layout.app_dialog)
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // Back presses and outside taps do nothing, so the dialog ends through its buttons.
        setCancelable(false)
        findViewById<TextView>(R.id.dialog_title).setText(title)
        // contentView must not already have a parent, or addView throws IllegalStateException.
        findViewById<FrameLayout>(R.id.dialog_content).addView(contentView)
        findViewById<TextView>(R.id.btn_positive).apply { setText(positive) }.setOnClickListener { dismiss(); onClose(true) }
        findViewById<TextView>(R.id.btn_cancel).apply { setText(negative) }.setOnClickListener { dismiss(); onClose(false) }
        // Shown only when isShowClose is true, and reports false just as cancel does.
        findViewById<View>(R.id.btn_close).apply { beVisibleIf(isShowClose) }.setOnClickListener { dismiss(); onClose(false) }
        show()
    }
}
