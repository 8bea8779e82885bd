// Stand-in for com.jakewharton.rxbinding.view.RxView of the shrunk RxBinding the app was built
// against; hands on to RxBinding 1.0.1.
package com.a.a.b;

import a.e_2;

import android.view.View;

import com.jakewharton.rxbinding.view.RxView;

public final class a_2 {

    // clicks: emits null for each click
    public static e_2<Void> a(View view) {
        return new e_2<Void>(RxView.clicks(view));
    }
}
