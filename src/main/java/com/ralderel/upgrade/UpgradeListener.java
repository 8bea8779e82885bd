/*
 * Is the callback set through which upgrade checking reports to the UI: the two dialog methods
 * receive the click listener to put on their buttons, and the other methods carry plain messages.
 */
package com.ralderel.upgrade;

import android.content.DialogInterface;

/**
 * Shows what an upgrade check found. forced is true when the user asked for the check, so
 * showAlert and showForcedAlert show their message only then.
 */
public interface UpgradeListener {
    void showDialog(String title, String description, DialogInterface.OnClickListener listener);

    void showForceDialog(String title, String description, DialogInterface.OnClickListener listener);

    void showMessage(String message);

    void showAlert(String message, boolean forced);

    void showForcedAlert(String message, boolean forced);
}
