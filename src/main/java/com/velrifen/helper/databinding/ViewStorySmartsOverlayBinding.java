/*
 * Declares the overlay binding's four view references and its StorySmartsOverlayPresenter
 * variable, and offers static inflate and bind factories for R.layout.view_story_smarts_overlay.
 * Every factory passes that layout id to ViewDataBinding.inflateInternal or bind. The concrete
 * subclass assigns the views, attaches the click listeners and pushes the presenter's values into
 * the views on each rebind.
 */
package com.velrifen.helper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.velrifen.helper.R;
import com.velrifen.helper.storysmarts.StorySmartsOverlayPresenter;

/**
 * Binding for view_story_smarts_overlay: the suggested next file's thumbnail, name and file name,
 * with a dismiss button.
 */
public abstract class ViewStorySmartsOverlayBinding extends ViewDataBinding {
  /**
   * Filled by the subclass from the presenter's image and errorImage on each rebind.
   */
  @NonNull
  public final ImageView imgThumbnail;

  /**
   * Its click listener calls the presenter's dismiss; a click elsewhere on the card opens the
   * content instead.
   */
  @NonNull
  public final TextView tvDismiss;

  /**
   * Shows the presenter's fileName, set to null text when there is no presenter.
   */
  @NonNull
  public final TextView tvFileName;

  /**
   * Shows the presenter's name, set to null text when there is no presenter.
   */
  @NonNull
  public final TextView tvName;

  /**
   * Null until setPresenter runs; the click handlers read it again at each click.
   */
  @Bindable
  protected StorySmartsOverlayPresenter mPresenter;

  /**
   * The subclass passes the views in the order thumbnail, dismiss, file name, name, which does not
   * match their order in the layout.
   */
  protected ViewStorySmartsOverlayBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView imgThumbnail, TextView tvDismiss, TextView tvFileName,
      TextView tvName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imgThumbnail = imgThumbnail;
    this.tvDismiss = tvDismiss;
    this.tvFileName = tvFileName;
    this.tvName = tvName;
  }

  public abstract void setPresenter(@Nullable StorySmartsOverlayPresenter presenter);

  @Nullable
  public StorySmartsOverlayPresenter getPresenter() {
    return mPresenter;
  }

  @NonNull
  public static ViewStorySmartsOverlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default DataBindingComponent set through DataBindingUtil, which may be null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewStorySmartsOverlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only lends its layout parameters and the view stays detached.
    return ViewDataBinding.<ViewStorySmartsOverlayBinding>inflateInternal(inflater, R.layout.view_story_smarts_overlay, root, attachToRoot, component);
  }

  @NonNull
  public static ViewStorySmartsOverlayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewStorySmartsOverlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent at all, so no parent layout parameters are applied.
    return ViewDataBinding.<ViewStorySmartsOverlayBinding>inflateInternal(inflater, R.layout.view_story_smarts_overlay, null, false, component);
  }

  public static ViewStorySmartsOverlayBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ViewStorySmartsOverlayBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of the overlay layout for the cast to hold.
    return (ViewStorySmartsOverlayBinding)bind(component, view, R.layout.view_story_smarts_overlay);
  }
}
