/*
 * Action0 pairing a MyFragment with a MainActivity: each run calls the fragment's showProgress
 * with that stored activity, taking no input of its own.
 */
package com.ralderel.haojie;

import rx.functions.Action0;

final class MyFragmentPrimaryAction implements Action0 {
  private final MyFragment fragment;
  private final MainActivity activity;

  private MyFragmentPrimaryAction(MyFragment fragment, MainActivity activity) {
    this.fragment = fragment;
    this.activity = activity;
  }

  public static Action0 create(MyFragment fragment, MainActivity activity) {
    return new MyFragmentPrimaryAction(fragment, activity);
  }

  @Override public void call() {
    fragment.showProgress(activity);
  }
}
