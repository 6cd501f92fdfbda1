/*
 * Gives typed access to the six named views inside the fragment_pdf layout tree. inflate builds
 * the tree from the layout resource and hands its root to bind. bind can also be called directly
 * on an existing tree. It resolves every child before calling the private constructor, so an
 * instance exists only when all six were found; otherwise bind throws. The object holds nothing
 * but these view references.
 */
package com.an.magnifyingglass.flashlight.zoom.magnifier.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.an.magnifyingglass.flashlight.zoom.magnifier.R;

public final class FragmentPdfBinding implements ViewBinding {
  /**
   * bind casts the given view to ConstraintLayout for this field, so a root of another type fails
   * there with a ClassCastException rather than with the missing-view error.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RelativeLayout btnSelectFromDevice;

  @NonNull
  public final FrameLayout flBannerCollapsible;

  @NonNull
  public final AppCompatImageView ivPdf1;

  @NonNull
  public final AppCompatImageView ivPdf2;

  @NonNull
  public final LinearLayout llPdf1;

  @NonNull
  public final LinearLayout llPdf2;

  private FragmentPdfBinding(@NonNull ConstraintLayout rootView,
      @NonNull RelativeLayout btnSelectFromDevice, @NonNull FrameLayout flBannerCollapsible,
      @NonNull AppCompatImageView ivPdf1, @NonNull AppCompatImageView ivPdf2,
      @NonNull LinearLayout llPdf1, @NonNull LinearLayout llPdf2) {
    this.rootView = rootView;
    this.btnSelectFromDevice = btnSelectFromDevice;
    this.flBannerCollapsible = flBannerCollapsible;
    this.ivPdf1 = ivPdf1;
    this.ivPdf2 = ivPdf2;
    this.llPdf1 = llPdf1;
    this.llPdf2 = llPdf2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPdfBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPdfBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here so that inflate returns the layout root itself, which bind
    // needs. A non-null parent still supplies layout parameters, and attaching is done separately
    // below.
    View root = inflater.inflate(R.layout.fragment_pdf, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true; with a null parent this call
      // throws before bind runs.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPdfBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one is reported by its ID.
    int id;
    // A failed lookup breaks out of this block with id still holding the ID just tried, so the
    // code after the block names exactly that view.
    missingId: {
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

      id = R.id.iv_pdf1;
      AppCompatImageView ivPdf1 = ViewBindings.findChildViewById(rootView, id);
      if (ivPdf1 == null) {
        break missingId;
      }

      id = R.id.iv_pdf2;
      AppCompatImageView ivPdf2 = ViewBindings.findChildViewById(rootView, id);
      if (ivPdf2 == null) {
        break missingId;
      }

      id = R.id.ll_pdf1;
      LinearLayout llPdf1 = ViewBindings.findChildViewById(rootView, id);
      if (llPdf1 == null) {
        break missingId;
      }

      id = R.id.ll_pdf2;
      LinearLayout llPdf2 = ViewBindings.findChildViewById(rootView, id);
      if (llPdf2 == null) {
        break missingId;
      }

      // Reached only when all six lookups succeeded. ivPdf1/ivPdf2 and llPdf1/llPdf2 share types,
      // so swapping either pair in this argument list would still compile but assign the wrong
      // views.
      return new FragmentPdfBinding((ConstraintLayout) rootView, btnSelectFromDevice,
          flBannerCollapsible, ivPdf1, ivPdf2, llPdf1, llPdf2);
    }
    // getResourceName gives the full name in package:type/entry form, so a missing iv_pdf2 yields
    // a message ending in :id/iv_pdf2.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
