/*
 * Gives typed, non-null access to the sixteen views of the fragment_view_photo layout through
 * fields, so no repeated lookups are needed. The inflate overloads build the layout and hand its
 * root to bind, and code that already has the root calls bind directly. bind looks up every
 * required id in a fixed order. It returns a binding holding all of them, or throws naming the
 * first id it could not find. The root must be a ConstraintLayout, since bind casts it.
 */
package com.an.magnifyingglass.flashlight.zoom.magnifier.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.github.barteksc.pdfviewer.PDFView;
import com.github.chrisbanes.photoview.PhotoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.an.magnifyingglass.flashlight.zoom.magnifier.R;

public final class FragmentViewPhotoBinding implements ViewBinding {
  /**
   * Root of the inflated layout, reachable only through getRoot; every view field below is a
   * descendant of it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout ads;

  @NonNull
  public final AppCompatImageButton btnAdjustZoom;

  @NonNull
  public final AppCompatImageButton btnBack;

  @NonNull
  public final AppCompatImageButton btnDelete;

  @NonNull
  public final LinearLayout btnGetText;

  @NonNull
  public final AppCompatImageButton btnSave;

  @NonNull
  public final AppCompatImageButton btnShare;

  @NonNull
  public final ImageView imgYt;

  @NonNull
  public final LinearLayout layoutAdjust;

  @NonNull
  public final PDFView pdfViewer;

  @NonNull
  public final PhotoView photoView;

  @NonNull
  public final RelativeLayout rl;

  @NonNull
  public final SeekBar seekBar;

  @NonNull
  public final TextView title;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvZoomLevel;

  private FragmentViewPhotoBinding(@NonNull ConstraintLayout rootView, @NonNull FrameLayout ads, @NonNull AppCompatImageButton btnAdjustZoom, @NonNull AppCompatImageButton btnBack, @NonNull AppCompatImageButton btnDelete, @NonNull LinearLayout btnGetText, @NonNull AppCompatImageButton btnSave, @NonNull AppCompatImageButton btnShare, @NonNull ImageView imgYt, @NonNull LinearLayout layoutAdjust, @NonNull PDFView pdfViewer, @NonNull PhotoView photoView, @NonNull RelativeLayout rl, @NonNull SeekBar seekBar, @NonNull TextView title, @NonNull Toolbar toolbar, @NonNull TextView tvZoomLevel) {
    this.rootView = rootView;
    this.ads = ads;
    this.btnAdjustZoom = btnAdjustZoom;
    this.btnBack = btnBack;
    this.btnDelete = btnDelete;
    this.btnGetText = btnGetText;
    this.btnSave = btnSave;
    this.btnShare = btnShare;
    this.imgYt = imgYt;
    this.layoutAdjust = layoutAdjust;
    this.pdfViewer = pdfViewer;
    this.photoView = photoView;
    this.rl = rl;
    this.seekBar = seekBar;
    this.title = title;
    this.toolbar = toolbar;
    this.tvZoomLevel = tvZoomLevel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentViewPhotoBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the root gets no layout params from a
    // container and the caller must add it to a view tree itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentViewPhotoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach false and adds the root by hand afterwards, so bind receives the
    // layout root rather than the parent. The parent is still passed so the root's layout params
    // are built for it. attachToParent true requires a non-null parent, since addView is called on
    // it.
    View root = inflater.inflate(R.layout.fragment_view_photo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentViewPhotoBinding bind(@NonNull View rootView) {
    // Holds the id currently being looked up, so after a break it still names the missing view for
    // the message below.
    int id;
    // Any lookup that returns null breaks out of this block to the throw; only a complete set of
    // views reaches the return inside it.
    missingId: {
      id = R.id.ads;
      // findChildViewById searches the root's descendants and returns null when no view has this
      // id. A view with the id but another type fails at this assignment with ClassCastException
      // instead of taking the break.
      FrameLayout ads = ViewBindings.findChildViewById(rootView, id);
      if (ads == null) {
        break missingId;
      }

      id = R.id.btn_adjust_zoom;
      AppCompatImageButton btnAdjustZoom = ViewBindings.findChildViewById(rootView, id);
      if (btnAdjustZoom == null) {
        break missingId;
      }

      id = R.id.btn_back;
      AppCompatImageButton btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btn_delete;
      AppCompatImageButton btnDelete = ViewBindings.findChildViewById(rootView, id);
      if (btnDelete == null) {
        break missingId;
      }

      id = R.id.btn_get_text;
      LinearLayout btnGetText = ViewBindings.findChildViewById(rootView, id);
      if (btnGetText == null) {
        break missingId;
      }

      id = R.id.btn_save;
      AppCompatImageButton btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.btn_share;
      AppCompatImageButton btnShare = ViewBindings.findChildViewById(rootView, id);
      if (btnShare == null) {
        break missingId;
      }

      id = R.id.imgYt;
      ImageView imgYt = ViewBindings.findChildViewById(rootView, id);
      if (imgYt == null) {
        break missingId;
      }

      id = R.id.layout_adjust;
      LinearLayout layoutAdjust = ViewBindings.findChildViewById(rootView, id);
      if (layoutAdjust == null) {
        break missingId;
      }

      id = R.id.pdf_viewer;
      PDFView pdfViewer = ViewBindings.findChildViewById(rootView, id);
      if (pdfViewer == null) {
        break missingId;
      }

      id = R.id.photo_view;
      PhotoView photoView = ViewBindings.findChildViewById(rootView, id);
      if (photoView == null) {
        break missingId;
      }

      id = R.id.rl;
      RelativeLayout rl = ViewBindings.findChildViewById(rootView, id);
      if (rl == null) {
        break missingId;
      }

      id = R.id.seek_bar;
      SeekBar seekBar = ViewBindings.findChildViewById(rootView, id);
      if (seekBar == null) {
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

      id = R.id.tv_zoom_level;
      TextView tvZoomLevel = ViewBindings.findChildViewById(rootView, id);
      if (tvZoomLevel == null) {
        break missingId;
      }

      // The cast runs only after all sixteen lookups succeed, so a root that is not a
      // ConstraintLayout throws ClassCastException here.
      return new FragmentViewPhotoBinding((ConstraintLayout) rootView, ads, btnAdjustZoom, btnBack, btnDelete, btnGetText, btnSave, btnShare, imgYt, layoutAdjust, pdfViewer, photoView, rl, seekBar, title, toolbar, tvZoomLevel);
    }
    // getResourceName gives the full package:type/entry name, so a missing tv_zoom_level yields a
    // message ending in id/tv_zoom_level.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
