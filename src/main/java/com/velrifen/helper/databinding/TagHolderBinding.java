/*
 * Holds the views of the R.layout.tag_holder layout for data binding: one RecyclerView field and
 * one bindable TagAdapter variable. The static inflate and bind methods create or attach an
 * instance through ViewDataBinding. TagHolderBindingImpl supplies setAdapter, which stores
 * mAdapter and schedules a rebind that hands the adapter to recyclerTags; getAdapter only reads
 * back the last value set.
 */
package com.velrifen.helper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.velrifen.helper.R;
import com.velrifen.helper.adapters.TagAdapter;

public abstract class TagHolderBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView recyclerTags;

  /**
   * Written only through setAdapter; null is allowed and leaves recyclerTags with no adapter once
   * bindings run.
   */
  @Bindable
  protected TagAdapter mAdapter;

  protected TagHolderBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView recyclerTags) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerTags = recyclerTags;
  }

  public abstract void setAdapter(@Nullable TagAdapter adapter);

  @Nullable
  public TagAdapter getAdapter() {
    return mAdapter;
  }

  @NonNull
  public static TagHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default binding component; root only lends layout params unless attachToRoot is
    // true.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static TagHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<TagHolderBinding>inflateInternal(inflater, R.layout.tag_holder, root, attachToRoot, component);
  }

  @NonNull
  public static TagHolderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static TagHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, the returned root is not attached, and the caller must add it.
    return ViewDataBinding.<TagHolderBinding>inflateInternal(inflater, R.layout.tag_holder, null, false, component);
  }

  @NonNull
  public static TagHolderBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static TagHolderBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on view being the root of R.layout.tag_holder.
    return (TagHolderBinding) bind(component, view, R.layout.tag_holder);
  }
}
