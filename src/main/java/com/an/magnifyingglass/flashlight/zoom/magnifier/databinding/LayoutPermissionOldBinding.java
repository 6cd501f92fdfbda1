/*
 * Binds the layout_permission_old layout, a LinearLayout root with a TextView btn_continue and two
 * SwitchCompat views, switch_camera and switch_storage. inflate builds the layout and passes the
 * root to bind. bind requires all three ids and throws for the first one absent, so callers never
 * get a partial binding.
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

public final class LayoutPermissionOldBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnContinue;

  @NonNull
  public final SwitchCompat switchCamera;

  @NonNull
  public final SwitchCompat switchStorage;

  private LayoutPermissionOldBinding(@NonNull LinearLayout rootView, @NonNull TextView btnContinue,
      @NonNull SwitchCompat switchCamera, @NonNull SwitchCompat switchStorage) {
    this.rootView = rootView;
    this.btnContinue = btnContinue;
    this.switchCamera = switchCamera;
    this.switchStorage = switchStorage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPermissionOldBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPermissionOldBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done after inflating, not by the inflater, so bind always receives the layout
    // root. A null parent is allowed only with attachToParent false.
    View root = inflater.inflate(R.layout.layout_permission_old, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPermissionOldBinding bind(@NonNull View rootView) {
    int id;
    // Each null lookup breaks out here and leaves id on that view, so the thrown message names it.
    // With btn_continue missing, the switches are never looked up.
    missingId: {
      id = R.id.btn_continue;
      TextView btnContinue = ViewBindings.findChildViewById(rootView, id);
      if (btnContinue == null) {
        break missingId;
      }

      id = R.id.switch_camera;
      SwitchCompat switchCamera = ViewBindings.findChildViewById(rootView, id);
      if (switchCamera == null) {
        break missingId;
      }

      id = R.id.switch_storage;
      SwitchCompat switchStorage = ViewBindings.findChildViewById(rootView, id);
      if (switchStorage == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed.
      return new LayoutPermissionOldBinding((LinearLayout) rootView, btnContinue, switchCamera,
          switchStorage);
    }
    // getResourceName yields the full name, e.g. one ending in id/switch_camera.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
