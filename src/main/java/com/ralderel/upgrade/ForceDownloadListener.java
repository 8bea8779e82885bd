/*
 * Unlike DownloadClickListener, it ignores which, so any click on the forced dialog starts
 * downloading the captured URL.
 */
package com.ralderel.upgrade;

import android.content.DialogInterface;

/**
 * The forced upgrade dialog's only button: starts the download.
 */
final class ForceDownloadListener implements DialogInterface.OnClickListener {
    private final UpgradeChecker checker;
    private final String url;

    ForceDownloadListener(UpgradeChecker checker, String url) {
        this.checker = checker;
        this.url = url;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        checker.startDownload(url);
    }
}
