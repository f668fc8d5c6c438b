package com.google.gson.internal;

/**
 * Stand-in for Matisse's CaptureStrategy (R8 name com.google.gson.internal.e_2): the camera
 * picture's storage setting, made from the app's name; the capture (ae.a_2.b) and the picker's
 * settings (ud.a_2.h) hold it.
 */
public final class e_2 {
    public final String a;

    public e_2(String a) {
        this.a = a;
    }
}
