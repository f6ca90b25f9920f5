package com.velrifen.helper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.velrifen.helper.R;

/**
 * Binding for dialog_fragment_secure_content_prompt: the password field of the prompt that guards
 * password-protected sections. It has no variables.
 */
public abstract class DialogFragmentSecureContentPromptBinding extends ViewDataBinding {
  @NonNull
  public final EditText etPassword;

  protected DialogFragmentSecureContentPromptBinding(Object _bindingComponent, View _root,
      int _localFieldCount, EditText etPassword) {
    super(_bindingComponent, _root, _localFieldCount);
    this.etPassword = etPassword;
  }

  @NonNull
  public static DialogFragmentSecureContentPromptBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogFragmentSecureContentPromptBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DialogFragmentSecureContentPromptBinding>inflateInternal(inflater, R.layout.dialog_fragment_secure_content_prompt, root, attachToRoot, component);
  }

  @NonNull
  public static DialogFragmentSecureContentPromptBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogFragmentSecureContentPromptBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<DialogFragmentSecureContentPromptBinding>inflateInternal(inflater, R.layout.dialog_fragment_secure_content_prompt, null, false, component);
  }

  @NonNull
  public static DialogFragmentSecureContentPromptBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogFragmentSecureContentPromptBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (DialogFragmentSecureContentPromptBinding) bind(component, view, R.layout.dialog_fragment_secure_content_prompt);
  }
}
