/*
 * Holds typed references to the root and twenty-seven views of the fragment_magnify_camera layout,
 * so callers can reach them without repeated findViewById calls. A caller either uses inflate,
 * which builds the tree from that layout and passes its root to bind, or calls bind on a root it
 * already has. bind looks up every required view in a fixed order and passes them to the private
 * constructor, so a binding exists only when all of them were found. The first view that is
 * missing stops the process with a NullPointerException that names its resource. All fields are
 * final and set once, so a binding keeps pointing at the same view instances for as long as it
 * lives.
 */
package com.an.magnifyingglass.flashlight.zoom.magnifier.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.camera.view.PreviewView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.an.magnifyingglass.flashlight.zoom.magnifier.R;

import github.hongbeomi.dividerseekbar.DividerSeekBar;

public final class FragmentMagnifyCameraBinding implements ViewBinding {
  /**
   * Private, and reachable only through getRoot, which hands it out already typed as
   * ConstraintLayout because bind casts the root to that type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as plain View, so only View methods can be used on it without a cast.
   */
  @NonNull
  public final View ads;

  @NonNull
  public final AppCompatImageButton btnAdjustBrightness;

  @NonNull
  public final AppCompatImageButton btnAdjustZoom;

  @NonNull
  public final AppCompatImageButton btnCapture;

  @NonNull
  public final AppCompatImageButton btnClear;

  @NonNull
  public final AppCompatImageButton btnClose;

  @NonNull
  public final AppCompatImageButton btnFlash;

  @NonNull
  public final AppCompatImageButton btnGallery;

  /**
   * Unlike its neighbours, this is a text view rather than an image button, and btnPhoto and
   * btnVideo are plain TextViews, so they take text calls rather than image ones.
   */
  @NonNull
  public final AppCompatTextView btnGetText;

  @NonNull
  public final TextView btnPhoto;

  @NonNull
  public final AppCompatImageButton btnSave;

  @NonNull
  public final AppCompatImageButton btnShare;

  @NonNull
  public final AppCompatImageButton btnSwitchCamera;

  @NonNull
  public final TextView btnVideo;

  @NonNull
  public final LinearLayout cameraModeSwitcher;

  @NonNull
  public final PreviewView cameraView;

  @NonNull
  public final RelativeLayout layoutAdjust;

  /**
   * Plain View, like ads, so it offers no type-specific API.
   */
  @NonNull
  public final View redDot;

  @NonNull
  public final LinearLayout rl;

  @NonNull
  public final RelativeLayout rlTakePhoto;

  /**
   * Typed as the DividerSeekBar library class rather than AppCompatSeekBar like seekBarBrightness,
   * so the two seek bars expose different APIs.
   */
  @NonNull
  public final DividerSeekBar seekBar;

  @NonNull
  public final AppCompatSeekBar seekBarBrightness;

  @NonNull
  public final AppCompatImageView toolView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvRecordTime;

  @NonNull
  public final TextView tvZoomLevel;

  @NonNull
  public final TextView zoomNote;

