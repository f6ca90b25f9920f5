package com.velrifen.helper.databinding;

import android.view.View;

import androidx.databinding.BindingAdapter;

/** Binding adapters shared by the layouts of this module. */
public class CommonBindingAdapters {

    @BindingAdapter("visible")
    public static void setVisibility(View view, boolean visible) {
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
