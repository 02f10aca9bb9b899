/*
 * Validates sign-in and form fields. For the first rule that fails it returns a ValidationError
 * with code 0 and a localized message, and it returns null when the input passes.
 */
package core2.maz.com.core2.managers;

import android.content.Context;

import core2.maz.com.core2.R;
import core2.maz.com.core2.application.MyApplication;
import core2.maz.com.core2.constants.AppConstants;
import core2.maz.com.core2.model.ValidationError;
import core2.maz.com.core2.utills.AppUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ValidationManager {
    /**
     * Blank input is checked before format, so an empty field gets the blank-field message rather
     * than the invalid-email one.
     */
    public static ValidationError validateEmailId(String emailId) {
        Context context = MyApplication.getAppContext();

        if (ValidationManager.isFieldEmpty(emailId)) {
            String msg = context.getResources().getString(R.string.validation_blank_field_email);
            return new ValidationError(0, msg);
        }

        if (!ValidationManager.isValidEmail(emailId)) {
            String msg = context.getResources().getString(R.string.validation_invalid_email_msg);
            return new ValidationError(0, msg);
        }


        return null;
    }


    public static boolean isFieldEmpty(String text) {
        return AppUtils.isEmpty(text);
    }

    public static boolean isValidEmail(String username) {
        Pattern regex = Pattern.compile("^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*(\\.[A-Za-z]{2,})$");
        Matcher matcher = regex.matcher(username);
        return matcher.matches();
    }


    public static ValidationError validatePassword(String password) {
        Context context = MyApplication.getAppContext();

        if (ValidationManager.isFieldEmpty(password)) {
            String msg = context.getResources().getString(R.string.validation_blank_field_password);
            return new ValidationError(0, msg);
        }


        // The six-character minimum is waived for the app variant checked in AppConstants, where
        // any non-empty password passes.
        if (password.length() < 6 && !AppConstants.isBloomberg()) {
            String msg = context.getResources().getString(R.string.validation_password);
            return new ValidationError(0, msg);
        }
        return null;
    }


    public static ValidationError validatePrintSubFields(String inputFiledText) {
        Context context = MyApplication.getAppContext();

        if (ValidationManager.isFieldEmpty(inputFiledText)) {
            String msg = context.getResources().getString(R.string.validation_blank_field);
            return new ValidationError(0, msg);
        }

        return null;
    }
}
