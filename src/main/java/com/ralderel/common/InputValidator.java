/*
 * Maps rule names to their checks, and bind attaches one InputWatcher to every listed field so
 * that an edit to any of them rechecks them all.
 */
package com.ralderel.common;

import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Binds fields to named rules: "rule_phone" (an 11-digit mobile number starting with 1),
 * "rule_6_num" (exactly 6 digits), "rule_string" (not empty).
 */
public class InputValidator {

    /**
     * String.matches tests the whole text, so "12345678901" passes rule_phone but the same digits
     * with a trailing space fail it. rule_string accepts a lone space, since it only checks for
     * emptiness.
     */
    static boolean matches(String rule, String text) {
        switch (rule) {
            case "rule_phone":
                return text.matches("1\\d{10}");
            case "rule_6_num":
                return text.matches("\\d{6}");
            case "rule_string":
                return !text.isEmpty();
            default:
                throw new IllegalArgumentException("unknown rule " + rule);
        }
    }

    /**
     * fieldsAndRules is field, rule name, field, rule name, ... The listener hears whether all
     * fields pass now and again after every change to any of them.
     */
    public static void bind(InputWatcher.OnStateChangedListener listener, Object... fieldsAndRules) {
        List<TextView> fields = new ArrayList<>();
        List<String> rules = new ArrayList<>();
        // A trailing field with no rule after it is skipped; for example, three arguments bind
        // only the first pair.
        for (int i = 0; i + 1 < fieldsAndRules.length; i += 2) {
            fields.add((TextView) fieldsAndRules[i]);
            rules.add((String) fieldsAndRules[i + 1]);
        }
        InputWatcher watcher = new InputWatcher(listener, fields, rules);
        for (TextView field : fields) {
            field.addTextChangedListener(watcher);
        }
        // The state is reported once at bind time, so the listener learns the starting state
        // without waiting for an edit.
        watcher.check();
    }
}
