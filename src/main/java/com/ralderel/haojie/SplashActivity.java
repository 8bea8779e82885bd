/*
 * Shows a full-screen logo briefly, then routes by saved session. The session_id preference is
 * read on an IO thread, delayed 1.5 s, mapped, and handed on the main thread to a consumer.
 * resolveTargetActivity sends an empty id to LoginActivity and any other to MainActivity, and
 * openActivity starts that screen and finishes the splash.
 */
package com.ralderel.haojie;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.ralderel.common.IntentUtils;
import com.ralderel.common.PrefsUtils;

import java.util.concurrent.TimeUnit;

public class SplashActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerPush();
        setContentView(R.layout.activity_splash);
        ImageView logoImageView = (ImageView) findViewById(R.id.logo);
        // Keeps the logo at 248/720 of screen width; for example, 1080 px wide gives 1080*248/720
        // = 372 px tall, and the int cast truncates any fraction.
        int targetHeight = (int) (getResources().getDisplayMetrics().widthPixels * 248.0 / 720.0);
        logoImageView.getLayoutParams().height = targetHeight;
        // 有缓存直接进MainActivity， 没有则进LoginActivity
        subscriptions.add(PrefsUtils.observe(this, "session_id")
                .subscribeOn(Schedulers.io())
                .delay(1500L, TimeUnit.MILLISECONDS)
                .map(SplashParseFunction.getInstance())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(SplashClassConsumer.create(this)));
    }

    static Class resolveTargetActivity(String sessionId) {
        Class clazz;
        if (TextUtils.isEmpty(sessionId)) {
            clazz = LoginActivity.class;
        } else {
            clazz = MainActivity.class;
        }
        return clazz;
    }

    private void openActivity(Class clazz) {
        IntentUtils.startActivity(SplashActivity.this, clazz);
        // finish removes the splash from the back stack, so Back from the next screen does not
        // return here.
        finish();
    }

    private void registerPush() {
        if (Build.VERSION.SDK_INT < 16) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
    }

    /**
     * Consumes the menu key; every other key falls through to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            result = true;
        }
        return result ? true : super.onKeyDown(keyCode, event);
    }

    static void openActivity(SplashActivity activity, Class clazz) {
        activity.openActivity(clazz);
    }
}
