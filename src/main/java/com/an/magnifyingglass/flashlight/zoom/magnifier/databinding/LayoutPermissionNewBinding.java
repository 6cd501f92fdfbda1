/*
 * Binds the layout_permission_new layout, whose LinearLayout root holds two switches, swCamera and
 * swStorage, and a txtContinue text, as typed fields. Either inflate overload builds the layout
 * and defers to bind. bind checks all three ids and fails on the first missing one, so a returned
 * binding always has every view.
 */
package com.an.magnifyingglass.flashlight.zoom.magnifier.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.an.magnifyingglass.flashlight.zoom.magnifier.R;

public final class LayoutPermissionNewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SwitchCompat swCamera;

  @NonNull
  public final SwitchCompat swStorage;

  @NonNull
  public final TextView txtContinue;

  private LayoutPermissionNewBinding(@NonNull LinearLayout rootView, @NonNull SwitchCompat swCamera,
      @NonNull SwitchCompat swStorage, @NonNull TextView txtContinue) {
    this.rootView = rootView;
    this.swCamera = swCamera;
    this.swStorage = swStorage;
    this.txtContinue = txtContinue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPermissionNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPermissionNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached and attaches manually afterwards, so bind gets the layout root. Passing
    // attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.layout_permission_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPermissionNewBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order swCamera, swStorage, txtContinue; the first that returns null
    // breaks here with id still naming it.
    missingId: {
      id = R.id.swCamera;
      SwitchCompat swCamera = ViewBindings.findChildViewById(rootView, id);
      if (swCamera == null) {
        break missingId;
      }

      id = R.id.swStorage;
      SwitchCompat swStorage = ViewBindings.findChildViewById(rootView, id);
      if (swStorage == null) {
        break missingId;
      }

      id = R.id.txtContinue;
      TextView txtContinue = ViewBindings.findChildViewById(rootView, id);
      if (txtContinue == null) {
        break missingId;
      }

      // Casting the root requires the layout to start with a LinearLayout.
      return new LayoutPermissionNewBinding((LinearLayout) rootView, swCamera, swStorage,
          txtContinue);
    }
    // Turns the numeric id into its resource name for the error, e.g. a name ending in
    // id/swStorage.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
