/*
 * Counts down on a CountDownTimer, writing the remaining time into the given TextView on each
 * tick; when time runs out, the owning OrderDetailActivity's timer is cancelled and its order is
 * fetched again.
 */
package com.ralderel.haojie;

import android.os.CountDownTimer;
import android.text.format.DateUtils;
import android.widget.TextView;

class CountdownTicker extends CountDownTimer {
    final OrderDetailActivity activity;
    final TextView timeView;
    CountdownTicker(OrderDetailActivity activity, long millisInFuture,
                    long countDownInterval, TextView timeView){
        super(millisInFuture, countDownInterval);
        this.activity = activity;
        this.timeView = timeView;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Integer division drops partial seconds, so 90,500 ms left becomes 90 s and shows as
        // 01:30.
        String timeLeft = DateUtils.formatElapsedTime(millisUntilFinished / 1000);
        timeView.setText(timeLeft);
    }

    @Override
    public void onFinish() {
        AppLog.info("倒计时结束");
        activity.countDownTimer.cancel();
        activity.fetchOrder(activity.registerPush());
    }
}
