/*
 * Mutable two-field message; obtain always returns a fresh, empty instance.
 */
package com.bradavan.lock.msg;

public class Msg {
    public int what;
    public Object obj;

    public static Msg obtain() {
        return new Msg();
    }
}
