/*
 * Declares the abstract binding for the velrifen_dialog layout. Its public final fields expose the
 * layout's containers, text views, dividers and the nested binding for the sync include, each
 * assigned once in the constructor from arguments supplied by the concrete subclass. Callers get
 * an instance through the static inflate or bind methods, which pass the layout id to the data
 * binding library and use the default component when none is given.
 */
package com.velrifen.helper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.velrifen.helper.R;

public abstract class VelrifenDialogBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout languageSelectionContainer;

  @NonNull
  public final LinearLayout linearUpdate;

  @NonNull
  public final RelativeLayout relativeAppVersion;

  @NonNull
  public final RelativeLayout relativeIconAlertAppVersion;

  @NonNull
  public final RelativeLayout relativeVisitRefer;

  /**
   * This is a binding, not a View: the sync include's views and presenter are reached through it,
   * for example with syncContainer.setPresenter.
   */
  @NonNull
  public final IncludeSsdialogSyncBinding syncContainer;

  @NonNull
  public final TextView textviewAppVersionTitle;

  @NonNull
  public final TextView textviewAppversionBody;

  @NonNull
  public final TextView textviewCurrentUser;

  @NonNull
  public final TextView textviewDialogRefer;

  @NonNull
  public final TextView textviewDialogSuggest;

  @NonNull
  public final TextView textviewDialogVisit;

  @NonNull
  public final TextView textviewLogout;

  @NonNull
  public final View viewDivider;

  @NonNull
  public final View viewDividerCurrentUser;

  @NonNull
  public final View viewDividerLanguage;

  @NonNull
  public final View viewDividerLogout;

  @NonNull
  public final View viewDividerSuggestion;

  @NonNull
  public final View viewDividerVisitrefer;

  /**
   * The parameter order must match the casts in VelrifenDialogBindingImpl; reordering silently
   * assigns the wrong views.
   */
  protected VelrifenDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout languageSelectionContainer, LinearLayout linearUpdate,
      RelativeLayout relativeAppVersion, RelativeLayout relativeIconAlertAppVersion,
      RelativeLayout relativeVisitRefer, IncludeSsdialogSyncBinding syncContainer,
      TextView textviewAppVersionTitle, TextView textviewAppversionBody,
      TextView textviewCurrentUser, TextView textviewDialogRefer, TextView textviewDialogSuggest,
      TextView textviewDialogVisit, TextView textviewLogout, View viewDivider,
      View viewDividerCurrentUser, View viewDividerLanguage, View viewDividerLogout,
      View viewDividerSuggestion, View viewDividerVisitrefer) {
    // _localFieldCount sizes the base class's table of observed fields; VelrifenDialogBindingImpl
    // passes 1, the slot it uses for the sync include.
    super(_bindingComponent, _root, _localFieldCount);
    this.languageSelectionContainer = languageSelectionContainer;
    this.linearUpdate = linearUpdate;
    this.relativeAppVersion = relativeAppVersion;
    this.relativeIconAlertAppVersion = relativeIconAlertAppVersion;
    this.relativeVisitRefer = relativeVisitRefer;
    // Stored as given; VelrifenDialogBindingImpl links it to this binding after this constructor
    // returns.
    this.syncContainer = syncContainer;
    this.textviewAppVersionTitle = textviewAppVersionTitle;
    this.textviewAppversionBody = textviewAppversionBody;
    this.textviewCurrentUser = textviewCurrentUser;
    this.textviewDialogRefer = textviewDialogRefer;
    this.textviewDialogSuggest = textviewDialogSuggest;
    this.textviewDialogVisit = textviewDialogVisit;
    this.textviewLogout = textviewLogout;
    this.viewDivider = viewDivider;
    this.viewDividerCurrentUser = viewDividerCurrentUser;
    this.viewDividerLanguage = viewDividerLanguage;
    this.viewDividerLogout = viewDividerLogout;
    this.viewDividerSuggestion = viewDividerSuggestion;
    this.viewDividerVisitrefer = viewDividerVisitrefer;
  }

  @NonNull
  public static VelrifenDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Uses the component set with DataBindingUtil.setDefaultComponent, which may be null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static VelrifenDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflation fails at the cast if the layout's root binding is not VelrifenDialogBinding.
    return ViewDataBinding.<VelrifenDialogBinding>inflateInternal(inflater, R.layout.velrifen_dialog, root, attachToRoot, component);
  }

  @NonNull
  public static VelrifenDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root is not attached, and its XML layout parameters are not applied until
    // it is added to a parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static VelrifenDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<VelrifenDialogBinding>inflateInternal(inflater, R.layout.velrifen_dialog, null, false, component);
  }

  public static VelrifenDialogBinding bind(@NonNull View view) {
    // Works only on a view already inflated from velrifen_dialog.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static VelrifenDialogBinding bind(@NonNull View view, @Nullable Object component) {
    // Throws if the view was not inflated from velrifen_dialog.
    return (VelrifenDialogBinding)bind(component, view, R.layout.velrifen_dialog);
  }
}
