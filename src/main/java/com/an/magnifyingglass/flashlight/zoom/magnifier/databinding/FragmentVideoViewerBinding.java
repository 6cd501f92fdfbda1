/*
 * Gives typed access to the fragment_video_viewer layout: a toolbar with a title, back, share,
 * delete and play/pause image buttons, a VideoView, a seek bar with progress and duration texts,
 * two plain Views and two RelativeLayouts. Both inflate overloads end in bind, which resolves all
 * fourteen ids in field order and constructs the object only when every one exists; the first
 * absent id is named in the thrown exception. Fields are final and set once by the private
 * constructor.
 */
package com.an.magnifyingglass.flashlight.zoom.magnifier.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.an.magnifyingglass.flashlight.zoom.magnifier.R;

public final class FragmentVideoViewerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed only as View, so any widget placed under the ads id satisfies bind; using methods of a
   * subtype needs a cast.
   */
  @NonNull
  public final View ads;

  @NonNull
  public final View bgDim;

  @NonNull
  public final AppCompatImageButton btnBack;

  /**
   * Here btn_delete is an AppCompatImageButton, while the video list layout binds the same id as
   * an AppCompatButton; each binding checks only its own layout.
   */
  @NonNull
  public final AppCompatImageButton btnDelete;

  @NonNull
  public final AppCompatImageButton btnPlayPause;

  @NonNull
  public final AppCompatImageButton btnShare;

  @NonNull
  public final RelativeLayout llSeekbar;

  @NonNull
  public final RelativeLayout rl;

  @NonNull
  public final SeekBar seekBar;

  @NonNull
  public final TextView title;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvVideoDuration;

  @NonNull
  public final TextView tvVideoProgress;

  @NonNull
  public final VideoView videoView;

  /**
   * Arguments follow field order; the two RelativeLayouts, the three TextViews and the four image
   * buttons share types, so swapping two of the same type compiles and binds the wrong view.
   */
  private FragmentVideoViewerBinding(@NonNull ConstraintLayout rootView, @NonNull View ads,
      @NonNull View bgDim, @NonNull AppCompatImageButton btnBack,
      @NonNull AppCompatImageButton btnDelete, @NonNull AppCompatImageButton btnPlayPause,
      @NonNull AppCompatImageButton btnShare, @NonNull RelativeLayout llSeekbar,
      @NonNull RelativeLayout rl, @NonNull SeekBar seekBar, @NonNull TextView title,
      @NonNull Toolbar toolbar, @NonNull TextView tvVideoDuration,
      @NonNull TextView tvVideoProgress, @NonNull VideoView videoView) {
    this.rootView = rootView;
    this.ads = ads;
    this.bgDim = bgDim;
    this.btnBack = btnBack;
    this.btnDelete = btnDelete;
    this.btnPlayPause = btnPlayPause;
    this.btnShare = btnShare;
    this.llSeekbar = llSeekbar;
    this.rl = rl;
    this.seekBar = seekBar;
    this.title = title;
    this.toolbar = toolbar;
    this.tvVideoDuration = tvVideoDuration;
    this.tvVideoProgress = tvVideoProgress;
    this.videoView = videoView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentVideoViewerBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is neither attached nor given layout parameters for a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentVideoViewerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's layout parameters; with attachToRoot false the layout root
    // comes back, and addView below attaches it, which requires a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_video_viewer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException on the first id, in field order, with no matching view; the
   * lookups after it do not run.
   */
  @NonNull
  public static FragmentVideoViewerBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.ads;
      View ads = ViewBindings.findChildViewById(rootView, id);
      if (ads == null) {
        break missingId;
      }

      id = R.id.bg_dim;
      View bgDim = ViewBindings.findChildViewById(rootView, id);
      if (bgDim == null) {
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

      id = R.id.btn_play_pause;
      AppCompatImageButton btnPlayPause = ViewBindings.findChildViewById(rootView, id);
      if (btnPlayPause == null) {
        break missingId;
      }

      id = R.id.btn_share;
      AppCompatImageButton btnShare = ViewBindings.findChildViewById(rootView, id);
      if (btnShare == null) {
        break missingId;
      }

      id = R.id.ll_seekbar;
      RelativeLayout llSeekbar = ViewBindings.findChildViewById(rootView, id);
      if (llSeekbar == null) {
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

      id = R.id.tv_video_duration;
      TextView tvVideoDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvVideoDuration == null) {
        break missingId;
      }

      id = R.id.tv_video_progress;
      TextView tvVideoProgress = ViewBindings.findChildViewById(rootView, id);
      if (tvVideoProgress == null) {
        break missingId;
      }

      id = R.id.video_view;
      VideoView videoView = ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }

      // All fourteen lookups succeeded to get here; the cast still requires the root element to be
      // a ConstraintLayout, or a ClassCastException is thrown.
      return new FragmentVideoViewerBinding((ConstraintLayout) rootView, ads, bgDim, btnBack,
          btnDelete, btnPlayPause, btnShare, llSeekbar, rl, seekBar, title, toolbar, tvVideoDuration,
          tvVideoProgress, videoView);
    }
    // With both seek_bar and video_view missing, the break happens at seek_bar, so only seek_bar's
    // resource name, of the form package:id/seek_bar, appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
