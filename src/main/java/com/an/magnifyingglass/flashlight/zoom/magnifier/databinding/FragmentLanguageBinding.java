/*
 * Binds the language screen's LinearLayout root, its back icon, its done text and its language
 * list into final fields. bind checks the three IDs in order within a labeled block and breaks at
 * the first one not found, which id then names in the thrown message. inflate inflates
 * fragment_language, attaches it only when asked, and binds the result.
 */
package com.an.magnifyingglass.flashlight.zoom.magnifier.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.an.magnifyingglass.flashlight.zoom.magnifier.R;

public final class FragmentLanguageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView btnBack;

  @NonNull
  public final TextView btnDone;

  @NonNull
  public final RecyclerView listLanguages;

  /**
   * Only bind calls this, after all three views have been found.
   */
  private FragmentLanguageBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView btnBack, @NonNull TextView btnDone,
      @NonNull RecyclerView listLanguages) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnDone = btnDone;
    this.listLanguages = listLanguages;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLanguageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLanguageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, contributes layout params; the view is not attached yet.
    View root = inflater.inflate(R.layout.fragment_language, parent, false);
    // attachToParent true needs a non-null parent, or this throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLanguageBinding bind(@NonNull View rootView) {
    // Updated before each lookup so that a break leaves it on the view that was not found.
    int id;
    missingId: {
      id = R.id.btn_back;
      AppCompatImageView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btn_done;
      TextView btnDone = ViewBindings.findChildViewById(rootView, id);
      if (btnDone == null) {
        break missingId;
      }

      id = R.id.list_languages;
      RecyclerView listLanguages = ViewBindings.findChildViewById(rootView, id);
      if (listLanguages == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException here, after all lookups have
      // passed.
      return new FragmentLanguageBinding((LinearLayout) rootView, btnBack, btnDone, listLanguages);
    }
    // Example: if list_languages is absent, btn_back and btn_done pass, id stays
    // R.id.list_languages, and the message names it in package:id/list_languages form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