  private FragmentMagnifyCameraBinding(@NonNull ConstraintLayout rootView, @NonNull View ads,
      @NonNull AppCompatImageButton btnAdjustBrightness,
      @NonNull AppCompatImageButton btnAdjustZoom, @NonNull AppCompatImageButton btnCapture,
      @NonNull AppCompatImageButton btnClear, @NonNull AppCompatImageButton btnClose,
      @NonNull AppCompatImageButton btnFlash, @NonNull AppCompatImageButton btnGallery,
      @NonNull AppCompatTextView btnGetText, @NonNull TextView btnPhoto,
      @NonNull AppCompatImageButton btnSave, @NonNull AppCompatImageButton btnShare,
      @NonNull AppCompatImageButton btnSwitchCamera, @NonNull TextView btnVideo,
      @NonNull LinearLayout cameraModeSwitcher, @NonNull PreviewView cameraView,
      @NonNull RelativeLayout layoutAdjust, @NonNull View redDot, @NonNull LinearLayout rl,
      @NonNull RelativeLayout rlTakePhoto, @NonNull DividerSeekBar seekBar,
      @NonNull AppCompatSeekBar seekBarBrightness, @NonNull AppCompatImageView toolView,
      @NonNull Toolbar toolbar, @NonNull TextView tvRecordTime, @NonNull TextView tvZoomLevel,
      @NonNull TextView zoomNote) {
    // References are stored as given; the views stay in the tree that bind searched.
    this.rootView = rootView;
    this.ads = ads;
    this.btnAdjustBrightness = btnAdjustBrightness;
    this.btnAdjustZoom = btnAdjustZoom;
    this.btnCapture = btnCapture;
    this.btnClear = btnClear;
    this.btnClose = btnClose;
    this.btnFlash = btnFlash;
    this.btnGallery = btnGallery;
    this.btnGetText = btnGetText;
    this.btnPhoto = btnPhoto;
    this.btnSave = btnSave;
    this.btnShare = btnShare;
    this.btnSwitchCamera = btnSwitchCamera;
    this.btnVideo = btnVideo;
    this.cameraModeSwitcher = cameraModeSwitcher;
    this.cameraView = cameraView;
    this.layoutAdjust = layoutAdjust;
    this.redDot = redDot;
    this.rl = rl;
    this.rlTakePhoto = rlTakePhoto;
    this.seekBar = seekBar;
    this.seekBarBrightness = seekBarBrightness;
    this.toolView = toolView;
    this.toolbar = toolbar;
    this.tvRecordTime = tvRecordTime;
    this.tvZoomLevel = tvZoomLevel;
    this.zoomNote = zoomNote;
  }

