/*
 * Binds the fragment_native_full_screen layout: the root, the frAds FrameLayout, and an included
 * layout that is wrapped in its own nested binding. inflate builds the tree and calls bind, and
 * bind checks both views in order before building the binding. If either view is missing, it
 * throws a NullPointerException that names the missing id.
 */
package com.an.magnifyingglass.flashlight.zoom.magnifier.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.an.magnifyingglass.flashlight.zoom.magnifier.R;

public final class FragmentNativeFullScreenBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout frAds;

  /**
   * A nested binding rather than a raw view, so the views inside the include are reached through
   * its fields.
   */
  @NonNull
  public final AdsNativeShimmerFullScreenBinding includeNative;

  private FragmentNativeFullScreenBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout frAds, @NonNull AdsNativeShimmerFullScreenBinding includeNative) {
    this.rootView = rootView;
    this.frAds = frAds;
    this.includeNative = includeNative;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNativeFullScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNativeFullScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps inflate returning the layout root rather than the parent; attaching happens only
    // through addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_native_full_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNativeFullScreenBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.frAds;
      FrameLayout frAds = ViewBindings.findChildViewById(rootView, id);
      if (frAds == null) {
        break missingId;
      }

      // The include is first found as a plain View, because its own binding has to be built from
      // that subtree.
      id = R.id.includeNative;
      View includeNative = ViewBindings.findChildViewById(rootView, id);
      if (includeNative == null) {
        break missingId;
      }
      // The nested binding is built from the found view before this binding exists, so any failure
      // in that call stops bind here.
      AdsNativeShimmerFullScreenBinding binding_includeNative = AdsNativeShimmerFullScreenBinding.bind(includeNative);

      return new FragmentNativeFullScreenBinding((ConstraintLayout) rootView, frAds,
          binding_includeNative);
    }
    // id still holds whichever of frAds or includeNative failed its lookup, so the message names
    // that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
