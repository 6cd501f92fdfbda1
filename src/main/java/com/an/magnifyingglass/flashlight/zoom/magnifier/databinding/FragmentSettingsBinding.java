/*
 * Gives typed access to eighteen named views of the fragment_settings layout tree: a back button,
 * a toolbar, clickable rows, image views, two switches, a text view and a plain view. inflate
 * creates the tree from the layout resource and passes its root to bind. bind checks for every
 * view in a fixed order and builds the instance only once all are found. Callers therefore never
 * see a partly filled binding: either every field refers to a view in this tree or bind throws. No
 * state is kept besides these references.
 */
package com.an.magnifyingglass.flashlight.zoom.magnifier.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.an.magnifyingglass.flashlight.zoom.magnifier.R;

public final class FragmentSettingsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Declared as plain View, so any view class carrying this ID satisfies the lookup.
   */
  @NonNull
  public final View bgDim;

  @NonNull
  public final AppCompatImageButton btnBack;

  @NonNull
  public final RelativeLayout btnFloating;

  @NonNull
  public final RelativeLayout btnLanguage;

  @NonNull
  public final RelativeLayout btnPolicy;

  @NonNull
  public final RelativeLayout btnRating;

  @NonNull
  public final RelativeLayout btnShare;

  @NonNull
  public final RelativeLayout btnSound;

  @NonNull
  public final AppCompatImageView ivFeedback;

  @NonNull
  public final AppCompatImageView ivFloating;

  @NonNull
  public final AppCompatImageView ivLanguage;

  @NonNull
  public final AppCompatImageView ivRate;

  @NonNull
  public final AppCompatImageView ivShare;

  @NonNull
  public final AppCompatImageView ivSound;

  @NonNull
  public final SwitchCompat switchFloating;

  @NonNull
  public final SwitchCompat switchSound;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvCurrentLanguage;

  /**
   * Takes the root plus eighteen views by position. Six RelativeLayouts share a type, and so do
   * six AppCompatImageViews, so a reordered argument list still compiles but binds rows or icons
   * to the wrong fields.
   */
  private FragmentSettingsBinding(@NonNull ConstraintLayout rootView, @NonNull View bgDim,
      @NonNull AppCompatImageButton btnBack, @NonNull RelativeLayout btnFloating,
      @NonNull RelativeLayout btnLanguage, @NonNull RelativeLayout btnPolicy,
      @NonNull RelativeLayout btnRating, @NonNull RelativeLayout btnShare,
      @NonNull RelativeLayout btnSound, @NonNull AppCompatImageView ivFeedback,
      @NonNull AppCompatImageView ivFloating, @NonNull AppCompatImageView ivLanguage,
      @NonNull AppCompatImageView ivRate, @NonNull AppCompatImageView ivShare,
      @NonNull AppCompatImageView ivSound, @NonNull SwitchCompat switchFloating,
      @NonNull SwitchCompat switchSound, @NonNull Toolbar toolbar,
      @NonNull TextView tvCurrentLanguage) {
    this.rootView = rootView;
    this.bgDim = bgDim;
    this.btnBack = btnBack;
    this.btnFloating = btnFloating;
    this.btnLanguage = btnLanguage;
    this.btnPolicy = btnPolicy;
    this.btnRating = btnRating;
    this.btnShare = btnShare;
    this.btnSound = btnSound;
    this.ivFeedback = ivFeedback;
    this.ivFloating = ivFloating;
    this.ivLanguage = ivLanguage;
    this.ivRate = ivRate;
    this.ivShare = ivShare;
    this.ivSound = ivSound;
    this.switchFloating = switchFloating;
    this.switchSound = switchSound;
    this.toolbar = toolbar;
    this.tvCurrentLanguage = tvCurrentLanguage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Same as inflate(inflater, null, false): the root is created without a parent, so it is left
   * unattached and gets no container layout parameters.
   */
  @NonNull
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed at false so the call returns the layout root instead of the parent; a
    // non-null parent still lends its layout parameters.
    View root = inflater.inflate(R.layout.fragment_settings, parent, false);
    if (attachToParent) {
      // Needs a non-null parent when attachToParent is true; with null this throws and bind is
      // never reached.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSettingsBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one is reported by its ID.
    int id;
    // Lookups run in field order, and the first null leaves the block, so only the earliest
    // missing view is reported. For example, if both btn_policy and iv_rate were absent, only
    // btn_policy would be named.
    missingId: {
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

      id = R.id.btn_floating;
      RelativeLayout btnFloating = ViewBindings.findChildViewById(rootView, id);
      if (btnFloating == null) {
        break missingId;
      }

      id = R.id.btn_language;
      RelativeLayout btnLanguage = ViewBindings.findChildViewById(rootView, id);
      if (btnLanguage == null) {
        break missingId;
      }

      id = R.id.btn_policy;
      RelativeLayout btnPolicy = ViewBindings.findChildViewById(rootView, id);
      if (btnPolicy == null) {
        break missingId;
      }

      id = R.id.btn_rating;
      RelativeLayout btnRating = ViewBindings.findChildViewById(rootView, id);
      if (btnRating == null) {
        break missingId;
      }

      id = R.id.btn_share;
      RelativeLayout btnShare = ViewBindings.findChildViewById(rootView, id);
      if (btnShare == null) {
        break missingId;
      }

      id = R.id.btn_sound;
      RelativeLayout btnSound = ViewBindings.findChildViewById(rootView, id);
      if (btnSound == null) {
        break missingId;
      }

      id = R.id.iv_feedback;
      AppCompatImageView ivFeedback = ViewBindings.findChildViewById(rootView, id);
      if (ivFeedback == null) {
        break missingId;
      }

      id = R.id.iv_floating;
      AppCompatImageView ivFloating = ViewBindings.findChildViewById(rootView, id);
      if (ivFloating == null) {
        break missingId;
      }

      id = R.id.iv_language;
      AppCompatImageView ivLanguage = ViewBindings.findChildViewById(rootView, id);
      if (ivLanguage == null) {
        break missingId;
      }

      id = R.id.iv_rate;
      AppCompatImageView ivRate = ViewBindings.findChildViewById(rootView, id);
      if (ivRate == null) {
        break missingId;
      }

      id = R.id.iv_share;
      AppCompatImageView ivShare = ViewBindings.findChildViewById(rootView, id);
      if (ivShare == null) {
        break missingId;
      }

      id = R.id.iv_sound;
      AppCompatImageView ivSound = ViewBindings.findChildViewById(rootView, id);
      if (ivSound == null) {
        break missingId;
      }

      // The result is cast to SwitchCompat at this assignment, so a view of another class with
      // this ID makes bind fail with a ClassCastException rather than the missing-view error.
      id = R.id.switch_floating;
      SwitchCompat switchFloating = ViewBindings.findChildViewById(rootView, id);
      if (switchFloating == null) {
        break missingId;
      }

      id = R.id.switch_sound;
      SwitchCompat switchSound = ViewBindings.findChildViewById(rootView, id);
      if (switchSound == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_current_language;
      TextView tvCurrentLanguage = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentLanguage == null) {
        break missingId;
      }

      // This is the only place an instance is built, after all eighteen checks passed. The root
      // cast here succeeds only for a ConstraintLayout root.
      return new FragmentSettingsBinding((ConstraintLayout) rootView, bgDim, btnBack, btnFloating,
          btnLanguage, btnPolicy, btnRating, btnShare, btnSound, ivFeedback, ivFloating, ivLanguage,
          ivRate, ivShare, ivSound, switchFloating, switchSound, toolbar, tvCurrentLanguage);
    }
    // id still holds the failing ID, which getResourceName turns into package:id/entry; if only
    // the last lookup fails, the message ends in :id/tv_current_language.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
