/*
 * Countdown that locks LoginActivity's sendCodeButton. Every tick keeps the button unclickable in
 * color b4 and shows the seconds left, and onFinish re-enables it in color a2 with plain resend
 * text.
 */
package com.ralderel.haojie;

import android.os.CountDownTimer;

class ResendCodeTimer extends CountDownTimer {
    final LoginActivity activity;

    ResendCodeTimer(LoginActivity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        activity.sendCodeButton.setClickable(false);
        activity.sendCodeButton.setTextColor(activity.getResources().getColor(R.color.b4));
        // Integer division floors the value: 59,800 ms left shows as 59.
        activity.sendCodeButton.setText("重发(" + (millisUntilFinished / 1000L) + "s)");
    }

    @Override
    public void onFinish() {
        activity.sendCodeButton.setClickable(true);
        activity.sendCodeButton.setTextColor(activity.getResources().getColor(R.color.a2));
        activity.sendCodeButton.setText("重发");
    }
}
