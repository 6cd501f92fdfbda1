/*
 * Lists nine tools and opens the camera tool screen for the tapped one, passing its index. The
 * indices 0 to 8 set here must match the overlay cases in OpenToolFragment's when block, which
 * reads them back from the "toolType" argument.
 */
package com.an.magnifyingglass.flashlight.zoom.magnifier.tools

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.navigation.fragment.findNavController

import com.an.magnifyingglass.flashlight.zoom.magnifier.R
import com.an.magnifyingglass.flashlight.zoom.magnifier.base.BaseBindingFragment
import com.an.magnifyingglass.flashlight.zoom.magnifier.databinding.FragmentToolsBinding
import com.an.magnifyingglass.flashlight.zoom.magnifier.extensions.navigateSafe

class ToolsFragment : BaseBindingFragment<FragmentToolsBinding>() {
  override fun onViewBindingCreated(savedInstanceState: Bundle?) {
    super.onViewBindingCreated(savedInstanceState)
    viewBinding.apply {
      // Each row's index is fixed, and reordering them changes which overlay the camera screen
      // shows.
      llOtherMagni.setOnClickListener { openTool(0) }
      llMicroscop.setOnClickListener { openTool(1) }
      llGun.setOnClickListener { openTool(2) }
      llTelescop.setOnClickListener { openTool(3) }
      llDiamond.setOnClickListener { openTool(4) }
      llHandheld.setOnClickListener { openTool(5) }
      llBinocular.setOnClickListener { openTool(6) }
      llWatch.setOnClickListener { openTool(7) }
      llDermatologist.setOnClickListener { openTool(8) }
    }
  }

  override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentToolsBinding
    get() = FragmentToolsBinding::inflate


  fun openTool(type:Int) {
    val bundle = Bundle()
    // The key must stay "toolType", the name OpenToolFragment reads in onCreate.
    bundle.putInt("toolType",type)
    findNavController().navigateSafe(R.id.action_toolsFragment2_to_openToolFragment, bundle)
  }

}
