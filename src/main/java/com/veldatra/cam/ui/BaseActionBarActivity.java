/*
 * Base activity offering shared helpers: a spinner progress dialog held in one field, short error
 * toasts, and showing or hiding the soft keyboard.
 */
package com.veldatra.cam.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.veldatra.cam.R;

public class BaseActionBarActivity extends ActionBarActivity {

    private ProgressDialog dialog;

    public void stopWaitingDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Each call replaces the field with a new dialog, so after two calls stopWaitingDialog
     * dismisses only the second. A failure while building or showing the dialog is swallowed, and
     * no spinner appears.
     */
    public void showWaitingDialog(int idtext) {

        try {
            dialog = new ProgressDialog(this);
            dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            dialog.setMessage(getResources().getString(idtext));
            dialog.setIndeterminate(true);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        } catch (Throwable ignored) {
        }
    }

    protected void showErrorToast() {
        Toast.makeText(this, R.string.error, Toast.LENGTH_SHORT).show();
    }

    protected void showErrorToast(int message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Nothing happens when no view holds focus, since the window token comes from the focused
     * view.
     */
    protected void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = getCurrentFocus();
        if (view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    protected void showKeyboard(View v) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        v.requestFocus();
        // toggleSoftInput flips the keyboard's state, so calling this while the keyboard is
        // already up hides it.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }
}
