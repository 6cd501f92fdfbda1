/*
 * Binds the fragment_open_tool layout, whose root is a RelativeLayout, to an image view, the
 * layout_adjust container, a camera preview and a seek bar. inflate builds the tree and calls
 * bind, which looks up the four views in order. If one is missing, bind throws a
 * NullPointerException that names it.
 */
package com.an.magnifyingglass.flashlight.zoom.magnifier.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.camera.view.PreviewView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.an.magnifyingglass.flashlight.zoom.magnifier.R;

public final class FragmentOpenToolBinding implements ViewBinding {
  /**
   * Typed as RelativeLayout, not ConstraintLayout, so getRoot and the cast in bind use that type.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatImageView imageView;

  @NonNull
  public final RelativeLayout layoutAdjust;

  /**
   * The field keeps the spelling of its layout id, priviewview, because bind looks it up under
   * that id.
   */
  @NonNull
  public final PreviewView priviewview;

  /**
   * This layout uses the seek_bar id for an AppCompatSeekBar, while the magnify camera layout uses
   * the same id for a DividerSeekBar; each binding searches only its own tree, so the types do not
   * clash.
   */
  @NonNull
  public final AppCompatSeekBar seekBar;

  private FragmentOpenToolBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatImageView imageView, @NonNull RelativeLayout layoutAdjust,
      @NonNull PreviewView priviewview, @NonNull AppCompatSeekBar seekBar) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.layoutAdjust = layoutAdjust;
    this.priviewview = priviewview;
    this.seekBar = seekBar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOpenToolBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOpenToolBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the return value as the layout root; attaching is left to addView, which
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_open_tool, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOpenToolBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.imageView;
      AppCompatImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.layout_adjust;
      RelativeLayout layoutAdjust = ViewBindings.findChildViewById(rootView, id);
      if (layoutAdjust == null) {
        break missingId;
      }

      // The id is set before each search, so a break here reports priviewview.
      id = R.id.priviewview;
      PreviewView priviewview = ViewBindings.findChildViewById(rootView, id);
      if (priviewview == null) {
        break missingId;
      }

      id = R.id.seek_bar;
      AppCompatSeekBar seekBar = ViewBindings.findChildViewById(rootView, id);
      if (seekBar == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the given root is not a RelativeLayout.
      return new FragmentOpenToolBinding((RelativeLayout) rootView, imageView, layoutAdjust,
          priviewview, seekBar);
    }
    // id names the first of the four views that was not found, for example seek_bar if only the
    // seek bar is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
