/*
 * Builds an AlertDialog with a title, a message and two buttons that share one listener; the
 * listener tells them apart by its which argument (BUTTON_POSITIVE or BUTTON_NEGATIVE), and the
 * caller must call show().
 */
package com.ralderel.common;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * A two-button dialog, returned unshown; listener hears both buttons.
 */
public class AlertDialogUtils {

    public static AlertDialog create(Context context, String title, CharSequence message,
                                     String positive, String negative,
                                     DialogInterface.OnClickListener listener) {
        return new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(positive, listener)
                .setNegativeButton(negative, listener)
                .create();
    }
}
