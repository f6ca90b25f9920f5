// Stand-in for PSPDFKit, which no registry serves (a renderer, so plain, not rebuilt): the viewer's stored preferences.
package com.pspdfkit.preferences;

import android.content.Context;
import android.content.SharedPreferences;

public final class PSPDFKitPreferences {
    private final SharedPreferences preferences;

    private PSPDFKitPreferences(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public static PSPDFKitPreferences get(Context context) {
        return new PSPDFKitPreferences(context.getSharedPreferences("pspdfkit", Context.MODE_PRIVATE));
    }

    /** The name that annotations created in the viewer are signed with. */
    public void setAnnotationCreator(String name) {
        preferences.edit().putString("annotation_creator", name).apply();
    }
}
