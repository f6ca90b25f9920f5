/*
 * Lowers a view's elevation while an animation runs and raises it once the animation ends, so the
 * view sits beneath its neighbours during the move and above them afterwards.
 */
package com.velrifen.helper.hierarchy.expanded.animation

import android.os.Build
import android.view.View
import android.view.animation.Animation

/**
 * Implements [Animation.AnimationListener] for panel replacement
 */
open class ZIndexAnimationListener(val view: View) : Animation.AnimationListener {

    override fun onAnimationRepeat(animation: Animation?) {}

    override fun onAnimationEnd(animation: Animation?) {
        // View.z exists only from API 21, so older devices skip the elevation change.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            this.view.z = Z_ON_TOP
        }
    }

    override fun onAnimationStart(animation: Animation?) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            this.view.z = Z_ON_BOTTOM
        }
    }

    companion object {
        const val Z_ON_TOP = 1f
        const val Z_ON_BOTTOM = 0.01f
    }
}
