/*
 * Shows a page in a WebView under a title, both read from the fragment's arguments under the keys
 * "url" and "title". Once the binding exists, the root view is padded for the system gesture
 * insets, and then setUpView wires the back button and starts loading the page.
 */
package com.an.magnifyingglass.flashlight.zoom.magnifier.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.navigation.fragment.findNavController

import com.an.magnifyingglass.flashlight.zoom.magnifier.base.BaseBindingFragment
import com.an.magnifyingglass.flashlight.zoom.magnifier.databinding.FragmentWebviewBinding
import com.an.magnifyingglass.flashlight.zoom.magnifier.utils.isDoubleClick

class WebViewFragment : BaseBindingFragment<FragmentWebviewBinding>() {
  override fun onViewBindingCreated(savedInstanceState: Bundle?) {
    super.onViewBindingCreated(savedInstanceState)
    ViewCompat.setOnApplyWindowInsetsListener(
      viewBinding.root
    ) { v: View, windowInsets: WindowInsetsCompat ->
      val insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemGestures())
      v.setPadding(0, insets.top, 0, insets.bottom)
      // Returning CONSUMED stops the insets from reaching child views, so only the root's padding
      // accounts for them.
      WindowInsetsCompat.CONSUMED
    }
    setUpView()
  }
  private fun setUpView() {
    // Back navigation runs only when isDoubleClick() returns false.
    viewBinding.btnBack.setOnClickListener { if(!isDoubleClick()){findNavController().navigateUp()} }

    val url = arguments?.getString("url")
    val title = arguments?.getString("title")
    viewBinding.apply {
      textTitle.text = title
      webView.settings.javaScriptEnabled = true
      webView.loadUrl(url!!)
    }
  }

  override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentWebviewBinding
    get() = FragmentWebviewBinding::inflate

}
