/*
 * Binds the camera-roll screen's root and its seven required children, among them the tab layout
 * and pager, into final fields. bind looks the children up in a fixed order inside a labeled
 * block. The first miss breaks out while id still holds the ID just tried, so the error names
 * exactly that view. inflate creates the layout, optionally attaches it, then binds it.
 */
package com.an.magnifyingglass.flashlight.zoom.magnifier.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;
import com.google.android.material.tabs.TabLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.an.magnifyingglass.flashlight.zoom.magnifier.R;

public final class FragmentCameraRollBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageButton btnBack;

  @NonNull
  public final AppCompatImageButton btnClear;

  @NonNull
  public final RelativeLayout btnSelectFromDevice;

  @NonNull
  public final FrameLayout flBannerCollapsible;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final TextView title;

  @NonNull
  public final ViewPager2 viewPager;

  /**
   * Private, so instances come only from bind, after every view has been found.
   */
  private FragmentCameraRollBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatImageButton btnBack, @NonNull AppCompatImageButton btnClear, @NonNull RelativeLayout btnSelectFromDevice, @NonNull FrameLayout flBannerCollapsible, @NonNull TabLayout tabLayout, @NonNull TextView title, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnClear = btnClear;
    this.btnSelectFromDevice = btnSelectFromDevice;
    this.flBannerCollapsible = flBannerCollapsible;
    this.tabLayout = tabLayout;
    this.title = title;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCameraRollBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCameraRollBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated against the parent for its layout params only; attaching is a separate step so
    // inflate and bind stay independent.
    View root = inflater.inflate(R.layout.fragment_camera_roll, parent, false);
    // attachToParent true with a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCameraRollBinding bind(@NonNull View rootView) {
    // Set before each lookup, so on leaving the block it names the view that was not found.
    int id;
    // Breaking out is the only way to reach the exception; when every lookup succeeds the method
    // returns from inside the block.
    missingId: {
      id = R.id.btn_back;
      AppCompatImageButton btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btn_clear;
      AppCompatImageButton btnClear = ViewBindings.findChildViewById(rootView, id);
      if (btnClear == null) {
        break missingId;
      }

      id = R.id.btn_select_from_device;
      RelativeLayout btnSelectFromDevice = ViewBindings.findChildViewById(rootView, id);
      if (btnSelectFromDevice == null) {
        break missingId;
      }

      id = R.id.fl_banner_collapsible;
      FrameLayout flBannerCollapsible = ViewBindings.findChildViewById(rootView, id);
      if (flBannerCollapsible == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The root itself is cast, so a root of another type throws ClassCastException instead of
      // the missing-view error.
      return new FragmentCameraRollBinding((ConstraintLayout) rootView, btnBack, btnClear, btnSelectFromDevice, flBannerCollapsible, tabLayout, title, viewPager);
    }
    // Example: if btn_clear is absent, id still holds R.id.btn_clear, and the message ends with
    // its name in package:id/btn_clear form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
