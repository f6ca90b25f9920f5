/*
 * Holds a typed, non-null reference to every view of the search dialog layout. Static entry points
 * either inflate R.layout.dialog_search or attach to a view already inflated from it. Every
 * inflate and bind overload ends in ViewDataBinding.inflateInternal or ViewDataBinding.bind with
 * that layout id. The concrete subclass fills the final fields through the protected constructor.
 * Overloads without a component pass DataBindingUtil.getDefaultComponent(), so callers never have
 * to supply one.
 */
package com.velrifen.helper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.velrifen.helper.R;

/**
 * Binding of the search dialog: views only, no variables.
 */
public abstract class DialogSearchBinding extends ViewDataBinding {
  @NonNull
  public final View backgroundButton;

  @NonNull
  public final Button btnSearch;

  @NonNull
  public final Button clearButton;

  @NonNull
  public final TextView lastEdited;

  @NonNull
  public final TextView lastUpdated;

  @NonNull
  public final ProgressBar loading;

  @NonNull
  public final TextView noResultsTextview;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView relevance;

  @NonNull
  public final LinearLayout resultsContainer;

  @NonNull
  public final LinearLayout resultsHeader;

  @NonNull
  public final LinearLayout searchContainer;

  @NonNull
  public final EditText searchEdittext;

  @NonNull
  public final TextView title;

  /**
   * Each field is final and set once here, so a binding always refers to the views it was built
   * with. Subclasses must pass the views in the declared parameter order. Several share a type,
   * such as the TextViews lastEdited, lastUpdated and relevance, so a swapped argument would still
   * compile.
   */
  protected DialogSearchBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View backgroundButton, Button btnSearch, Button clearButton, TextView lastEdited,
      TextView lastUpdated, ProgressBar loading, TextView noResultsTextview,
      RecyclerView recyclerView, TextView relevance, LinearLayout resultsContainer,
      LinearLayout resultsHeader, LinearLayout searchContainer, EditText searchEdittext,
      TextView title) {
    // The base class receives the root and the count of observed local fields before any view is
    // stored.
    super(_bindingComponent, _root, _localFieldCount);
    this.backgroundButton = backgroundButton;
    this.btnSearch = btnSearch;
    this.clearButton = clearButton;
    this.lastEdited = lastEdited;
    this.lastUpdated = lastUpdated;
    this.loading = loading;
    this.noResultsTextview = noResultsTextview;
    this.recyclerView = recyclerView;
    this.relevance = relevance;
    this.resultsContainer = resultsContainer;
    this.resultsHeader = resultsHeader;
    this.searchContainer = searchContainer;
    this.searchEdittext = searchEdittext;
    this.title = title;
  }

  @NonNull
  public static DialogSearchBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // With attachToRoot false, the inflated root only takes layout parameters from root and is not
    // added to it, so the caller adds getRoot() itself.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DialogSearchBinding>inflateInternal(inflater, R.layout.dialog_search, root, attachToRoot, component);
  }

  @NonNull
  public static DialogSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with a null parent and attachToRoot false, so the root gets no layout parameters
    // from any parent.
    return ViewDataBinding.<DialogSearchBinding>inflateInternal(inflater, R.layout.dialog_search, null, false, component);
  }

  public static DialogSearchBinding bind(@NonNull View view) {
    // Same as the two-argument bind with the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogSearchBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast succeeds only when view is the root of a dialog_search layout.
    return (DialogSearchBinding)bind(component, view, R.layout.dialog_search);
  }
}
