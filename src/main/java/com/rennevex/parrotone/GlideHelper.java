/*
 * Static shortcuts to the Glide singleton and to request managers for a context or view; the casts
 * succeed only when Glide is configured to create AppRequestManager instances.
 */
package com.rennevex.parrotone;

import android.content.Context;
import android.view.View;

import com.bumptech.glide.Glide;

public final class GlideHelper {
    public static Glide getGlide(final Context context) {
        return Glide.get(context);
    }

    public static AppRequestManager getRequestManager(final Context context) {
        return (AppRequestManager) Glide.with(context);
    }

    public static AppRequestManager getRequestManagerForView(final View view) {
        return (AppRequestManager) Glide.with(view);
    }
}
