/*
 * Binds LoginFragment's views with ButterKnife helpers. The constructor looks up the email and
 * password inputs, the remember checkbox, the login button and the signup and forgot links in the
 * source view. It stores them in the fragment's fields and routes clicks on the last four to
 * target.onClick through debouncing listeners. unbind reverses this once, clearing the fields and
 * detaching the listeners.
 */
package com.mobile.shopping.muhubpay.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;

import com.google.android.material.textfield.TextInputEditText;
import com.mobile.shopping.muhubpay.R;

public class LoginFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; null marks the binding as released.
   */
  private LoginFragment target;

  private View checkboxRememberView;

  private View loginBtnView;

  private View loginSignupView;

  private View loginForgotView;

  /**
   * Every id is required: findRequiredView throws if the view is absent, and castView throws if it
   * has the wrong type.
   */
  public LoginFragment_ViewBinding(final LoginFragment target, View source) {
    this.target = target;

    View view;
    target.loginEmail = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.login_email, "field 'loginEmail'", TextInputEditText.class);
    target.loginPassword = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.login_password, "field 'loginPassword'", TextInputEditText.class);
    // The clickable views are kept in fields so unbind can detach their listeners after the
    // fragment's own fields are nulled.
    view = butterknife.internal.Utils.findRequiredView(source, R.id.checkbox_remember, "field 'checkboxRemember' and method 'onClick'");
    target.checkboxRemember = butterknife.internal.Utils.castView(view, R.id.checkbox_remember, "field 'checkboxRemember'", CheckBox.class);
    checkboxRememberView = view;
    // DebouncingOnClickListener ignores a click arriving before the main thread has finished with
    // the previous one, so a rapid double tap calls onClick once.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All four views share target.onClick, which must tell them apart by the view passed in.
        target.onClick(v);
      }
    });
    view = butterknife.internal.Utils.findRequiredView(source, R.id.Login_btn, "field 'LoginBtn' and method 'onClick'");
    target.LoginBtn = butterknife.internal.Utils.castView(view, R.id.Login_btn, "field 'LoginBtn'", Button.class);
    loginBtnView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = butterknife.internal.Utils.findRequiredView(source, R.id.login_signup, "field 'login_signup' and method 'onClick'");
    target.login_signup = butterknife.internal.Utils.castView(view, R.id.login_signup, "field 'login_signup'", TextView.class);
    loginSignupView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = butterknife.internal.Utils.findRequiredView(source, R.id.login_forgot, "field 'login_forgot' and method 'onClick'");
    target.login_forgot = butterknife.internal.Utils.castView(view, R.id.login_forgot, "field 'login_forgot'", TextView.class);
    loginForgotView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    LoginFragment target = this.target;
    // A second unbind throws, so it must be called exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loginEmail = null;
    target.loginPassword = null;
    target.checkboxRemember = null;
    target.LoginBtn = null;
    target.login_signup = null;
    target.login_forgot = null;

    // Removing the listeners stops them, since each holds target, from keeping the fragment
    // reachable through its views.
    checkboxRememberView.setOnClickListener(null);
    checkboxRememberView = null;
    loginBtnView.setOnClickListener(null);
    loginBtnView = null;
    loginSignupView.setOnClickListener(null);
    loginSignupView = null;
    loginForgotView.setOnClickListener(null);
    loginForgotView = null;
  }
}
