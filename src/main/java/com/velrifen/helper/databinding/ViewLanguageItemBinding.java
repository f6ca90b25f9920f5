/*
 * Holds the CheckBox of R.layout.view_language_item together with three bindable variables: a
 * language string, a boxed checked flag and a click listener. The static inflate and bind methods
 * create or attach an instance through ViewDataBinding. Each getter returns the field last written
 * by a subclass's setter, and null until one is called.
 */
package com.velrifen.helper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.velrifen.helper.R;

public abstract class ViewLanguageItemBinding extends ViewDataBinding {
  @NonNull
  public final CheckBox checkbox;

  /**
   * Read back by getLanguage; only a subclass's setLanguage writes it.
   */
  @Bindable
  protected String mLanguage;

  /**
   * A boxed Boolean, so null stays a state distinct from false until a setter assigns a value.
   */
  @Bindable
  protected Boolean mChecked;

  /**
   * Typed as View.OnClickListener, so it takes click events on a view rather than checked-state
   * changes.
   */
  @Bindable
  protected OnClickListener mCheckListener;

  protected ViewLanguageItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CheckBox checkbox) {
    super(_bindingComponent, _root, _localFieldCount);
    this.checkbox = checkbox;
  }

  public abstract void setLanguage(@Nullable String language);

  @Nullable
  public String getLanguage() {
    return mLanguage;
  }

  public abstract void setChecked(@Nullable Boolean checked);

  @Nullable
  public Boolean getChecked() {
    return mChecked;
  }

  public abstract void setCheckListener(@Nullable OnClickListener checkListener);

  @Nullable
  public OnClickListener getCheckListener() {
    return mCheckListener;
  }

  @NonNull
  public static ViewLanguageItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component; attachToRoot decides whether the view is added to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewLanguageItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ViewLanguageItemBinding>inflateInternal(inflater, R.layout.view_language_item, root, attachToRoot, component);
  }

  @NonNull
  public static ViewLanguageItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewLanguageItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, the returned root gets no parent layout params and is not attached.
    return ViewDataBinding.<ViewLanguageItemBinding>inflateInternal(inflater, R.layout.view_language_item, null, false, component);
  }

  @NonNull
  public static ViewLanguageItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewLanguageItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on view being the root of R.layout.view_language_item.
    return (ViewLanguageItemBinding) bind(component, view, R.layout.view_language_item);
  }
}
