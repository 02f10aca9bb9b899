/*
 * Checks the email locally, then sends the reset request on a background AsyncTask while a
 * progress overlay covers the form. sendReset is reached from both the submit button and the
 * keyboard's send action, and it checks the format and the connection before any request is made.
 * ForgotPasswordTask reports back through a single String: null means success, empty means an
 * error with no message, and any other text is the message to show. The web-reset button appears
 * only for type 2 when the cached restore-password metadata holds a URL.
 */
package core2.maz.com.core2.activities;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import core2.maz.com.core2.R;
import core2.maz.com.core2.constants.Constant;
import core2.maz.com.core2.exception.CoreException;
import core2.maz.com.core2.managers.CachingManager;
import core2.maz.com.core2.managers.LoginAndRegistrationManger;
import core2.maz.com.core2.managers.ValidationManager;
import core2.maz.com.core2.model.ValidationError;
import core2.maz.com.core2.responsemodel.ResetPasswordResponse;
import core2.maz.com.core2.utills.AppUtils;
import core2.maz.com.core2.utills.UiUtil;

/**
 * The password reset screen LoginActivity opens. Extras: "emailText" (the email typed so far)
 * and "resetPasswordType" (1 the reset by email; 2 several options, which adds the publisher's
 * reset web page when the feed names one). The reset request goes to the user_sync password API
 * (LoginAndRegistrationManger.forgotPassword); on success the screen answers RESULT_OK with
 * "heading" and "message" for LoginActivity to show, on failure it shows the server's error and
 * stays.
 */
public class ForgotPasswordActivity extends AppCompatActivity implements View.OnClickListener {

    private EditText emailText;
    private View progressContainer;
    /**
     * This is set only when the web option is shown, and only that option's listener reads it.
     */
    private String webUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        AppUtils.setToolBarAndStatusBarColor(toolbar, this);
        progressContainer = findViewById(R.id.progressBar);

        Intent intent = getIntent();
        emailText = findViewById(R.id.forgotEmail);
        String email = intent.getStringExtra(Constant.EMAIL_TEXT);
        if (!TextUtils.isEmpty(email)) {
            emailText.setText(email);
        }
        emailText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the send action submits the form; returning false for other actions leaves
                // them to the keyboard's default handling.
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    sendReset();
                    return true;
                }
                return false;
            }
        });

        // A missing type defaults to 1, the reset by email only.
        int resetPasswordType = intent.getIntExtra(Constant.RESET_PASSWORD_TYPE, 1);
        ResetPasswordResponse metaData = CachingManager.getRestorePasswordMetaData();
        if (resetPasswordType == 2 && metaData != null && !TextUtils.isEmpty(metaData.getExtForgotPasswordWebUrl())) {
            webUrl = metaData.getExtForgotPasswordWebUrl();
            View web = findViewById(R.id.forgotWeb);
            web.setVisibility(View.VISIBLE);
            web.setOnClickListener(this);
        }
        findViewById(R.id.forgotSubmit).setOnClickListener(this);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.forgotSubmit:
                sendReset();
                break;
            case R.id.forgotWeb:
                AppUtils.openIntentForURL(this, webUrl);
                break;
            case R.id.tv_cancel:
                finish();
                break;
            default:
                break;
        }
    }

    private void sendReset() {
        // The trimmed address is both validated and sent, so leading or trailing spaces typed by
        // the user are dropped.
        String email = emailText.getText().toString().trim();
        ValidationError error = ValidationManager.validateEmailId(email);
        if (error != null) {
            // An invalid address shows the validator's message on the field and sends nothing.
            emailText.setError(error.getValidationMessage());
            emailText.requestFocus();
            return;
        }
        if (!AppUtils.isInternetAvailableOnDevice()) {
            UiUtil.showAlertDialog(this, getString(R.string.no_internet_msg), false);
            return;
        }
        progressContainer.setVisibility(View.VISIBLE);
        // The task keeps the address, so the success message names the address that was actually
        // sent.
        new ForgotPasswordTask(email).execute();
    }

    /**
     * Runs the blocking reset request off the UI thread. The result is null on success, else
     * the error to show.
     */
    private class ForgotPasswordTask extends AsyncTask<Void, Void, String> {
        private final String email;

        ForgotPasswordTask(String email) {
            this.email = email;
        }

        @Override
        protected String doInBackground(Void... voids) {
            try {
                LoginAndRegistrationManger.forgotPassword(email);
                return null;
            } catch (CoreException e) {
                // A CoreException with no message becomes an empty string rather than null, so it
                // cannot be mistaken for success.
                return e.getExceptionMessage() == null ? "" : e.getExceptionMessage();
            } catch (RuntimeException e) {
                // Any other runtime failure also becomes empty, which shows the generic
                // screens_forgot_failed text.
                return "";
            }
        }

        @Override
        protected void onPostExecute(String error) {
            // A screen that is already finishing, for example after cancel, sets no result and
            // shows nothing.
            if (isFinishing()) {
                return;
            }
            progressContainer.setVisibility(View.GONE);
            // Success returns the heading and message to the caller and closes the screen. A
            // failure keeps the form open with the overlay hidden, so the user can try again.
            if (error == null) {
                Intent data = new Intent();
                data.putExtra("heading", getString(R.string.screens_forgot_sent_heading));
                data.putExtra("message", getString(R.string.screens_forgot_sent_message, email));
                setResult(RESULT_OK, data);
                finish();
            } else {
                Toast.makeText(ForgotPasswordActivity.this, TextUtils.isEmpty(error) ? getString(R.string.screens_forgot_failed) : error,
                        Toast.LENGTH_LONG).show();
            }
        }
    }
}
