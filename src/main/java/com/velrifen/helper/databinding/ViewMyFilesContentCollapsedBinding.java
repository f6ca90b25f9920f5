/*
 * Declares the binding for the collapsed my-files layout: a container, a navigation frame, a
 * guideline and an included sections layout whose binding is exposed as sectionsContent, plus one
 * bindable MyFilesPresenter. On its binding pass the concrete subclass forwards the presenter to
 * both included bindings, so callers set it here once rather than on each include. Creation goes
 * through inflate, which builds the layout, or through bind, which wraps a view already built from
 * it.
 */
package com.velrifen.helper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.velrifen.helper.R;
import com.velrifen.helper.myfiles.MyFilesPresenter;

/**
 * Binding for view_my_files_content_collapsed; the view fields are final and set once by the
 * subclass constructor from the mapped layout.
 */
public abstract class ViewMyFilesContentCollapsedBinding extends ViewDataBinding {
  /**
   * Root constraint layout, slot 0 of the mapped views.
   */
  @NonNull
  public final ConstraintLayout container;

  /**
   * Holds the included navigation layout, whose binding the subclass keeps private rather than
   * exposing it here.
   */
  @NonNull
  public final FrameLayout navContainer;

  /**
   * Exposed for callers only; the binding never writes to it.
   */
  @NonNull
  public final Guideline navGuideline;

  /**
   * Binding of an included layout rather than a view, so the presenter and rebinds reach it
   * through this binding.
   */
  @NonNull
  public final ViewMyFilesSectionContentBinding sectionsContent;

  /**
   * Read by the concrete setPresenter and executeBindings; null is allowed and leaves child
   * bindings with a null presenter.
   */
  @Bindable
  protected MyFilesPresenter mPresenter;

  /**
   * Stores the four views as given; the subclass is what registers sectionsContent as a contained
   * binding.
   */
  protected ViewMyFilesContentCollapsedBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ConstraintLayout container, FrameLayout navContainer,
      Guideline navGuideline, ViewMyFilesSectionContentBinding sectionsContent) {
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
    this.navContainer = navContainer;
    this.navGuideline = navGuideline;
    this.sectionsContent = sectionsContent;
  }

  /**
   * Implemented by the generated subclass, which also marks the binding dirty and schedules a
   * rebind.
   */
  public abstract void setPresenter(@Nullable MyFilesPresenter presenter);

  /**
   * Returns the last value set, even if the includes have not yet received it in a binding pass.
   */
  @Nullable
  public MyFilesPresenter getPresenter() {
    return mPresenter;
  }

  @NonNull
  public static ViewMyFilesContentCollapsedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the app-wide default component; the deprecated overloads take an explicit one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewMyFilesContentCollapsedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    return ViewDataBinding.<ViewMyFilesContentCollapsedBinding>inflateInternal(inflater, R.layout.view_my_files_content_collapsed, root, attachToRoot, component);
  }

  /**
   * Equivalent to inflate(inflater, null, false).
   */
  @NonNull
  public static ViewMyFilesContentCollapsedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewMyFilesContentCollapsedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates unattached (null parent, attachToRoot false), so layout params from a parent are
    // not applied.
    return ViewDataBinding.<ViewMyFilesContentCollapsedBinding>inflateInternal(inflater, R.layout.view_my_files_content_collapsed, null, false, component);
  }

  /**
   * Delegates with the default component to the deprecated overload below.
   */
  public static ViewMyFilesContentCollapsedBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ViewMyFilesContentCollapsedBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast holds only if the view was inflated from this layout; a view from another layout
    // makes the cast fail.
    return (ViewMyFilesContentCollapsedBinding)bind(component, view, R.layout.view_my_files_content_collapsed);
  }
}
