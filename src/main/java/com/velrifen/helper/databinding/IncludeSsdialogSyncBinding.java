/*
 * Declares the abstract binding for the include_ssdialog_sync layout. Its final fields hold the
 * container and two text views handed in by the concrete subclass, and mPresenter holds the value
 * that the subclass's setPresenter assigns. The static inflate and bind methods pass the layout id
 * to the data binding library and use the default component when none is given.
 */
package com.velrifen.helper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.velrifen.helper.R;
import com.velrifen.helper.views.sync.SyncDialogPresenter;

/**
 * Base binding for the sync include; exposes its views and the presenter for callers and for
 * VelrifenDialogBinding.
 */
public abstract class IncludeSsdialogSyncBinding extends ViewDataBinding {
    @NonNull
    public final ConstraintLayout containerSsdialogSync;
    @NonNull
    public final TextView tvSyncContent;
    @NonNull
    public final TextView tvSyncTitle;
    /**
     * Marked Bindable so a change can be announced with notifyPropertyChanged(BR.presenter);
     * getPresenter returns it as last set, null until then.
     */
    @Bindable
    protected SyncDialogPresenter mPresenter;

    /**
     * _localFieldCount tells the base class how many observable fields the subclass may register.
     */
    protected IncludeSsdialogSyncBinding(Object _bindingComponent, View _root, int _localFieldCount,
        ConstraintLayout containerSsdialogSync, TextView tvSyncContent, TextView tvSyncTitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.containerSsdialogSync = containerSsdialogSync;
        this.tvSyncContent = tvSyncContent;
        this.tvSyncTitle = tvSyncTitle;
    }
    /**
     * The implementation stores the presenter and schedules a rebind; views are updated on the
     * next executeBindings, not in this call.
     */
    public abstract void setPresenter(@Nullable SyncDialogPresenter Presenter);

    @Nullable
    public SyncDialogPresenter getPresenter() {
        return mPresenter;
    }

    @NonNull
    public static IncludeSsdialogSyncBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static IncludeSsdialogSyncBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The generic inflateInternal call returns the binding typed as this class; attachToRoot
        // decides whether the inflated view is added to root.
        return ViewDataBinding.<IncludeSsdialogSyncBinding>inflateInternal(inflater, R.layout.include_ssdialog_sync, root, attachToRoot, component);
    }
    @NonNull
    public static IncludeSsdialogSyncBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static IncludeSsdialogSyncBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // With a null parent the root view is not attached, and its XML layout parameters are not
        // applied until a caller adds it to a parent.
        return ViewDataBinding.<IncludeSsdialogSyncBinding>inflateInternal(inflater, R.layout.include_ssdialog_sync, null, false, component);
    }
    public static IncludeSsdialogSyncBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static IncludeSsdialogSyncBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast assumes the view was inflated from include_ssdialog_sync.
        return (IncludeSsdialogSyncBinding)bind(component, view, R.layout.include_ssdialog_sync);
    }
}
