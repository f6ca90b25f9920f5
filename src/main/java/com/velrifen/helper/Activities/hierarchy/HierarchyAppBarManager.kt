/*
 * Holds one app-wide app bar setup callback, which a caller registers once and later invokes to
 * build the main app bar for a section.
 */
package com.velrifen.helper.Activities.hierarchy

import android.content.Context
import android.view.View

import androidx.fragment.app.FragmentManager

object HierarchyAppBarManager {
    private var appBarInitializeDelegate: ((Context, View, Int, FragmentManager) -> Unit?)? = null
    @JvmStatic
    fun registerAppBarDelegate(delegate: (Context, View, Int, FragmentManager) -> Unit?) {
        appBarInitializeDelegate = delegate
    }

    fun initializeMainAppBar(context: Context, view: View, sectionId: Int, fragmentManager: FragmentManager) {
        appBarInitializeDelegate?.let {
            // A delegate that returns null counts as a failure, so a missing delegate and a null
            // result both end in the IllegalStateException below.
            if (it(context, view, sectionId, fragmentManager) != null) return
        }
        throw IllegalStateException("You must first register a delegate")
    }
}
