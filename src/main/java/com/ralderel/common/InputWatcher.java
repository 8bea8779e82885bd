/*
 * One TextWatcher instance is attached to all bound fields. After any field's text changes, it
 * re-evaluates every field from scratch and reports a single boolean, with fields and rules kept
 * aligned by index.
 */
package com.ralderel.common;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import java.util.List;

/**
 * Checks a set of fields against their rules on every text change and tells the listener
 * whether all pass.
 */
public class InputWatcher implements TextWatcher {

    public interface OnStateChangedListener {
        void onStateChanged(boolean allValid);
    }

    /**
     * The same listener under the name onResult.
     */
    public interface BooleanCallback extends OnStateChangedListener {
        void onResult(boolean allValid);

        @Override
        default void onStateChanged(boolean allValid) {
            onResult(allValid);
        }
    }

    private final OnStateChangedListener listener;
    private final List<TextView> fields;
    private final List<String> rules;

    InputWatcher(OnStateChangedListener listener, List<TextView> fields, List<String> rules) {
        this.listener = listener;
        this.fields = fields;
        this.rules = rules;
    }

    /**
     * The loop stops at the first failing field, so an unknown rule name throws only when the loop
     * reaches it. With no fields at all, the result is true.
     */
    void check() {
        boolean allValid = true;
        for (int i = 0; i < fields.size(); i++) {
            if (!InputValidator.matches(rules.get(i), fields.get(i).getText().toString())) {
                allValid = false;
                break;
            }
        }
        listener.onStateChanged(allValid);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        check();
    }
}
