/*
 * Connects the six view fields of ShortcodeScreenFragment to views under the root passed in, and
 * clears them on unbind. The constructor fills every field before it returns, so the fragment's
 * handlers can use them right after binding. unbind resets them to null and works only once.
 */
package com.velrifen.storyslabandroid.activities;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velrifen.storyslabandroid.R;

public class ShortcodeScreenFragment_ViewBinding implements Unbinder {
  private ShortcodeScreenFragment target;

  @UiThread
  public ShortcodeScreenFragment_ViewBinding(ShortcodeScreenFragment target, View source) {
    this.target = target;

    // Each lookup searches source by id and casts the view to the field's type, throwing with the
    // quoted field name when the id is absent or the type differs.
    target.layoutContainer = Utils.findRequiredViewAsType(source, R.id.layoutContainer, "field 'layoutContainer'", ConstraintLayout.class);
    target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.loadingLayout, "field 'loadingLayout'", ConstraintLayout.class);
    target.helpMeButton = Utils.findRequiredViewAsType(source, R.id.helpMeButton, "field 'helpMeButton'", TextView.class);
    target.letsGoButton = Utils.findRequiredViewAsType(source, R.id.submitButton, "field 'letsGoButton'", Button.class);
    target.shortcode = Utils.findRequiredViewAsType(source, R.id.shortcode_textview, "field 'shortcode'", EditText.class);
    target.loadingBar = Utils.findRequiredViewAsType(source, R.id.loadingBar, "field 'loadingBar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShortcodeScreenFragment target = this.target;
    // A null target marks a binding that is already cleared, so a second unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layoutContainer = null;
    target.loadingLayout = null;
    target.helpMeButton = null;
    target.letsGoButton = null;
    target.shortcode = null;
    target.loadingBar = null;
  }
}
