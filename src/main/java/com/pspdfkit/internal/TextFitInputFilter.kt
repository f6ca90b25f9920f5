/*
 * Input filter that shortens incoming text until the resulting content fits the view. It returns
 * the trimmed replacement, or null to accept the input unchanged. A single-line view is checked by
 * measuring the text's width against the padded width. Other views lay the text out with a
 * DynamicLayout that copies the view's layout settings, then check its line count and height.
 */
package com.pspdfkit.internal

import android.graphics.Rect
import android.text.DynamicLayout
import android.text.Editable
import android.text.InputFilter
import android.text.Layout
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint

public class TextFitInputFilter public constructor(textView: nl) : InputFilter {
    private val textView: nl = textView
    private val textBounds: Rect = Rect()
    override fun filter(
        source: CharSequence,
        start: Int,
        end: Int,
        dest: Spanned,
        dstart: Int,
        dend: Int,
    ): CharSequence? {
        var temp: CharSequence? = source.subSequence(start, end)
        val origTemp = temp
        // A copy of the view's paint, so the text size can change for measuring without touching
        // the view itself.
        val mTextPaint: TextPaint = TextPaint()
        mTextPaint.set(this.textView.paint)
        if (this.textView.maxLines == 1) {
            val availableTextWidth: Int =
                this@TextFitInputFilter.textView.width - this@TextFitInputFilter.textView.paddingLeft -
                        this@TextFitInputFilter.textView.paddingRight
            // Drops one trailing character per pass. For example, if inserting "abc" is too wide,
            // it tries "abc", then "ab", then "a". If even "a" fails, the loop ends with an empty
            // string, which rejects the input.
            while (temp!!.length > 0) {
                val newText: String = dest.replaceRange(dstart, dend, temp).toString()
                // The size is recomputed for each candidate because a() is given the whole
                // resulting text.
                mTextPaint.textSize = this@TextFitInputFilter.textView.a(newText)
                mTextPaint.getTextBounds(newText, 0, newText.length, textBounds)
                // Strictly less than, so text that exactly fills the width is still trimmed.
                if (textBounds.width() < availableTextWidth) {
                    break
                }
                temp = temp.dropLast(1)
            }
        } else {
            val availableTextHeight: Int =
                this@TextFitInputFilter.textView.height - this@TextFitInputFilter.textView.paddingBottom -
                        this@TextFitInputFilter.textView.paddingTop
            val modifiedEditableText: Editable =
                SpannableStringBuilder(dest.replaceRange(dstart, dend, temp!!))
            val textViewLayout: Layout? = this.textView.layout
            // With no layout yet, this branch leaves temp unchanged and the input is accepted.
            if (textViewLayout != null) {
                // Built once over the editable, so later replace calls on it are reflected in line
                // count and height without rebuilding the layout. The text size is set before the
                // layout is built and before each replace, as both lay the text out anew.
                mTextPaint.textSize = this@TextFitInputFilter.textView.a(modifiedEditableText.toString())
                val dynamicLayout = DynamicLayout(modifiedEditableText, mTextPaint,
                    textViewLayout.getWidth(), textViewLayout.getAlignment(),
                    textViewLayout.getSpacingMultiplier(), textViewLayout.getSpacingAdd(), false)
                // The first check uses the untrimmed text, so characters are only dropped after a
                // failed check.
                while (temp!!.length > 0) {
                    // Text on a single line is always accepted, whatever its height.
                    if (dynamicLayout.getLineCount() == 1 || dynamicLayout.getHeight() < availableTextHeight) {
                        break
                    }
                    temp = temp.dropLast(1)
                    val newText: String = dest.replaceRange(dstart, dend, temp).toString()
                    mTextPaint.textSize = this@TextFitInputFilter.textView.a(newText)
                    modifiedEditableText.replace(0, modifiedEditableText.length, newText)
                }

            }
        }
        // Equal only when nothing was dropped. A null return keeps the original source, while any
        // trimmed value, even an empty one, replaces it.
        if (temp != origTemp) {
            return temp
        }
        return null
    }
}
