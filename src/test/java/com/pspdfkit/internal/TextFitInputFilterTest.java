package com.pspdfkit.internal;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.text.SpannableStringBuilder;
import android.util.TypedValue;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** A form field's text is trimmed to what fits at the size the field fits it to. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TextFitInputFilterTest {

    @Test
    public void aBoxOfManyLinesMeasuresTheTextAtItsFittedSize() {
        nl field = new nl(RuntimeEnvironment.getApplication()) {
            @Override
            public float a(String text) {
                return 40f;
            }
        };
        field.setTextSize(TypedValue.COMPLEX_UNIT_PX, 10f);
        field.setPadding(0, 0, 0, 0);
        field.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        field.layout(0, 0, 300, 100);

        // At 10 px these lines fit the box; at the fitted 40 px they don't.
        String typed = "pump pump pump pump pump pump pump pump pump pump";
        CharSequence kept = new TextFitInputFilter(field).filter(typed, 0, typed.length(), new SpannableStringBuilder(), 0, 0);
        assertNotNull(kept);
        assertTrue(kept.length() < typed.length());
    }
}
