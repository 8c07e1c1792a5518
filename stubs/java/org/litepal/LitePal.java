/*
 * Replacement for LitePal (not served by any registry): only the member this app calls. The app
 * stores nothing through it, so initialize only keeps the application context for later use.
 */
package org.litepal;

import android.content.Context;

public final class LitePal {
    private static Context context;

    private LitePal() {
    }

    public static void initialize(Context ctx) {
        context = ctx.getApplicationContext();
    }
}
