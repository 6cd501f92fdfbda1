/*
 * Exposes the fragment_permission view tree through one plain container field and three
 * sub-layouts that are wrapped by their own binding types. bind finds each child, and as soon as
 * it finds an included sub-layout it passes that view to the matching type's bind. The nested
 * wrappers are therefore built in the same pass as this one. inflate creates the tree and routes
 * it through bind, so bind is the single place where the tree is checked and wrapped.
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

public final class FragmentPermissionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout frAds;

  /**
   * Views inside the included sub-layout are reached through this nested object, not through
   * fields of this class.
   */
  @NonNull
  public final LayoutPermissionNewBinding layoutNew;

  @NonNull
  public final LayoutPermissionOldBinding layoutOld;

  @NonNull
  public final ShimmerNativeBigBinding shimmerContainerNative;

  private FragmentPermissionBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout frAds, @NonNull LayoutPermissionNewBinding layoutNew,
      @NonNull LayoutPermissionOldBinding layoutOld,
      @NonNull ShimmerNativeBigBinding shimmerContainerNative) {
    this.rootView = rootView;
    this.frAds = frAds;
    this.layoutNew = layoutNew;
    this.layoutOld = layoutOld;
    this.shimmerContainerNative = shimmerContainerNative;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPermissionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPermissionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the layout root comes back for bind. A non-null parent still supplies
    // layout parameters, and attachToParent requires that parent to be non-null.
    View root = inflater.inflate(R.layout.fragment_permission, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPermissionBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.frAds;
      FrameLayout frAds = ViewBindings.findChildViewById(rootView, id);
      if (frAds == null) {
        break missingId;
      }

      id = R.id.layoutNew;
      // Held as a plain View because only the nested binding built on the next step gives it a
      // type.
      View layoutNew = ViewBindings.findChildViewById(rootView, id);
      if (layoutNew == null) {
        break missingId;
      }
      // The nested bind runs right after its view is found, so a failure inside it surfaces before
      // the later lookups run; this method catches nothing it throws.
      LayoutPermissionNewBinding binding_layoutNew = LayoutPermissionNewBinding.bind(layoutNew);

      id = R.id.layoutOld;
      View layoutOld = ViewBindings.findChildViewById(rootView, id);
      if (layoutOld == null) {
        break missingId;
      }
      LayoutPermissionOldBinding binding_layoutOld = LayoutPermissionOldBinding.bind(layoutOld);

      id = R.id.shimmerContainerNative;
      View shimmerContainerNative = ViewBindings.findChildViewById(rootView, id);
      if (shimmerContainerNative == null) {
        break missingId;
      }
      ShimmerNativeBigBinding binding_shimmerContainerNative = ShimmerNativeBigBinding.bind(shimmerContainerNative);

      return new FragmentPermissionBinding((ConstraintLayout) rootView, frAds, binding_layoutNew,
          binding_layoutOld, binding_shimmerContainerNative);
    }
    // Only failures of the four top-level lookups reach here. id holds the last one tried, so a
    // missing layoutOld is reported by its full package:id/entry resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
