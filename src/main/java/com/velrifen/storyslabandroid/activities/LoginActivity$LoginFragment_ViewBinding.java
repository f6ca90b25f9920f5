/*
 * Wires a login fragment's view fields to the views of an inflated layout and later releases them.
 * The constructor looks up each view id in the source view, checks its type and stores it in the
 * matching fragment field. unbind then nulls those same fields. The constructor must run first,
 * and unbind works only once per binding because it clears its own target reference.
 */
package com.velrifen.storyslabandroid.activities;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velrifen.storyslabandroid.R;

/**
 * Holds the fragment only between construction and unbind; a null value marks a binding that has
 * already been released.
 */
public class LoginActivity$LoginFragment_ViewBinding implements Unbinder {
  private LoginActivity.LoginFragment target;

  public LoginActivity$LoginFragment_ViewBinding(LoginActivity.LoginFragment target, View source) {
    this.target = target;

    // Each lookup is required, so a missing id or a view of another type makes the helper throw.
    // The quoted field description then names the field in the error message.
    target.modalLayout = Utils.findRequiredViewAsType(source, R.id.modal_layout, "field 'modalLayout'", ConstraintLayout.class);
    target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.loadingLayout, "field 'loadingLayout'", RelativeLayout.class);
    target.imgBackground = Utils.findRequiredViewAsType(source, R.id.imgBackground, "field 'imgBackground'", ImageView.class);
    target.layout_login = Utils.findRequiredViewAsType(source, R.id.layout_login, "field 'layout_login'", ConstraintLayout.class);
    target.button_back = Utils.findRequiredViewAsType(source, R.id.button_back, "field 'button_back'", TextView.class);
    target.editText_email = Utils.findRequiredViewAsType(source, R.id.editText_email, "field 'editText_email'", EditText.class);
    target.editText_password = Utils.findRequiredViewAsType(source, R.id.editText_password, "field 'editText_password'", EditText.class);
    // The field name and the id differ here (button_submit_cardView against button_submit_card);
    // the description string follows the field, not the id.
    target.button_submit_cardView = Utils.findRequiredViewAsType(source, R.id.button_submit_card, "field 'button_submit_cardView'", CardView.class);
    target.button_submit = Utils.findRequiredViewAsType(source, R.id.button_submit, "field 'button_submit'", TextView.class);
    // The id is spelled progressbar while the field is progressBar, so a layout change must keep
    // the lowercase id.
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'progressBar'", ProgressBar.class);
    target.button_request = Utils.findRequiredViewAsType(source, R.id.button_request, "field 'button_request'", TextView.class);
    target.buttonForgotpassword = Utils.findRequiredViewAsType(source, R.id.button_forgotpassword, "field 'buttonForgotpassword'", TextView.class);
    target.layout_selectMethod = Utils.findRequiredViewAsType(source, R.id.layout_selectMethod, "field 'layout_selectMethod'", ConstraintLayout.class);
    target.textView_selectMethod = Utils.findRequiredViewAsType(source, R.id.textView_selectMethod, "field 'textView_selectMethod'", TextView.class);
    target.listView_loginMethod = Utils.findRequiredViewAsType(source, R.id.listView_loginMethod, "field 'listView_loginMethod'", ListView.class);
    target.termsButton = Utils.findRequiredViewAsType(source, R.id.termsButton, "field 'termsButton'", Button.class);
    target.termsCheckbox = Utils.findRequiredViewAsType(source, R.id.termsCheckbox, "field 'termsCheckbox'", CheckBox.class);
    target.webview = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webview'", WebView.class);
    target.webviewLayout = Utils.findRequiredViewAsType(source, R.id.webviewLayout, "field 'webviewLayout'", ConstraintLayout.class);
    target.dismissButton = Utils.findRequiredViewAsType(source, R.id.dismissButton, "field 'dismissButton'", TextView.class);
    target.webviewDismissButton = Utils.findRequiredViewAsType(source, R.id.webviewDismissButton, "field 'webviewDismissButton'", ImageButton.class);
  }

  @Override
  public void unbind() {
    // The target is copied into a local and the field cleared before any views are nulled, so a
    // second unbind call hits the exception below instead of silently repeating the work.
    LoginActivity.LoginFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every view field set in the constructor, so the fragment keeps no references to the
    // views of a destroyed layout.
    target.modalLayout = null;
    target.loadingLayout = null;
    target.imgBackground = null;
    target.layout_login = null;
    target.button_back = null;
    target.editText_email = null;
    target.editText_password = null;
    target.button_submit_cardView = null;
    target.button_submit = null;
    target.progressBar = null;
    target.button_request = null;
    target.buttonForgotpassword = null;
    target.layout_selectMethod = null;
    target.textView_selectMethod = null;
    target.listView_loginMethod = null;
    target.termsButton = null;
    target.termsCheckbox = null;
    target.webview = null;
    target.webviewLayout = null;
    target.dismissButton = null;
    target.webviewDismissButton = null;
  }
}
