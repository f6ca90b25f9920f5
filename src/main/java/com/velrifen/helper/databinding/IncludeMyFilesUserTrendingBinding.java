/*
 * Gives typed access to the include_my_files_user_trending layout: four views held as final
 * fields, plus a MyFilesPresenter and a nullable Boolean visibility flag. A concrete subclass
 * implements the abstract setters to update the views. Instances come from the static factories,
 * which either inflate the layout, optionally into a parent, or wrap a root view already inflated
 * from it.
 */
package com.velrifen.helper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.velrifen.helper.R;
import com.velrifen.helper.myfiles.MyFilesPresenter;

@SuppressWarnings("unchecked")
public abstract class IncludeMyFilesUserTrendingBinding extends ViewDataBinding {
    @NonNull
    public final Guideline glPopularity;

    @NonNull
    public final View trendingHeaderContainer;

    @NonNull
    public final TextView tvHeaderTitleFileName;

    @NonNull
    public final TextView tvPopularity;

    /**
     * Holds whatever the last setPresenter call stored, null before the first; the getter returns
     * it unchanged.
     */
    @Bindable
    protected MyFilesPresenter mPresenter;

    /**
     * Null means no flag was ever supplied; getVisible exposes that null instead of a default.
     */
    @Bindable
    protected Boolean mVisible;

    /**
     * _localFieldCount is passed straight to the base class, which sizes its observer storage from
     * it.
     */
    protected IncludeMyFilesUserTrendingBinding(Object _bindingComponent, View _root,
            int _localFieldCount, Guideline glPopularity, View trendingHeaderContainer,
            TextView tvHeaderTitleFileName, TextView tvPopularity) {
        super(_bindingComponent, _root, _localFieldCount);
        this.glPopularity = glPopularity;
        this.trendingHeaderContainer = trendingHeaderContainer;
        this.tvHeaderTitleFileName = tvHeaderTitleFileName;
        this.tvPopularity = tvPopularity;
    }

    public abstract void setPresenter(@Nullable MyFilesPresenter presenter);

    @Nullable
    public MyFilesPresenter getPresenter() {
        return mPresenter;
    }

    public abstract void setVisible(@Nullable Boolean visible);

    @Nullable
    public Boolean getVisible() {
        return mVisible;
    }

    @NonNull
    public static IncludeMyFilesUserTrendingBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // Supplies DataBindingUtil's default component so callers need not pass one.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static IncludeMyFilesUserTrendingBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // If attachToRoot is false, the root, when given, only lends layout parameters to the
        // inflated tree.
        return ViewDataBinding.<IncludeMyFilesUserTrendingBinding>inflateInternal(inflater, R.layout.include_my_files_user_trending, root, attachToRoot, component);
    }

    @NonNull
    public static IncludeMyFilesUserTrendingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static IncludeMyFilesUserTrendingBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        // Inflates without a parent; the caller adds the returned root view to a container.
        return ViewDataBinding.<IncludeMyFilesUserTrendingBinding>inflateInternal(inflater, R.layout.include_my_files_user_trending, null, false, component);
    }

    public static IncludeMyFilesUserTrendingBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static IncludeMyFilesUserTrendingBinding bind(@NonNull View view,
            @Nullable Object component) {
        // Expects the root of a tree inflated from include_my_files_user_trending; the cast yields
        // this type.
        return (IncludeMyFilesUserTrendingBinding)bind(component, view, R.layout.include_my_files_user_trending);
    }
}
