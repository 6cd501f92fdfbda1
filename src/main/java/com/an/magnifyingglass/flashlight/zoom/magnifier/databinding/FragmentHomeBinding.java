/*
 * Binds the home screen's root and ten required children into final fields: the bg_dim view, six
 * LinearLayout buttons, two TextView buttons and the banner FrameLayout. bind tries the IDs in the
 * listed order inside a labeled block and breaks at the first one not found. The id variable then
 * still names that view for the exception. inflate creates the layout from fragment_home,
 * optionally attaches it to the parent, then binds.
 */
package com.an.magnifyingglass.flashlight.zoom.magnifier.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.an.magnifyingglass.flashlight.zoom.magnifier.R;

public final class FragmentHomeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * MainActivity.showRate looks up a view by this same bg_dim ID.
   */
  @NonNull
  public final View bgDim;

  @NonNull
  public final LinearLayout btnBinocular;

  @NonNull
  public final LinearLayout btnCompass;

  @NonNull
  public final LinearLayout btnGlass;

  @NonNull
  public final LinearLayout btnGun;

  @NonNull
  public final LinearLayout btnMagnifyCamera;

  @NonNull
  public final LinearLayout btnMicroscope;

  @NonNull
  public final TextView btnSettings;

  @NonNull
  public final TextView btnTutorial;

  @NonNull
  public final FrameLayout flBannerCollapsible;

  /**
   * Parameters follow the field order, and bind passes the found views in that same order.
   */
  private FragmentHomeBinding(@NonNull ConstraintLayout rootView, @NonNull View bgDim,
      @NonNull LinearLayout btnBinocular, @NonNull LinearLayout btnCompass,
      @NonNull LinearLayout btnGlass, @NonNull LinearLayout btnGun,
      @NonNull LinearLayout btnMagnifyCamera, @NonNull LinearLayout btnMicroscope,
      @NonNull TextView btnSettings, @NonNull TextView btnTutorial,
      @NonNull FrameLayout flBannerCollapsible) {
    this.rootView = rootView;
    this.bgDim = bgDim;
    this.btnBinocular = btnBinocular;
    this.btnCompass = btnCompass;
    this.btnGlass = btnGlass;
    this.btnGun = btnGun;
    this.btnMagnifyCamera = btnMagnifyCamera;
    this.btnMicroscope = btnMicroscope;
    this.btnSettings = btnSettings;
    this.btnTutorial = btnTutorial;
    this.flBannerCollapsible = flBannerCollapsible;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if given, only provides layout params during inflation.
    View root = inflater.inflate(R.layout.fragment_home, parent, false);
    // Requires a non-null parent when attachToParent is true, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeBinding bind(@NonNull View rootView) {
    // Holds the ID being looked up; after a break it still names the view that was missing.
    int id;
    missingId: {
      // bg_dim is the first lookup, so a layout missing both it and a later view reports bg_dim.
      id = R.id.bg_dim;
      View bgDim = ViewBindings.findChildViewById(rootView, id);
      if (bgDim == null) {
        break missingId;
      }

      id = R.id.btn_binocular;
      LinearLayout btnBinocular = ViewBindings.findChildViewById(rootView, id);
      if (btnBinocular == null) {
        break missingId;
      }

      id = R.id.btn_compass;
      LinearLayout btnCompass = ViewBindings.findChildViewById(rootView, id);
      if (btnCompass == null) {
        break missingId;
      }

      id = R.id.btn_glass;
      LinearLayout btnGlass = ViewBindings.findChildViewById(rootView, id);
      if (btnGlass == null) {
        break missingId;
      }

      id = R.id.btn_gun;
      LinearLayout btnGun = ViewBindings.findChildViewById(rootView, id);
      if (btnGun == null) {
        break missingId;
      }

      id = R.id.btn_magnify_camera;
      LinearLayout btnMagnifyCamera = ViewBindings.findChildViewById(rootView, id);
      if (btnMagnifyCamera == null) {
        break missingId;
      }

      id = R.id.btn_microscope;
      LinearLayout btnMicroscope = ViewBindings.findChildViewById(rootView, id);
      if (btnMicroscope == null) {
        break missingId;
      }

      id = R.id.btn_settings;
      TextView btnSettings = ViewBindings.findChildViewById(rootView, id);
      if (btnSettings == null) {
        break missingId;
      }

      id = R.id.btn_tutorial;
      TextView btnTutorial = ViewBindings.findChildViewById(rootView, id);
      if (btnTutorial == null) {
        break missingId;
      }

      id = R.id.fl_banner_collapsible;
      FrameLayout flBannerCollapsible = ViewBindings.findChildViewById(rootView, id);
      if (flBannerCollapsible == null) {
        break missingId;
      }

      // Reached only when all ten lookups succeeded; a root that is not a ConstraintLayout throws
      // ClassCastException here.
      return new FragmentHomeBinding((ConstraintLayout) rootView, bgDim, btnBinocular, btnCompass,
          btnGlass, btnGun, btnMagnifyCamera, btnMicroscope, btnSettings, btnTutorial,
          flBannerCollapsible);
    }
    // Example: with btn_gun absent, the five earlier lookups pass, id is left at R.id.btn_gun, and
    // the message ends with its name in package:id/btn_gun form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
