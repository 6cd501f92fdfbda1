/*
 * Wraps FragmentMagnifyCameraBinding.inflate as a singleton function value taking inflater, parent
 * and attach flag, for code that expects a binding-inflating lambda.
 */
package com.an.magnifyingglass.flashlight.zoom.magnifier.magnifier

import android.view.LayoutInflater
import android.view.ViewGroup
import com.an.magnifyingglass.flashlight.zoom.magnifier.databinding.FragmentMagnifyCameraBinding

internal object MagnifyCameraBindingInflater : (LayoutInflater, ViewGroup?, Boolean) -> FragmentMagnifyCameraBinding {
    override fun invoke(
        inflater: LayoutInflater,
        parent: ViewGroup?,
        attachToParent: Boolean
    ): FragmentMagnifyCameraBinding = FragmentMagnifyCameraBinding.inflate(inflater, parent, attachToParent)
}
