/*
 * Gives every RecyclerView cell the same inset on all four sides.
 */
package com.an.magnifyingglass.flashlight.zoom.magnifier.widgets

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** Leaves half of [spaceSize] pixels on every side of each cell, so neighbouring cells stand [spaceSize] apart. */
class SpacesItemDecoration(private val spaceSize: Int) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Integer halving: 16 gives 8 per side, but 15 gives 7, so cells end 14 apart.
        val half = spaceSize / 2
        outRect.set(half, half, half, half)
    }
}
