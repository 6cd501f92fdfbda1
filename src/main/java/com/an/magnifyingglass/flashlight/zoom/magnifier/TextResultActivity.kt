/*
 * Shows a TextResultFragment in the screenshot layout's container, passing it the "result" string
 * extra together with a "from" value of "screenshot".
 */
package com.an.magnifyingglass.flashlight.zoom.magnifier

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.an.magnifyingglass.flashlight.zoom.magnifier.magnifier.TextResultFragment

class TextResultActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_view_screenshot)
        // After recreation the fragment manager restores the fragment with its arguments, so
        // adding it again would stack a duplicate.
        if (savedInstanceState == null) {
            val fragment = TextResultFragment()
            val args = Bundle()
            args.putString("result", intent.getStringExtra("result"))
            args.putString("from", "screenshot")
            fragment.arguments = args
            supportFragmentManager.beginTransaction()
                .add(R.id.fragment_container, fragment)
                .commit()
        }
    }
}
