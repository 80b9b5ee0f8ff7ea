/*
 * Holds an int code and a text. Only the text can be read from outside, and equality and hashing
 * use only the code.
 */
package com.meldedex.shengaoyuce.model.random;

import android.os.Build;

import androidx.annotation.RequiresApi;

import java.util.Objects;

public class Qian {
    private int code;
    private String text;

    public Qian (int code, String text) {
        this.code = code;
        this.text = text;
    }

    public String getText () {
        return text;
    }

    @RequiresApi (api = Build.VERSION_CODES.KITKAT)
    @Override
    public boolean equals (Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass () != obj.getClass ()) return false;
        Qian qian = (Qian) obj;

        // The text is ignored, which keeps equals consistent with hashCode.
        return code == qian.code;
    }

    @RequiresApi (api = Build.VERSION_CODES.KITKAT)
    @Override
    public int hashCode () {
        // Objects.hash wraps the code in a one-element array, so the result is 31 + code; code 5
        // gives 36.
        return Objects.hash (code);
    }
}
