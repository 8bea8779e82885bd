/*
 * Holds the checker and the URL captured when the dialog was built, so onClick needs no other
 * state; the which argument is what tells the two buttons apart.
 */
package com.ralderel.upgrade;

import android.content.DialogInterface;

/**
 * The optional upgrade dialog's buttons: the positive one starts the download, the other only
 * closes the dialog.
 */
final class DownloadClickListener implements DialogInterface.OnClickListener {
    private final UpgradeChecker checker;
    private final String url;

    DownloadClickListener(UpgradeChecker checker, String url) {
        this.checker = checker;
        this.url = url;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            checker.startDownload(url);
        }
    }
}
