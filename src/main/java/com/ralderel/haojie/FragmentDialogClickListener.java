/*
 * Dialog button listener that hands the dialog and the clicked button index to onLogoutConfirmed
 * on the captured MyFragment; create returns a new instance on every call.
 */
package com.ralderel.haojie;

import android.content.DialogInterface;

final class FragmentDialogClickListener implements DialogInterface.OnClickListener {
  private final MyFragment arg$1;

  private FragmentDialogClickListener(MyFragment myFragment) {
    this.arg$1 = myFragment;
  }

  public static DialogInterface.OnClickListener create(MyFragment myFragment) {
    return new FragmentDialogClickListener(myFragment);
  }

  public void onClick(DialogInterface dialogInterface, int i) {
    this.arg$1.onLogoutConfirmed(dialogInterface, i);
  }
}
