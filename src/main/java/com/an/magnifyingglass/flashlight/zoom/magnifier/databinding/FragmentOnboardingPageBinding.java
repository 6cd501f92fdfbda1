/*
 * Binds the fragment_onboarding_page layout: the frAds container, an image, a radio group with
 * three dot buttons, two text views and an included layout that gets its own nested binding.
 * inflate builds the tree and calls bind, and bind looks up each view in a fixed order. The first
 * view that is missing stops the process with a NullPointerException naming its id. Because the
 * constructor is private, every binding holds all nine views.
 */
package com.an.magnifyingglass.flashlight.zoom.magnifier.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.an.magnifyingglass.flashlight.zoom.magnifier.R;

public final class FragmentOnboardingPageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout frAds;

  @NonNull
  public final ImageView imgIntro;

  @NonNull
  public final RadioGroup radioGroup;

  /**
   * The three dot buttons are bound as separate fields, alongside radioGroup, so each one can be
   * addressed directly.
   */
  @NonNull
  public final RadioButton rdDotCenter;

  @NonNull
  public final RadioButton rdDotEnd;

  @NonNull
  public final RadioButton rdDotStart;

  /**
   * A nested binding for the include, not a raw view; its inner views are reached through its
   * fields.
   */
  @NonNull
  public final ShimmerNativeLanguageMediumBinding shimmerContainerNative;

  @NonNull
  public final TextView txtAction;

  @NonNull
  public final TextView txtTitle;

  private FragmentOnboardingPageBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout frAds, @NonNull ImageView imgIntro, @NonNull RadioGroup radioGroup,
      @NonNull RadioButton rdDotCenter, @NonNull RadioButton rdDotEnd,
      @NonNull RadioButton rdDotStart,
      @NonNull ShimmerNativeLanguageMediumBinding shimmerContainerNative,
      @NonNull TextView txtAction, @NonNull TextView txtTitle) {
    this.rootView = rootView;
    this.frAds = frAds;
    this.imgIntro = imgIntro;
    this.radioGroup = radioGroup;
    this.rdDotCenter = rdDotCenter;
    this.rdDotEnd = rdDotEnd;
    this.rdDotStart = rdDotStart;
    this.shimmerContainerNative = shimmerContainerNative;
    this.txtAction = txtAction;
    this.txtTitle = txtTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOnboardingPageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOnboardingPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the return value as the page root; a true attachToParent needs a non-null
    // parent, because addView is called on it.
    View root = inflater.inflate(R.layout.fragment_onboarding_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOnboardingPageBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup stores its id before searching, so a break leaves id set to the first view that
    // was not found.
    missingId: {
      id = R.id.frAds;
      FrameLayout frAds = ViewBindings.findChildViewById(rootView, id);
      if (frAds == null) {
        break missingId;
      }

      id = R.id.imgIntro;
      ImageView imgIntro = ViewBindings.findChildViewById(rootView, id);
      if (imgIntro == null) {
        break missingId;
      }

      id = R.id.radioGroup;
      RadioGroup radioGroup = ViewBindings.findChildViewById(rootView, id);
      if (radioGroup == null) {
        break missingId;
      }

      id = R.id.rdDotCenter;
      RadioButton rdDotCenter = ViewBindings.findChildViewById(rootView, id);
      if (rdDotCenter == null) {
        break missingId;
      }

      id = R.id.rdDotEnd;
      RadioButton rdDotEnd = ViewBindings.findChildViewById(rootView, id);
      if (rdDotEnd == null) {
        break missingId;
      }

      id = R.id.rdDotStart;
      RadioButton rdDotStart = ViewBindings.findChildViewById(rootView, id);
      if (rdDotStart == null) {
        break missingId;
      }

      id = R.id.shimmerContainerNative;
      // The include is found as a plain View and only then turned into its nested binding.
      View shimmerContainerNative = ViewBindings.findChildViewById(rootView, id);
      if (shimmerContainerNative == null) {
        break missingId;
      }
      // This call runs before txtAction and txtTitle are looked up, so anything it throws surfaces
      // ahead of a check on those two views.
      ShimmerNativeLanguageMediumBinding binding_shimmerContainerNative = ShimmerNativeLanguageMediumBinding.bind(shimmerContainerNative);

      // id is reassigned after the nested bind, so a later break reports txtAction or txtTitle
      // rather than the include.
      id = R.id.txtAction;
      TextView txtAction = ViewBindings.findChildViewById(rootView, id);
      if (txtAction == null) {
        break missingId;
      }

      id = R.id.txtTitle;
      TextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      // Reached only after all lookups succeed; the cast needs the page root to be a
      // ConstraintLayout.
      return new FragmentOnboardingPageBinding((ConstraintLayout) rootView, frAds, imgIntro,
          radioGroup, rdDotCenter, rdDotEnd, rdDotStart, binding_shimmerContainerNative, txtAction,
          txtTitle);
    }
    // For example, a layout without txtTitle leaves id = R.id.txtTitle, so the message ends with
    // that view's name as returned by getResourceName.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
