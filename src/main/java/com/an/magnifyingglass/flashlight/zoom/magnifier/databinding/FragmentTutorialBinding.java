/*
 * Gives typed access to the views of the fragment_tutorial layout: a toolbar, a back button, a
 * title, a scroll view, a FrameLayout, and for each of brightness, flash, scan and zoom two image
 * views plus a title text and a description text. Both inflate overloads hand the layout root to
 * bind, which resolves all twenty-one ids in field order and constructs the object only when every
 * one is found. A missing view stops the lookup at once, and the thrown message names that id. The
 * ConstraintLayout root is reachable only through getRoot.
 */
package com.an.magnifyingglass.flashlight.zoom.magnifier.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.an.magnifyingglass.flashlight.zoom.magnifier.R;

public final class FragmentTutorialBinding implements ViewBinding {
  /**
   * bind casts its argument to this type, so the layout's root element must be a ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView brightness;

  @NonNull
  public final AppCompatImageButton btnBack;

  @NonNull
  public final AppCompatImageView flash;

  @NonNull
  public final FrameLayout frAds;

  @NonNull
  public final AppCompatImageView imgBrightness;

  @NonNull
  public final AppCompatImageView imgFlash;

  @NonNull
  public final AppCompatImageView imgScan;

  @NonNull
  public final AppCompatImageView imgZoom;

  @NonNull
  public final AppCompatImageView scan;

  @NonNull
  public final ScrollView scrollView2;

  /**
   * The ids title, toolbar and btn_back are also bound by the video viewer layout; there is no
   * clash because bind searches only under the root it is given, so each binding finds the views
   * of its own layout.
   */
  @NonNull
  public final TextView title;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tutorialBrightnessDesc;

  @NonNull
  public final TextView tutorialBrightnessTitle;

  @NonNull
  public final TextView tutorialFlashDesc;

  @NonNull
  public final TextView tutorialFlashTitle;

  @NonNull
  public final TextView tutorialScanDesc;

  @NonNull
  public final TextView tutorialScanTitle;

  @NonNull
  public final TextView tutorialZoomDesc;

  @NonNull
  public final TextView tutorialZoomTitle;

  @NonNull
  public final AppCompatImageView zoom;

