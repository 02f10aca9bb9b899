/*
 * Builds and shows dialogs for an Activity: a non-cancelable progress dialog with a custom layout,
 * and single-button alert dialogs whose button closes the alert through dismissDialog. Each show
 * method skips show() when the activity is finishing, but still returns the built dialog so
 * callers can later pass it to dismissDialog.
 */
package core2.maz.com.core2.utills;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;

import core2.maz.com.core2.R;

public class UiUtil  {


    /**
     * Returns the dialog even if it was never shown; dismissDialog ignores dialogs that are not
     * showing.
     */
    public static Dialog showProgressDialog(Activity activity) {
        Dialog progressDialog = new ProgressDialog(activity);
        progressDialog.getWindow().setBackgroundDrawableResource(
                android.R.color.transparent);
        progressDialog.setCancelable(false);
        if (!activity.isFinishing()) {
            progressDialog.show();
        }
        LayoutInflater inflater = LayoutInflater.from(activity);
        View view = inflater
                .inflate(activity.getResources().getLayout(R.layout.progress_bar_layout), null);
        // The custom layout is set after show() because ProgressDialog installs its own content
        // when first created, which would replace a view set earlier.
        progressDialog.setContentView(view);
        return progressDialog;
    }

    public static void dismissDialog(Dialog dialog) {
        // Any exception from dismiss is swallowed, so this never throws and gives no sign of
        // failure.
        try {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (Exception e) {
        }
    }

    public static AlertDialog showAlertDialog(final Activity activity, String message,
                                               final boolean finishActivity) {
        // With no activity there is nothing to attach a dialog to, so the message becomes a toast
        // and null is returned; callers must handle null.
        if (activity != null) {
            final AlertDialog alertDialog = new AlertDialog.Builder(activity).create();
            alertDialog.setMessage(message);
            alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Dismiss",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            UiUtil.dismissDialog(alertDialog);
                            if (finishActivity) {
                                activity.finish();
                            }
                        }
                    });
            // Non-cancelable, so back presses cannot bypass the button and its finish step.
            alertDialog.setCancelable(false);
            if (!activity.isFinishing()) {
                alertDialog.show();
            }
            return alertDialog;
        } else {
            AppUtils.showToast(message);
            return null;
        }
    }

    public static AlertDialog showAlertDialogWithListener(final Activity activity, String message,
                                                           final OnAlertDismissHandler onAlertDismissHandler) {
        // Unlike showAlertDialog, activity is used without a null check, so it must be non-null;
        // the handler may be null.
        final AlertDialog alertDialog = new AlertDialog.Builder(activity).create();
        alertDialog.setMessage(message);
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                UiUtil.dismissDialog(alertDialog);
                if (onAlertDismissHandler != null) {
                    onAlertDismissHandler.clickOk();
                }
            }
        });
        alertDialog.setCancelable(false);
        if (!activity.isFinishing()) {
            alertDialog.show();
        }
        return alertDialog;
    }

    /**
     * Callback run after the OK button has dismissed the alert.
     */
    public interface OnAlertDismissHandler {
        void clickOk();
    }


}
