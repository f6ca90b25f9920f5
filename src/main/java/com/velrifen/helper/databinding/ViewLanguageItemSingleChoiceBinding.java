/*
 * Declares the binding for a single-choice language row: one radio button, three bindable
 * variables (language text, checked state, click listener) and static factories. The setters are
 * abstract, and the concrete subclass writes the values into the radio button on its next binding
 * pass. The getters return the stored fields directly, so they show the last value set even before
 * that pass has run. inflate builds the row from its layout and bind wraps a view already built
 * from it, and the default-component overloads delegate to the deprecated ones that take a
 * component.
 */
package com.velrifen.helper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.velrifen.helper.R;

/**
 * Binding for view_language_item_single_choice: the single-choice row of the interface languages,
 * whose radio button keeps the field name checkbox of view_language_item.
 */
public abstract class ViewLanguageItemSingleChoiceBinding extends ViewDataBinding {
  /**
   * Set once by the constructor and never reassigned; it is the only view this binding exposes.
   */
  @NonNull
  public final RadioButton checkbox;

  /**
   * Nullable. The language string is held as given, with no formatting here.
   */
  @Bindable
  protected String mLanguage;

  /**
   * Boxed and may be null, so callers should not assume a checked state was ever set.
   */
  @Bindable
  protected Boolean mChecked;

  /**
   * This is a View.OnClickListener, not a checked-change listener, so it receives the clicked view
   * only.
   */
  @Bindable
  protected OnClickListener mCheckListener;

  /**
   * _localFieldCount is handed to ViewDataBinding unchanged; the subclass passes 0 because it
   * observes no objects.
   */
  protected ViewLanguageItemSingleChoiceBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RadioButton checkbox) {
    super(_bindingComponent, _root, _localFieldCount);
    this.checkbox = checkbox;
  }

  /**
   * Stores the value and schedules a rebind; the radio button's text changes only when that rebind
   * runs.
   */
  public abstract void setLanguage(@Nullable String language);

  @Nullable
  public String getLanguage() {
    return mLanguage;
  }

  /**
   * Null is accepted, which is distinct from Boolean.FALSE.
   */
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

  /**
   * With attachToRoot true the new row is added to root as well as having its binding returned.
   */
  @NonNull
  public static ViewLanguageItemSingleChoiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewLanguageItemSingleChoiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only supplies layout params and the view is not added to it.
    return ViewDataBinding.<ViewLanguageItemSingleChoiceBinding>inflateInternal(inflater, R.layout.view_language_item_single_choice, root, attachToRoot, component);
  }

  /**
   * Same result as inflate(inflater, null, false), since both end in inflateInternal with a null
   * parent and the default component.
   */
  @NonNull
  public static ViewLanguageItemSingleChoiceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewLanguageItemSingleChoiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the root has no parent layout params until a caller adds it.
    return ViewDataBinding.<ViewLanguageItemSingleChoiceBinding>inflateInternal(inflater, R.layout.view_language_item_single_choice, null, false, component);
  }

  /**
   * Wraps an existing view instead of inflating a new one.
   */
  @NonNull
  public static ViewLanguageItemSingleChoiceBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewLanguageItemSingleChoiceBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of a view_language_item_single_choice layout for the cast to hold.
    return (ViewLanguageItemSingleChoiceBinding) bind(component, view, R.layout.view_language_item_single_choice);
  }
}
