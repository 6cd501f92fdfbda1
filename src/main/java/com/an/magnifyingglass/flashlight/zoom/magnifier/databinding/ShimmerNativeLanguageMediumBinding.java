/*
 * Binds the shimmer_native_language_medium layout, whose single top view is a ShimmerFrameLayout
 * used both as root and as shimmerContainerNative. bind does no child lookups, so it fails only on
 * a null root or a root of the wrong type.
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

public final class ShimmerNativeLanguageMediumBinding implements ViewBinding {
  @NonNull
  private final ShimmerFrameLayout rootView;

  @NonNull
  public final ShimmerFrameLayout shimmerContainerNative;

  private ShimmerNativeLanguageMediumBinding(@NonNull ShimmerFrameLayout rootView,
      @NonNull ShimmerFrameLayout shimmerContainerNative) {
    this.rootView = rootView;
    this.shimmerContainerNative = shimmerContainerNative;
  }

  @Override
  @NonNull
  public ShimmerFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShimmerNativeLanguageMediumBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShimmerNativeLanguageMediumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached and added afterwards, so bind receives the ShimmerFrameLayout itself,
    // never the parent; attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.shimmer_native_language_medium, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShimmerNativeLanguageMediumBinding bind(@NonNull View rootView) {
    // Stops callers that pass null despite @NonNull, failing with the parameter name rather than
    // later inside the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    ShimmerFrameLayout shimmerContainerNative = (ShimmerFrameLayout) rootView;
    // The same instance is passed twice, so starting or stopping the shimmer through either
    // reference affects the same view.
    return new ShimmerNativeLanguageMediumBinding(shimmerContainerNative, shimmerContainerNative);
  }
}
