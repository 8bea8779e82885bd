/*
 * Builds a single-button AlertDialog. Because of setCancelable(false), the back key and outside
 * touches do not close it, so the one button's listener is the only way out.
 */
package com.ralderel.common;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * A one-button dialog that only that button closes, returned unshown.
 */
public class DialogUtils {

    public static AlertDialog create(Context context, String title, CharSequence message,
                                     String button, DialogInterface.OnClickListener listener) {
        return new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(button, listener)
                .setCancelable(false)
                .create();
    }
}
