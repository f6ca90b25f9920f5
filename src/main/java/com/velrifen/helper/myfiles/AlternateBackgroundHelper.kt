/*
 * Picks the even or odd row colour from the position's parity (for example, 4 is even and 7 is
 * odd) and resolves it through the view's own context.
 */
package com.velrifen.helper.myfiles

import android.view.View
import androidx.core.content.ContextCompat
import com.velrifen.helper.R

/** Shades the rows of the My Files lists alternately by position. */
object AlternateBackgroundHelper {
    fun setBackground(view: View, position: Int) {
        val color = if (position % 2 == 0) R.color.my_files_row_even else R.color.my_files_row_odd
        view.setBackgroundColor(ContextCompat.getColor(view.context, color))
    }
}
