/*
 * Binds LoginActivity's layout. The constructor looks up each annotated view and assigns it to the
 * activity's field. For ten clickable views, it also keeps the view and sets a listener that calls
 * the activity's single onClick method. unbind must run once afterwards: it nulls every field the
 * constructor set and removes the ten listeners, so those views no longer hold callbacks into the
 * activity.
 */
package core2.maz.com.core2.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import core2.maz.com.core2.R;

public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind is detected.
   */
  private LoginActivity target;

  /**
   * Click views are kept apart from the activity's fields because unbind nulls those fields before
   * it detaches the listeners, and it reaches the views through these references.
   */
  private View mCancelView;

  private View mHaveAccountView;

  private View mNotHaveAccountView;

  private View mLoginView;

  private View mCreateAccountView;

  private View mForgotPasswordView;

  private View mFacebookView;

  private View mTwitterView;

  private View mTermsOfUseView;

  private View mFbPrivacyView;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // Uses the window's decor view as the lookup root, so the content view has to be set before
    // binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    // Bound as a plain View, so unlike the other lookups no type cast or check is made.
    target.restoreBorderTop = Utils.findRequiredView(source, R.id.restore_border_top, "field 'restoreBorderTop'");
    target.mPrintSubLoginButton = Utils.findRequiredViewAsType(source, R.id.printSubLoginButton, "field 'mPrintSubLoginButton'", TextView.class);
    View view;
    // The description string appears only in the exception thrown when the id is missing or the
    // view has the wrong type.
    view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'cancel' and method 'onClick'");
    target.cancel = Utils.castView(view, R.id.tv_cancel, "field 'cancel'", TextView.class);
    mCancelView = view;
    // Each clickable view gets its own debouncing listener, but all of them call target.onClick,
    // which must tell the views apart by the clicked view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // The views assigned from here to txt_email_header get no listener; they are only handed to
    // the activity.
    target.otherLoginOptions = Utils.findRequiredViewAsType(source, R.id.tv_otherLoginOptions, "field 'otherLoginOptions'", TextView.class);
    target.emailHeader = Utils.findRequiredViewAsType(source, R.id.image_email_header, "field 'emailHeader'", ImageView.class);
    target.emailBackground = Utils.findRequiredViewAsType(source, R.id.emailBackground, "field 'emailBackground'", RelativeLayout.class);
    target.loginContainer = Utils.findRequiredViewAsType(source, R.id.login_container, "field 'loginContainer'", LinearLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.toolBarHeader = Utils.findRequiredViewAsType(source, R.id.toolBarHeader, "field 'toolBarHeader'", ImageView.class);
    target.linearLayout = Utils.findRequiredViewAsType(source, R.id.listViewLoginOptions, "field 'linearLayout'", LinearLayout.class);
    target.fbContainer = Utils.findRequiredViewAsType(source, R.id.fbContainer, "field 'fbContainer'", LinearLayout.class);
    target.emailContainer = Utils.findRequiredViewAsType(source, R.id.emailContainer, "field 'emailContainer'", LinearLayout.class);
    target.txt_email_header = Utils.findRequiredViewAsType(source, R.id.txt_email_header, "field 'txt_email_header'", TextView.class);
    view = Utils.findRequiredView(source, R.id.textViewHaveAccount, "field 'textViewHaveAccount' and method 'onClick'");
    target.textViewHaveAccount = Utils.castView(view, R.id.textViewHaveAccount, "field 'textViewHaveAccount'", TextView.class);
    mHaveAccountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // The field name textViewNotHaveAccount differs from the layout id textViewDonotHaveAccount;
    // renaming either side must keep this pairing.
    view = Utils.findRequiredView(source, R.id.textViewDonotHaveAccount, "field 'textViewNotHaveAccount' and method 'onClick'");
    target.textViewNotHaveAccount = Utils.castView(view, R.id.textViewDonotHaveAccount, "field 'textViewNotHaveAccount'", TextView.class);
    mNotHaveAccountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // The field named login holds the email login text, id textViewLogInWithEmail.
    view = Utils.findRequiredView(source, R.id.textViewLogInWithEmail, "field 'login' and method 'onClick'");
    target.login = Utils.castView(view, R.id.textViewLogInWithEmail, "field 'login'", TextView.class);
    mLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.textViewCreateAccount, "field 'createAccount' and method 'onClick'");
    target.createAccount = Utils.castView(view, R.id.textViewCreateAccount, "field 'createAccount'", TextView.class);
    mCreateAccountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.textViewEmailForgotPassword, "field 'textViewEmailForgotPassword' and method 'onClick'");
    target.textViewEmailForgotPassword = Utils.castView(view, R.id.textViewEmailForgotPassword, "field 'textViewEmailForgotPassword'", TextView.class);
    mForgotPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // The Facebook and Twitter entries are cast to LinearLayout rather than TextView; if the
    // layout uses another element type, the cast throws when binding.
    view = Utils.findRequiredView(source, R.id.linLay_facebook, "field 'linLay_facebook' and method 'onClick'");
    target.linLay_facebook = Utils.castView(view, R.id.linLay_facebook, "field 'linLay_facebook'", LinearLayout.class);
    mFacebookView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.linLay_twitter, "field 'linLay_twitter' and method 'onClick'");
    target.linLay_twitter = Utils.castView(view, R.id.linLay_twitter, "field 'linLay_twitter'", LinearLayout.class);
    mTwitterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // The email and password inputs are bound without listeners.
    target.loginEmail = Utils.findRequiredViewAsType(source, R.id.editTextLoginEmail, "field 'loginEmail'", EditText.class);
    target.loginPassword = Utils.findRequiredViewAsType(source, R.id.editTextLoginPassword, "field 'loginPassword'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_terms_of_use, "field 'tv_terms_of_use' and method 'onClick'");
    target.tv_terms_of_use = Utils.castView(view, R.id.tv_terms_of_use, "field 'tv_terms_of_use'", TextView.class);
    mTermsOfUseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // fbPrivacy is bound to the id textViewFacebookPrivacyPolicy, and its clicks go to the same
    // onClick as the others.
    view = Utils.findRequiredView(source, R.id.textViewFacebookPrivacyPolicy, "field 'fbPrivacy' and method 'onClick'");
    target.fbPrivacy = Utils.castView(view, R.id.textViewFacebookPrivacyPolicy, "field 'fbPrivacy'", TextView.class);
    mFbPrivacyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    // Fails on a second call because the first set this.target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields means the activity object no longer holds references to these views
    // after unbinding.
    target.restoreBorderTop = null;
    target.mPrintSubLoginButton = null;
    target.cancel = null;
    target.otherLoginOptions = null;
    target.emailHeader = null;
    target.emailBackground = null;
    target.loginContainer = null;
    target.toolbar = null;
    target.toolBarHeader = null;
    target.linearLayout = null;
    target.fbContainer = null;
    target.emailContainer = null;
    target.txt_email_header = null;
    target.textViewHaveAccount = null;
    target.textViewNotHaveAccount = null;
    target.login = null;
    target.createAccount = null;
    target.textViewEmailForgotPassword = null;
    target.linLay_facebook = null;
    target.linLay_twitter = null;
    target.loginEmail = null;
    target.loginPassword = null;
    target.tv_terms_of_use = null;
    target.fbPrivacy = null;

    // Each listener captures target, so removing them cuts every link from a clickable view back
    // to the activity.
    mCancelView.setOnClickListener(null);
    mCancelView = null;
    mHaveAccountView.setOnClickListener(null);
    mHaveAccountView = null;
    mNotHaveAccountView.setOnClickListener(null);
    mNotHaveAccountView = null;
    mLoginView.setOnClickListener(null);
    mLoginView = null;
    mCreateAccountView.setOnClickListener(null);
    mCreateAccountView = null;
    mForgotPasswordView.setOnClickListener(null);
    mForgotPasswordView = null;
    mFacebookView.setOnClickListener(null);
    mFacebookView = null;
    mTwitterView.setOnClickListener(null);
    mTwitterView = null;
    mTermsOfUseView.setOnClickListener(null);
    mTermsOfUseView = null;
    mFbPrivacyView.setOnClickListener(null);
    mFbPrivacyView = null;
  }
}
