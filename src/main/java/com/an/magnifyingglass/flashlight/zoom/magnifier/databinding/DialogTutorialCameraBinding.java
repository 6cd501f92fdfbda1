/*
 * Binds the tutorial dialog's root and ten child views through an ID table. bind looks each ID up
 * and stores the views in an array, stopping at the first miss. The private constructor reads the
 * array back by position, and inflate just inflates and then binds.
 */
package com.an.magnifyingglass.flashlight.zoom.magnifier.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.an.magnifyingglass.flashlight.zoom.magnifier.R;

/** Binding for dialog_tutorial_camera: the five tutorial steps over the camera screen. */
public final class DialogTutorialCameraBinding implements ViewBinding {
  @NonNull private final ConstraintLayout rootView;
  @NonNull public final View ads;
  @NonNull public final LinearLayout ctlStep1;
  @NonNull public final LinearLayout ctlStep2;
  @NonNull public final LinearLayout ctlStep3;
  @NonNull public final LinearLayout ctlStep45;
  @NonNull public final ImageView imgLight;
  @NonNull public final ImageView imgZoom;
  @NonNull public final TextView txtTooltipStep;
  @NonNull public final TextView txtTooltipTitle;
  @NonNull public final TextView txtZoom;

  /**
   * Slot 0 is the root and slot k holds the view for ids[k-1]; for example ctlStep2 is ids[2],
   * stored in views[3] and read here as v[3]. Reordering ids without matching these indices
   * mismatches the fields and casts.
   */
  private DialogTutorialCameraBinding(View[] v) {
    // Each cast throws ClassCastException if the layout gives that ID a different view type.
    rootView = (ConstraintLayout) v[0];
    ads = v[1];
    ctlStep1 = (LinearLayout) v[2];
    ctlStep2 = (LinearLayout) v[3];
    ctlStep3 = (LinearLayout) v[4];
    ctlStep45 = (LinearLayout) v[5];
    imgLight = (ImageView) v[6];
    imgZoom = (ImageView) v[7];
    txtTooltipStep = (TextView) v[8];
    txtTooltipTitle = (TextView) v[9];
    txtZoom = (TextView) v[10];
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogTutorialCameraBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogTutorialCameraBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout params; it is not attached here.
    View root = inflater.inflate(R.layout.dialog_tutorial_camera, parent, false);
    if (attachToParent) {
      // With attachToParent true, the parent must be non-null.
      parent.addView(root);
    }
    return bind(root);
  }

  /** Throws NullPointerException naming the first required view that is missing. */
  @NonNull
  public static DialogTutorialCameraBinding bind(@NonNull View rootView) {
    int[] ids = {R.id.ads, R.id.ctlStep1, R.id.ctlStep2, R.id.ctlStep3, R.id.ctlStep45, R.id.imgLight,
        R.id.imgZoom, R.id.txtTooltipStep, R.id.txtTooltipTitle, R.id.txtZoom};
    // One extra slot for the root: 10 IDs give an 11-slot array.
    View[] views = new View[ids.length + 1];
    views[0] = rootView;
    for (int i = 0; i < ids.length; i++) {
      // findChildViewById searches the root's descendants, not the root itself.
      views[i + 1] = ViewBindings.findChildViewById(rootView, ids[i]);
      if (views[i + 1] == null) {
        // getResourceName turns the numeric ID into its package:type/name form for the message.
        String missingId = rootView.getResources().getResourceName(ids[i]);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
      }
    }
    return new DialogTutorialCameraBinding(views);
  }
}
