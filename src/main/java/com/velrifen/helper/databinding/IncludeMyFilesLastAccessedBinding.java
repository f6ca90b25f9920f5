/*
 * Exposes the views and the two bindable variables, a MyFilesPresenter and a nullable Boolean
 * visibility flag, of the include_my_files_last_accessed layout. Four views are held as final
 * fields, each assigned once in the constructor. The setters are abstract, so a concrete subclass
 * decides how a new presenter or flag reaches the views; the getters only report the last stored
 * value. The static inflate and bind factories produce an instance either by inflating the layout
 * or by wrapping a root view already inflated from it.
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
public abstract class IncludeMyFilesLastAccessedBinding extends ViewDataBinding {
    @NonNull
    public final Guideline glLastAccessed;

    @NonNull
    public final View lastAccessedHeaderContainer;

    @NonNull
    public final TextView tvHeaderTitleFileName;

    @NonNull
    public final TextView tvPopularity;

    /**
     * Last presenter passed to setPresenter; null until one is set, and the views reflect it only
     * after pending bindings run.
     */
    @Bindable
    protected MyFilesPresenter mPresenter;

    /**
     * Boxed so that null means the flag was never supplied; getVisible returns that null rather
     * than false.
     */
    @Bindable
    protected Boolean mVisible;

    /**
     * The view arguments arrive already located in the inflated tree; _localFieldCount tells the
     * base class how many observable fields a subclass tracks.
     */
    protected IncludeMyFilesLastAccessedBinding(Object _bindingComponent, View _root,
            int _localFieldCount, Guideline glLastAccessed, View lastAccessedHeaderContainer,
            TextView tvHeaderTitleFileName, TextView tvPopularity) {
        super(_bindingComponent, _root, _localFieldCount);
        this.glLastAccessed = glLastAccessed;
        this.lastAccessedHeaderContainer = lastAccessedHeaderContainer;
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
    public static IncludeMyFilesLastAccessedBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static IncludeMyFilesLastAccessedBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // When attachToRoot is true the inflated tree is added to root; otherwise root, if given,
        // only supplies layout parameters.
        return ViewDataBinding.<IncludeMyFilesLastAccessedBinding>inflateInternal(inflater, R.layout.include_my_files_last_accessed, root, attachToRoot, component);
    }

    @NonNull
    public static IncludeMyFilesLastAccessedBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static IncludeMyFilesLastAccessedBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        // Inflates with no parent and no attachment, so the caller must add the returned root view
        // to a hierarchy itself.
        return ViewDataBinding.<IncludeMyFilesLastAccessedBinding>inflateInternal(inflater, R.layout.include_my_files_last_accessed, null, false, component);
    }

    public static IncludeMyFilesLastAccessedBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static IncludeMyFilesLastAccessedBinding bind(@NonNull View view,
            @Nullable Object component) {
        // The view must be the root of a tree inflated from include_my_files_last_accessed; the
        // result is cast to this type.
        return (IncludeMyFilesLastAccessedBinding)bind(component, view, R.layout.include_my_files_last_accessed);
    }
}
