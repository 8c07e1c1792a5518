/*
 * Replacement for Anko's AnkoInternals (Anko is not served by any registry): only the member this
 * app calls. Starts the activity with each pair put into the Intent as an extra.
 */
package org.jetbrains.anko.internals;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.io.Serializable;

import kotlin.Pair;

public final class AnkoInternals {
    private AnkoInternals() {
    }

    public static void internalStartActivity(Context ctx, Class<? extends Activity> activity, Pair<String, ?>[] params) {
        Intent intent = new Intent(ctx, activity);
        for (Pair<String, ?> param : params) {
            Object value = param.getSecond();
            if (value == null) {
                intent.putExtra(param.getFirst(), (Serializable) null);
            } else if (value instanceof Integer) {
                intent.putExtra(param.getFirst(), (int) (Integer) value);
            } else if (value instanceof String) {
                intent.putExtra(param.getFirst(), (String) value);
            } else if (value instanceof Serializable) {
                intent.putExtra(param.getFirst(), (Serializable) value);
            } else {
                throw new IllegalArgumentException("Intent extra " + param.getFirst() + " has wrong type " + value.getClass().getName());
            }
        }
        ctx.startActivity(intent);
    }
}
