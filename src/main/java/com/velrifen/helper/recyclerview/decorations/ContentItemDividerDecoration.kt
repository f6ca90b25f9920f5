/*
 * Divider decoration whose drawable depends on orientation: one resource for VERTICAL, and the
 * horizontal resource for any other value.
 */
package com.velrifen.helper.recyclerview.decorations

import android.content.Context

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration

import com.velrifen.helper.R

class ContentItemDividerDecoration(context: Context, orientation: Int = DividerItemDecoration.VERTICAL) : DividerItemDecoration(context, orientation) {

    init {
        // Throws if getDrawable returns null.
        setDrawable(ContextCompat.getDrawable(context,
            if (orientation == VERTICAL) R.drawable.content_item_divider else R.drawable.content_item_divider_horizontal)!!)
    }

}
