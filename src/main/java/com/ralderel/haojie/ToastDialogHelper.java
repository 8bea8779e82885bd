/*
 * Shows upgrade prompts and messages on one Activity. The two dialog methods call
 * ProgressUtils.dismiss() before showing their dialog; messages and flagged alerts appear as
 * toasts.
 */
package com.ralderel.haojie;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import com.ralderel.common.AlertDialogUtils;
import com.ralderel.common.ProgressUtils;
import com.ralderel.common.DialogUtils;
import com.ralderel.upgrade.UpgradeListener;

public class ToastDialogHelper implements UpgradeListener {

    private Activity activity;

    public ToastDialogHelper(Context context) {
        // The context must be an Activity; any other Context throws ClassCastException here, at
        // construction.
        activity = (Activity) context;
    }

    @Override
    public void showDialog(String title, String string, DialogInterface.OnClickListener listener) {
        ProgressUtils.dismiss();
        // This dialog has two buttons with fixed labels, while showForceDialog below offers only
        // one.
        AlertDialogUtils.create(
                activity, title, string, "立刻去升级", "考虑下", listener).show();
    }

    @Override
    public void showForceDialog(String title, String string, DialogInterface.OnClickListener listener) {
        ProgressUtils.dismiss();
        DialogUtils.create(
                activity, title, string, "马上升级", listener).show();
    }

    @Override
    public void showMessage(String content) {
        // Unlike the two alert methods, this one always shows the toast; there is no flag to
        // suppress it.
        ProgressUtils.showToast(activity,content);
    }

    @Override
    public void showAlert(final String message,final boolean flag) {
        // With flag false nothing is shown; showForcedAlert follows the same rule, so pass matching
        // flags.
        if(flag){
            ProgressUtils.showToast(activity,message);
        }
    }

    @Override
    public void showForcedAlert(String message,boolean flag) {
        if(flag){
            ProgressUtils.showToast(activity,message);
        }
    }
}
