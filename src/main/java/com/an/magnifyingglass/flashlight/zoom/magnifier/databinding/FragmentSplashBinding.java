/*
 * Gives typed access to four child views of the fragment_splash layout tree, plus a second
 * reference to the root itself. inflate builds the tree and passes it to bind. bind looks up the
 * four children, reuses the root for the remaining field, and constructs the instance only when
 * every lookup succeeded; otherwise it throws, naming the missing ID.
 */
package com.an.magnifyingglass.flashlight.zoom.magnifier.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.an.magnifyingglass.flashlight.zoom.magnifier.R;

public final class FragmentSplashBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout frAds;

  @NonNull
  public final ImageView imageView3;

  /**
   * Points to the same object that getRoot() returns, not to a child view.
   */
  @NonNull
  public final ConstraintLayout linearLayout;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView textView;

  private FragmentSplashBinding(@NonNull ConstraintLayout rootView, @NonNull FrameLayout frAds,
      @NonNull ImageView imageView3, @NonNull ConstraintLayout linearLayout,
      @NonNull ProgressBar progressBar, @NonNull TextView textView) {
    this.rootView = rootView;
    this.frAds = frAds;
    this.imageView3 = imageView3;
    this.linearLayout = linearLayout;
    this.progressBar = progressBar;
    this.textView = textView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSplashBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSplashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that the layout root is returned for bind; attaching below needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.fragment_splash, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSplashBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.frAds;
      FrameLayout frAds = ViewBindings.findChildViewById(rootView, id);
      if (frAds == null) {
        break missingId;
      }

      id = R.id.imageView3;
      ImageView imageView3 = ViewBindings.findChildViewById(rootView, id);
      if (imageView3 == null) {
        break missingId;
      }

      // The root view itself carries this ID.
      ConstraintLayout linearLayout = (ConstraintLayout) rootView;

      // No lookup is done for the root field, so id still holds imageView3's ID up to here, and
      // the root field can never be the view reported as missing.
      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      // rootView is cast twice, here and for linearLayout, and both casts need a ConstraintLayout
      // root; any other root fails at the earlier cast with a ClassCastException.
      return new FragmentSplashBinding((ConstraintLayout) rootView, frAds, imageView3, linearLayout,
          progressBar, textView);
    }
    // Names the first child lookup that returned null, as package:id/entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