  /**
   * Returns the same ConstraintLayout that bind received, never a copy or a wrapper.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root is neither attached nor given layout params from a parent, so the
   * caller must add it to a container itself.
   */
  @NonNull
  public static FragmentMagnifyCameraBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMagnifyCameraBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching, because attaching there would make inflate
    // return the parent instead of the layout root; parent is used only to build the root's layout
    // params, and attaching is done by the addView below.
    View root = inflater.inflate(R.layout.fragment_magnify_camera, parent, false);
    // A true flag with a null parent throws a NullPointerException at addView, so callers that ask
    // to attach must supply a parent.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the root has been added, so if a view is missing, the exception is thrown
    // with the root already in the parent.
    return bind(root);
  }

  /**
   * rootView must be the root of this layout and a ConstraintLayout; if it is not, the cast at the
   * end throws ClassCastException, but only after all twenty-seven lookups have succeeded.
   */
  @NonNull
  public static FragmentMagnifyCameraBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Every lookup writes its resource id into id before searching, so a break always leaves id
    // naming the view that was not found, and the code after this block reports that id.
    missingId: {
      id = R.id.ads;
      // Searches the views below rootView by id; a null result means this layout has no view with
      // that id.
      View ads = ViewBindings.findChildViewById(rootView, id);
      if (ads == null) {
        break missingId;
      }

      id = R.id.btn_adjust_brightness;
      AppCompatImageButton btnAdjustBrightness = ViewBindings.findChildViewById(rootView, id);
      if (btnAdjustBrightness == null) {
        break missingId;
      }

      id = R.id.btn_adjust_zoom;
      AppCompatImageButton btnAdjustZoom = ViewBindings.findChildViewById(rootView, id);
      if (btnAdjustZoom == null) {
        break missingId;
      }

      id = R.id.btn_capture;
      AppCompatImageButton btnCapture = ViewBindings.findChildViewById(rootView, id);
      if (btnCapture == null) {
        break missingId;
      }

      id = R.id.btn_clear;
      AppCompatImageButton btnClear = ViewBindings.findChildViewById(rootView, id);
      if (btnClear == null) {
        break missingId;
      }

      id = R.id.btn_close;
      AppCompatImageButton btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btn_flash;
      AppCompatImageButton btnFlash = ViewBindings.findChildViewById(rootView, id);
      if (btnFlash == null) {
        break missingId;
      }

      id = R.id.btn_gallery;
      AppCompatImageButton btnGallery = ViewBindings.findChildViewById(rootView, id);
      if (btnGallery == null) {
        break missingId;
      }

      id = R.id.btn_get_text;
      AppCompatTextView btnGetText = ViewBindings.findChildViewById(rootView, id);
      if (btnGetText == null) {
        break missingId;
      }

      id = R.id.btn_photo;
      TextView btnPhoto = ViewBindings.findChildViewById(rootView, id);
      if (btnPhoto == null) {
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

      id = R.id.btn_switch_camera;
      AppCompatImageButton btnSwitchCamera = ViewBindings.findChildViewById(rootView, id);
      if (btnSwitchCamera == null) {
        break missingId;
      }

      id = R.id.btn_video;
      TextView btnVideo = ViewBindings.findChildViewById(rootView, id);
      if (btnVideo == null) {
        break missingId;
      }

      id = R.id.camera_mode_switcher;
      LinearLayout cameraModeSwitcher = ViewBindings.findChildViewById(rootView, id);
      if (cameraModeSwitcher == null) {
        break missingId;
      }

      id = R.id.camera_view;
      PreviewView cameraView = ViewBindings.findChildViewById(rootView, id);
      if (cameraView == null) {
        break missingId;
      }

      id = R.id.layout_adjust;
      RelativeLayout layoutAdjust = ViewBindings.findChildViewById(rootView, id);
      if (layoutAdjust == null) {
        break missingId;
      }

      id = R.id.redDot;
      View redDot = ViewBindings.findChildViewById(rootView, id);
      if (redDot == null) {
        break missingId;
      }

      id = R.id.rl;
      LinearLayout rl = ViewBindings.findChildViewById(rootView, id);
      if (rl == null) {
        break missingId;
      }

      id = R.id.rl_take_photo;
      RelativeLayout rlTakePhoto = ViewBindings.findChildViewById(rootView, id);
      if (rlTakePhoto == null) {
        break missingId;
      }

      id = R.id.seek_bar;
      DividerSeekBar seekBar = ViewBindings.findChildViewById(rootView, id);
      if (seekBar == null) {
        break missingId;
      }

      id = R.id.seek_bar_brightness;
      AppCompatSeekBar seekBarBrightness = ViewBindings.findChildViewById(rootView, id);
      if (seekBarBrightness == null) {
        break missingId;
      }

      id = R.id.tool_view;
      AppCompatImageView toolView = ViewBindings.findChildViewById(rootView, id);
      if (toolView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_record_time;
      TextView tvRecordTime = ViewBindings.findChildViewById(rootView, id);
      if (tvRecordTime == null) {
        break missingId;
      }

      id = R.id.tv_zoom_level;
      TextView tvZoomLevel = ViewBindings.findChildViewById(rootView, id);
      if (tvZoomLevel == null) {
        break missingId;
      }

      id = R.id.zoom_note;
      TextView zoomNote = ViewBindings.findChildViewById(rootView, id);
      if (zoomNote == null) {
        break missingId;
      }

      // Reached only when no lookup broke out of the block, so every argument is non-null.
      return new FragmentMagnifyCameraBinding((ConstraintLayout) rootView, ads, btnAdjustBrightness,
          btnAdjustZoom, btnCapture, btnClear, btnClose, btnFlash, btnGallery, btnGetText, btnPhoto,
          btnSave, btnShare, btnSwitchCamera, btnVideo, cameraModeSwitcher, cameraView,
          layoutAdjust, redDot, rl, rlTakePhoto, seekBar, seekBarBrightness, toolView, toolbar,
          tvRecordTime, tvZoomLevel, zoomNote);
    }
    // For example, if the layout has no btn_capture, the break leaves id = R.id.btn_capture,
    // getResourceName returns it as "package:id/btn_capture", and the message reads "Missing
    // required view with ID: " followed by that name.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is thrown as an error rather than returned as null, so callers never receive
    // a partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