  /**
   * Twenty-one arguments in field order; many share a type, such as the eight TextViews, so
   * passing two of them in swapped positions still compiles and would bind the wrong views.
   */
  private FragmentTutorialBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView brightness, @NonNull AppCompatImageButton btnBack,
      @NonNull AppCompatImageView flash, @NonNull FrameLayout frAds,
      @NonNull AppCompatImageView imgBrightness, @NonNull AppCompatImageView imgFlash,
      @NonNull AppCompatImageView imgScan, @NonNull AppCompatImageView imgZoom,
      @NonNull AppCompatImageView scan, @NonNull ScrollView scrollView2, @NonNull TextView title,
      @NonNull Toolbar toolbar, @NonNull TextView tutorialBrightnessDesc,
      @NonNull TextView tutorialBrightnessTitle, @NonNull TextView tutorialFlashDesc,
      @NonNull TextView tutorialFlashTitle, @NonNull TextView tutorialScanDesc,
      @NonNull TextView tutorialScanTitle, @NonNull TextView tutorialZoomDesc,
      @NonNull TextView tutorialZoomTitle, @NonNull AppCompatImageView zoom) {
    this.rootView = rootView;
    this.brightness = brightness;
    this.btnBack = btnBack;
    this.flash = flash;
    this.frAds = frAds;
    this.imgBrightness = imgBrightness;
    this.imgFlash = imgFlash;
    this.imgScan = imgScan;
    this.imgZoom = imgZoom;
    this.scan = scan;
    this.scrollView2 = scrollView2;
    this.title = title;
    this.toolbar = toolbar;
    this.tutorialBrightnessDesc = tutorialBrightnessDesc;
    this.tutorialBrightnessTitle = tutorialBrightnessTitle;
    this.tutorialFlashDesc = tutorialFlashDesc;
    this.tutorialFlashTitle = tutorialFlashTitle;
    this.tutorialScanDesc = tutorialScanDesc;
    this.tutorialScanTitle = tutorialScanTitle;
    this.tutorialZoomDesc = tutorialZoomDesc;
    this.tutorialZoomTitle = tutorialZoomTitle;
    this.zoom = zoom;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTutorialBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's own layout_ attributes have no container to apply to, and the
    // root is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTutorialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is kept false so the call returns the layout root; attaching is done below by
    // addView, which needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_tutorial, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Fails with NullPointerException, never returning null, on the first id in field order that is
   * not found; the ids after it are then not looked up at all.
   */
  @NonNull
  public static FragmentTutorialBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.brightness;
      AppCompatImageView brightness = ViewBindings.findChildViewById(rootView, id);
      if (brightness == null) {
        break missingId;
      }

      id = R.id.btn_back;
      // The lookup result is assigned to the declared type, so a view under btn_back that is not
      // an AppCompatImageButton fails with a ClassCastException here rather than with the
      // missing-view message; the same holds for every lookup in this method.
      AppCompatImageButton btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.flash;
      AppCompatImageView flash = ViewBindings.findChildViewById(rootView, id);
      if (flash == null) {
        break missingId;
      }

      // frAds is looked up like every other id; its camel-case spelling only has to match the id
      // used in the layout.
      id = R.id.frAds;
      FrameLayout frAds = ViewBindings.findChildViewById(rootView, id);
      if (frAds == null) {
        break missingId;
      }

      id = R.id.img_brightness;
      AppCompatImageView imgBrightness = ViewBindings.findChildViewById(rootView, id);
      if (imgBrightness == null) {
        break missingId;
      }

      id = R.id.img_flash;
      AppCompatImageView imgFlash = ViewBindings.findChildViewById(rootView, id);
      if (imgFlash == null) {
        break missingId;
      }

      id = R.id.img_scan;
      AppCompatImageView imgScan = ViewBindings.findChildViewById(rootView, id);
      if (imgScan == null) {
        break missingId;
      }

      id = R.id.img_zoom;
      AppCompatImageView imgZoom = ViewBindings.findChildViewById(rootView, id);
      if (imgZoom == null) {
        break missingId;
      }

      id = R.id.scan;
      AppCompatImageView scan = ViewBindings.findChildViewById(rootView, id);
      if (scan == null) {
        break missingId;
      }

      id = R.id.scrollView2;
      ScrollView scrollView2 = ViewBindings.findChildViewById(rootView, id);
      if (scrollView2 == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tutorial_brightness_desc;
      TextView tutorialBrightnessDesc = ViewBindings.findChildViewById(rootView, id);
      if (tutorialBrightnessDesc == null) {
        break missingId;
      }

      id = R.id.tutorial_brightness_title;
      TextView tutorialBrightnessTitle = ViewBindings.findChildViewById(rootView, id);
      if (tutorialBrightnessTitle == null) {
        break missingId;
      }

      id = R.id.tutorial_flash_desc;
      TextView tutorialFlashDesc = ViewBindings.findChildViewById(rootView, id);
      if (tutorialFlashDesc == null) {
        break missingId;
      }

      id = R.id.tutorial_flash_title;
      TextView tutorialFlashTitle = ViewBindings.findChildViewById(rootView, id);
      if (tutorialFlashTitle == null) {
        break missingId;
      }

      id = R.id.tutorial_scan_desc;
      TextView tutorialScanDesc = ViewBindings.findChildViewById(rootView, id);
      if (tutorialScanDesc == null) {
        break missingId;
      }

      id = R.id.tutorial_scan_title;
      TextView tutorialScanTitle = ViewBindings.findChildViewById(rootView, id);
      if (tutorialScanTitle == null) {
        break missingId;
      }

      id = R.id.tutorial_zoom_desc;
      TextView tutorialZoomDesc = ViewBindings.findChildViewById(rootView, id);
      if (tutorialZoomDesc == null) {
        break missingId;
      }

      id = R.id.tutorial_zoom_title;
      TextView tutorialZoomTitle = ViewBindings.findChildViewById(rootView, id);
      if (tutorialZoomTitle == null) {
        break missingId;
      }

      id = R.id.zoom;
      AppCompatImageView zoom = ViewBindings.findChildViewById(rootView, id);
      if (zoom == null) {
        break missingId;
      }

      // Reached only after all twenty-one lookups succeed, so none of the arguments is null.
      return new FragmentTutorialBinding((ConstraintLayout) rootView, brightness, btnBack, flash,
          frAds, imgBrightness, imgFlash, imgScan, imgZoom, scan, scrollView2, title, toolbar,
          tutorialBrightnessDesc, tutorialBrightnessTitle, tutorialFlashDesc, tutorialFlashTitle,
          tutorialScanDesc, tutorialScanTitle, tutorialZoomDesc, tutorialZoomTitle, zoom);
    }
    // id still holds the constant of the lookup that failed; for example, with only
    // tutorial_scan_desc missing, the message ends in its resource name, of the form
    // package:id/tutorial_scan_desc.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
