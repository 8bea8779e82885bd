/*
 * Keeps at most one progress dialog in a static field: show dismisses the old one before building
 * a new one, dismiss clears the field, and showToast also dismisses first.
 */
package com.ralderel.common;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralderel.haojie.R;

/**
 * One progress dialog at a time (a spinning loading image over a message), and toasts.
 */
public class ProgressUtils {
    private static Dialog dialog;

    /**
     * Shows a progress dialog that the user cannot cancel, replacing any shown before, until
     * dismiss.
     */
    public static void show(Activity activity, String message) {
        // Without this, a second show would leave the first dialog on screen with no reference
        // left to close it.
        dismiss();
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        int padding = IntentUtils.dpToPx(activity, 16);
        layout.setPadding(padding, padding, padding, padding);
        ImageView image = new ImageView(activity);
        image.setImageResource(R.drawable.toast_loading);
        layout.addView(image);
        TextView text = new TextView(activity);
        text.setText(message);
        layout.addView(text);
        dialog = new Dialog(activity);
        dialog.setContentView(layout);
        dialog.setCancelable(false);
        dialog.show();
        image.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.loading));
    }

    public static void dismiss() {
        if (dialog != null) {
            // Setting the field to null makes any later dismiss call do nothing until show runs
            // again.
            dialog.dismiss();
            dialog = null;
        }
    }

    public static void showToast(Context context, String message) {
        // A message ends the progress it reports on, as the overlay's messages did.
        dismiss();
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
