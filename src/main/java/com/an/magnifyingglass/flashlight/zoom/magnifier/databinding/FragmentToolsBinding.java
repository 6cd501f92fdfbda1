/*
 * Gives typed access to the nine LinearLayout rows of the fragment_tools layout. Both inflate
 * overloads end in bind, which looks each id up under the root in a fixed order and builds the
 * object only when all nine are found; otherwise it throws, naming the first id that was absent.
 * The root stays private behind getRoot, and every field is final, so an instance never changes
 * after bind returns.
 */
package com.an.magnifyingglass.flashlight.zoom.magnifier.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.an.magnifyingglass.flashlight.zoom.magnifier.R;

public final class FragmentToolsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout llBinocular;

  @NonNull
  public final LinearLayout llDermatologist;

  @NonNull
  public final LinearLayout llDiamond;

  @NonNull
  public final LinearLayout llGun;

  @NonNull
  public final LinearLayout llHandheld;

  @NonNull
  public final LinearLayout llMicroscop;

  @NonNull
  public final LinearLayout llOtherMagni;

  @NonNull
  public final LinearLayout llTelescop;

  @NonNull
  public final LinearLayout llWatch;

  /**
   * Private, so instances come only from bind, which has already checked every argument against
   * null.
   */
  private FragmentToolsBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout llBinocular, @NonNull LinearLayout llDermatologist,
      @NonNull LinearLayout llDiamond, @NonNull LinearLayout llGun,
      @NonNull LinearLayout llHandheld, @NonNull LinearLayout llMicroscop,
      @NonNull LinearLayout llOtherMagni, @NonNull LinearLayout llTelescop,
      @NonNull LinearLayout llWatch) {
    this.rootView = rootView;
    this.llBinocular = llBinocular;
    this.llDermatologist = llDermatologist;
    this.llDiamond = llDiamond;
    this.llGun = llGun;
    this.llHandheld = llHandheld;
    this.llMicroscop = llMicroscop;
    this.llOtherMagni = llOtherMagni;
    this.llTelescop = llTelescop;
    this.llWatch = llWatch;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentToolsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentToolsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attaching is wanted: parent is passed only so the root's
    // layout parameters are built for that container, and the attach happens by hand below so bind
    // receives the layout root rather than the parent.
    View root = inflater.inflate(R.layout.fragment_tools, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is then called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentToolsBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.ll_binocular;
      LinearLayout llBinocular = ViewBindings.findChildViewById(rootView, id);
      if (llBinocular == null) {
        break missingId;
      }

      id = R.id.ll_dermatologist;
      LinearLayout llDermatologist = ViewBindings.findChildViewById(rootView, id);
      if (llDermatologist == null) {
        break missingId;
      }

      id = R.id.ll_diamond;
      LinearLayout llDiamond = ViewBindings.findChildViewById(rootView, id);
      if (llDiamond == null) {
        break missingId;
      }

      id = R.id.ll_gun;
      LinearLayout llGun = ViewBindings.findChildViewById(rootView, id);
      if (llGun == null) {
        break missingId;
      }

      id = R.id.ll_handheld;
      LinearLayout llHandheld = ViewBindings.findChildViewById(rootView, id);
      if (llHandheld == null) {
        break missingId;
      }

      id = R.id.ll_microscop;
      LinearLayout llMicroscop = ViewBindings.findChildViewById(rootView, id);
      if (llMicroscop == null) {
        break missingId;
      }

      id = R.id.ll_other_magni;
      LinearLayout llOtherMagni = ViewBindings.findChildViewById(rootView, id);
      if (llOtherMagni == null) {
        break missingId;
      }

      id = R.id.ll_telescop;
      LinearLayout llTelescop = ViewBindings.findChildViewById(rootView, id);
      if (llTelescop == null) {
        break missingId;
      }

      id = R.id.ll_watch;
      LinearLayout llWatch = ViewBindings.findChildViewById(rootView, id);
      if (llWatch == null) {
        break missingId;
      }

      // The cast requires the layout's root element to be a ConstraintLayout; any other root type
      // fails here with a ClassCastException instead of the missing-view error.
      return new FragmentToolsBinding((ConstraintLayout) rootView, llBinocular, llDermatologist,
          llDiamond, llGun, llHandheld, llMicroscop, llOtherMagni, llTelescop, llWatch);
    }
    // Reached only by a break, so id holds the first id, in lookup order, that was not found: with
    // ll_diamond and ll_watch both missing, the message names ll_diamond, as a resource name of
    // the form package:id/ll_diamond.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
