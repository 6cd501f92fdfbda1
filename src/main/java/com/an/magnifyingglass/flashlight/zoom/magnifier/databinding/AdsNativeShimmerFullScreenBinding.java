/*
 * Wraps ads_native_shimmer_full_screen, whose root is itself the shimmer container. The one view
 * therefore serves as both the binding's root and its shimmerContainerBanner field. inflate builds
 * the view and hands it to bind, which only checks and casts.
 */
package com.an.magnifyingglass.flashlight.zoom.magnifier.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.an.magnifyingglass.flashlight.zoom.magnifier.R;
import com.facebook.shimmer.ShimmerFrameLayout;

public final class AdsNativeShimmerFullScreenBinding implements ViewBinding {
  @NonNull
  private final ShimmerFrameLayout rootView;

  @NonNull
  public final ShimmerFrameLayout shimmerContainerBanner;

  private AdsNativeShimmerFullScreenBinding(@NonNull ShimmerFrameLayout rootView,
      @NonNull ShimmerFrameLayout shimmerContainerBanner) {
    this.rootView = rootView;
    this.shimmerContainerBanner = shimmerContainerBanner;
  }

  @Override
  @NonNull
  public ShimmerFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdsNativeShimmerFullScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdsNativeShimmerFullScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Any parent supplies layout params here; attaching happens separately below.
    View root = inflater.inflate(R.layout.ads_native_shimmer_full_screen, parent, false);
    if (attachToParent) {
      // A true attachToParent needs a non-null parent, or this throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdsNativeShimmerFullScreenBinding bind(@NonNull View rootView) {
    // A runtime guard for Java callers that pass null despite @NonNull.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // Throws ClassCastException when the given root is not a ShimmerFrameLayout.
    ShimmerFrameLayout shimmerContainerBanner = (ShimmerFrameLayout) rootView;
    return new AdsNativeShimmerFullScreenBinding(shimmerContainerBanner, shimmerContainerBanner);
  }
}
