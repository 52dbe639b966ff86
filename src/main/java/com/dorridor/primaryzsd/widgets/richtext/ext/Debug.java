/*
 * Prints an exception's stack trace only while RichText.debugMode is true, and otherwise drops it
 * silently.
 */
package com.dorridor.primaryzsd.widgets.richtext.ext;

import com.dorridor.primaryzsd.widgets.richtext.RichText;

public class Debug {
    public Debug() {
    }

    public static void e(Exception e) {
        if(RichText.debugMode) {
            e.printStackTrace();
        }

    }
}
