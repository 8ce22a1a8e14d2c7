/*
 * Wraps Android logging for one tag and adds a fixed bracketed prefix to every message. The
 * constructor joins the prefixes once and stores the lowest level that Log.isLoggable allows for
 * the tag. do_ checks that stored level through new_ before logging at debug level. if__2 logs at
 * error level with no check, and both build their text through for_.
 */
package com.google.android.gms.common.n;

import android.util.Log;

import com.google.android.gms.common.internal.j_2;

import java.util.Locale;

public class a {
    private final String if__2;
    private final String do_;
    private final int for_;

    /**
     * The prefixes are joined with commas inside brackets and followed by a space, so ("A","B")
     * gives "[A,B] " and no prefixes give "", which adds nothing to messages.
     */
    public a(String tag, String... prefixes) {
        int length = prefixes.length;

        String prefix;
        if (length == 0) {
            prefix = "";
        } else {
            StringBuilder sb = new StringBuilder();
            sb.append('[');

            for(int i = 0; i < length; ++i) {
                String p = prefixes[i];
                if (sb.length() > 1) {
                    sb.append(",");
                }

                sb.append(p);
            }


            sb.append("] ");
            prefix = sb.toString();
        }

        this.if__2 = prefix;
        this.do_ = tag;
        new j_2(tag);

        // lowest level from VERBOSE (2) to ASSERT (7) that is loggable for the tag
        int logLevel;
        for(logLevel = 2; logLevel <= 7; ++logLevel) {
            if (Log.isLoggable(this.do_, logLevel)) {
                break;
            }
        }

        // If no level from 2 to 7 is loggable, the loop ends at 8, so new_ returns false for every
        // standard level.
        this.for_ = logLevel;
    }

    public void do_(String format, Object... args) {
        if (this.new_(3)) {
            Log.d(this.do_, this.for_(format, args));
        }

    }

    /**
     * String.format runs only when arguments are present, so a message with no arguments keeps any
     * literal % characters unchanged; the result is then appended to the stored prefix.
     */
    protected String for_(String format, Object... args) {
        if (args != null && args.length > 0) {
            format = String.format(Locale.US, format, args);
        }

        return this.if__2.concat(format);
    }

    public void if__2(String format, Object... args) {
        Log.e(this.do_, this.for_(format, args));
    }

    /**
     * True when the level is at or above the lowest loggable level cached at construction; for
     * example, a cached value of 3 allows 3 (debug) but not 2.
     */
    public boolean new_(int level) {
        return this.for_ <= level;
    }
}
