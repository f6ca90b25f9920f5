/*
 * Abstract base of the update screen's binding. It exposes the one view with an id, the progress
 * bar, and stores the presenter that ActivityUpdateBindingImpl reads. The static inflate and bind
 * methods all go through ViewDataBinding, which asks the data-binding mapper for the concrete
 * binding of activity_update.
 */
package com.velrifen.storyslabandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.velrifen.storyslabandroid.R;
import com.velrifen.storyslabandroid.activities.update.UpdateActivityPresenter;

/**
 * Binding of the update screen (activity_update): message, download button and download progress.
 */
public abstract class ActivityUpdateBinding extends ViewDataBinding {
    @NonNull
    public final ProgressBar progressbar;
    @Bindable
    protected UpdateActivityPresenter mPresenter;

    /**
     * _localFieldCount is how many observables the subclass can watch at once;
     * ActivityUpdateBindingImpl passes 6.
     */
    protected ActivityUpdateBinding(Object _bindingComponent, View _root, int _localFieldCount,
        ProgressBar progressbar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.progressbar = progressbar;
    }

    public abstract void setPresenter(@Nullable UpdateActivityPresenter presenter);

    @Nullable
    public UpdateActivityPresenter getPresenter() {
        return mPresenter;
    }

    @NonNull
    public static ActivityUpdateBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default binding component set through DataBindingUtil, which is null unless one
        // was set.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityUpdateBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<ActivityUpdateBinding>inflateInternal(inflater, R.layout.activity_update, root, attachToRoot, component);
    }
    @NonNull
    public static ActivityUpdateBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityUpdateBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // With no parent, the root's layout params are not resolved against a container and the
        // view is not attached.
        return ViewDataBinding.<ActivityUpdateBinding>inflateInternal(inflater, R.layout.activity_update, null, false, component);
    }
    public static ActivityUpdateBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ActivityUpdateBinding bind(@NonNull View view, @Nullable Object component) {
        // The view must come from activity_update and still carry its layout tag, or the mapper
        // throws.
        return (ActivityUpdateBinding)bind(component, view, R.layout.activity_update);
    }
}
