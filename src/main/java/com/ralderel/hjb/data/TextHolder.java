/*
 * Holds one String in a public field that callers may read or replace.
 */
package com.ralderel.hjb.data;

public class TextHolder {
    public String text;

    public TextHolder(String text) {
        this.text = text;
    }
}
