package com.velrifen.helper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.velrifen.helper.R;

/**
 * Binding for dialog_language_selection: the list title and the language list; no variables.
 */
public abstract class DialogLanguageSelectionBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView listviewContentLanguage;

  @NonNull
  public final TextView tabs;

  protected DialogLanguageSelectionBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RecyclerView listviewContentLanguage, TextView tabs) {
    super(_bindingComponent, _root, _localFieldCount);
    this.listviewContentLanguage = listviewContentLanguage;
    this.tabs = tabs;
  }

  @NonNull
  public static DialogLanguageSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogLanguageSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DialogLanguageSelectionBinding>inflateInternal(inflater, R.layout.dialog_language_selection, root, attachToRoot, component);
  }

  @NonNull
  public static DialogLanguageSelectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogLanguageSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<DialogLanguageSelectionBinding>inflateInternal(inflater, R.layout.dialog_language_selection, null, false, component);
  }

  public static DialogLanguageSelectionBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogLanguageSelectionBinding bind(@NonNull View view, @Nullable Object component) {
    return (DialogLanguageSelectionBinding)bind(component, view, R.layout.dialog_language_selection);
  }
}
