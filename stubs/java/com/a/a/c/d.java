// Stand-in for com.jakewharton.rxbinding.widget.RxCompoundButton of the shrunk RxBinding the app was
// built against; hands on to RxBinding 1.0.1.
package com.a.a.c;

import a.e_2;

import android.widget.CompoundButton;

import com.jakewharton.rxbinding.widget.RxCompoundButton;

public final class d {

    // checkedChanges
    public static e_2<Boolean> a(CompoundButton button) {
        return new e_2<Boolean>(RxCompoundButton.checkedChanges(button));
    }
}
