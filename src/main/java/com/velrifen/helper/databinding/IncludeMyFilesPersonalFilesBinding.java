/*
 * Holds twelve views of the include_my_files_personal_files layout, among them recyclerView2,
 * emailTextView and textView2, together with a MyFilesPresenter and a nullable Boolean visibility
 * flag. The setters are abstract, so the concrete binding can mark them dirty and schedule a view
 * update; the getters only report the last stored value. Static inflate and bind factories create
 * an instance either by inflating the layout or by wrapping a root view inflated from it.
 */
package com.velrifen.helper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.velrifen.helper.R;
import com.velrifen.helper.myfiles.MyFilesPresenter;

@SuppressWarnings("unchecked")
public abstract class IncludeMyFilesPersonalFilesBinding extends ViewDataBinding {
    @NonNull
    public final ImageView copyEmailIcon;

    @NonNull
    public final TextView emailTextView;

    @NonNull
    public final Guideline headerGuideline;

    @NonNull
    public final ConstraintLayout noResultsContainer;

    @NonNull
    public final TextView noResultsTextView;

    @NonNull
    public final View personalFilesHeaderContainer;

    /**
     * Receives the presenter's personal files adapter when the concrete binding runs.
     */
    @NonNull
    public final RecyclerView recyclerView2;

    @NonNull
    public final TextView sendFilesToTextView;

    /**
     * Its text and click handling are bound by the concrete subclass: it shows the presenter's
     * sync text and starts a sync when tapped.
     */
    @NonNull
    public final TextView textView2;

    @NonNull
    public final TextView tvDateAdded;

    @NonNull
    public final TextView tvHeaderTitleFileName;

    @NonNull
    public final TextView tvRemove;

    /**
     * Null until setPresenter is called; with a null presenter, the adapter and email text are
     * bound as null when bindings run.
     */
    @Bindable
    protected MyFilesPresenter mPresenter;

    /**
     * Boxed, so an unset flag stays null here even though the concrete binding applies it to the
     * views as false.
     */
    @Bindable
    protected Boolean mVisible;

    /**
     * Views arrive already resolved from the inflated tree and are never reassigned.
     */
    protected IncludeMyFilesPersonalFilesBinding(Object _bindingComponent, View _root,
            int _localFieldCount, ImageView copyEmailIcon, TextView emailTextView,
            Guideline headerGuideline, ConstraintLayout noResultsContainer,
            TextView noResultsTextView, View personalFilesHeaderContainer, RecyclerView recyclerView2,
            TextView sendFilesToTextView, TextView textView2, TextView tvDateAdded,
            TextView tvHeaderTitleFileName, TextView tvRemove) {
        super(_bindingComponent, _root, _localFieldCount);
        this.copyEmailIcon = copyEmailIcon;
        this.emailTextView = emailTextView;
        this.headerGuideline = headerGuideline;
        this.noResultsContainer = noResultsContainer;
        this.noResultsTextView = noResultsTextView;
        this.personalFilesHeaderContainer = personalFilesHeaderContainer;
        this.recyclerView2 = recyclerView2;
        this.sendFilesToTextView = sendFilesToTextView;
        this.textView2 = textView2;
        this.tvDateAdded = tvDateAdded;
        this.tvHeaderTitleFileName = tvHeaderTitleFileName;
        this.tvRemove = tvRemove;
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
    public static IncludeMyFilesPersonalFilesBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static IncludeMyFilesPersonalFilesBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // With attachToRoot true the new tree is added to root; with false, root only provides
        // layout parameters and may be null.
        return ViewDataBinding.<IncludeMyFilesPersonalFilesBinding>inflateInternal(inflater, R.layout.include_my_files_personal_files, root, attachToRoot, component);
    }

    @NonNull
    public static IncludeMyFilesPersonalFilesBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static IncludeMyFilesPersonalFilesBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        // No parent at all, so layout parameters declared on the layout's root are not applied
        // until the caller adds the view to a container.
        return ViewDataBinding.<IncludeMyFilesPersonalFilesBinding>inflateInternal(inflater, R.layout.include_my_files_personal_files, null, false, component);
    }

    public static IncludeMyFilesPersonalFilesBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static IncludeMyFilesPersonalFilesBinding bind(@NonNull View view,
            @Nullable Object component) {
        // The view must be the root of a tree inflated from include_my_files_personal_files; the
        // result is cast to this type.
        return (IncludeMyFilesPersonalFilesBinding)bind(component, view, R.layout.include_my_files_personal_files);
    }
}
