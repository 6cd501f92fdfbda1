/*
 * Shows a PhotoViewerFragment in the layout's container, passing it the "uri" extra together with
 * a "from" value of "screenshot".
 */
package com.an.magnifyingglass.flashlight.zoom.magnifier

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.an.magnifyingglass.flashlight.zoom.magnifier.magnifier.PhotoViewerFragment

class ViewScreenshotActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_view_screenshot)
        // Skipped on recreation because the fragment manager restores the fragment, and adding it
        // again would create a duplicate.
        if (savedInstanceState == null) {
            val fragment = PhotoViewerFragment()
            val args = Bundle()
            // The uri comes from onClickImage in ScreenshotService, whose intent grants read
            // access to it.
            args.putParcelable("uri", intent.getParcelableExtra("uri"))
            args.putString("from", "screenshot")
            fragment.arguments = args
            supportFragmentManager.beginTransaction()
                .add(R.id.fragment_container, fragment)
                .commit()
        }
    }
}
