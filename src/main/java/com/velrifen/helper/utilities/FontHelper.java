/*
 * Loads the app's four custom typefaces from the asset folder and keeps them in public fields of
 * one shared instance. The instance is built lazily from HelperUtil.appContext and loads the
 * default paths at once. init can replace the regular, bold and light paths and reload.
 */
package com.velrifen.helper.utilities;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

public class FontHelper {

    /**
     * Built on the first getInstance call and reused after that.
     */
    private static FontHelper ourInstance;

    public Typeface fontReg;
    public Typeface fontBold;
    public Typeface fontLight;
    public Typeface fontIcon;

    //Custom font paths
    public String fontRegString = "fonts/Oswald-Regular.ttf";
    public String fontBoldString = "fonts/Oswald-Bold.ttf";
    public String fontLightString = "fonts/Oswald-Light.ttf";
    public String fontIconString = "fonts/mimfont.ttf";
    private Context mContext;

    /**
     * HelperUtil.appContext must already be set, because the constructor reads assets through it
     * straight away.
     */
    public static FontHelper getInstance() {
        if (ourInstance == null) {
            ourInstance = new FontHelper(HelperUtil.appContext);
        }
        return ourInstance;
    }

    private FontHelper(Context context) {
        mContext = context;
        init(null,null, null);
    }

    /**
     * A null or empty argument keeps the current path, so init(null, null, null) reloads the
     * defaults. The icon path can't be changed here. Each call replaces all four Typeface objects,
     * so code holding an earlier object keeps the old face.
     */
    public void init(String fontRegPath, String fontBoldPath, String fontLightPath) {
        if (fontRegPath != null && !fontRegPath.isEmpty()) {
            fontRegString = fontRegPath;
        }
        if (fontBoldPath != null && !fontBoldPath.isEmpty()) {
            fontBoldString = fontBoldPath;
        }
        if (fontLightPath != null && !fontLightPath.isEmpty()) {
            fontLightString = fontLightPath;
        }
        fontReg = Typeface.createFromAsset(mContext.getResources().getAssets(), fontRegString);
        fontBold = Typeface.createFromAsset(mContext.getResources().getAssets(), fontBoldString);
        fontLight = Typeface.createFromAsset(mContext.getResources().getAssets(), fontLightString);
        fontIcon = Typeface.createFromAsset(mContext.getResources().getAssets(), fontIconString);
    }

    /**
     * Always applies the shared bold face, and builds the singleton first if needed.
     */
    public static void setTypeface(Context context, TextView textView) {
        textView.setTypeface(FontHelper.getInstance().fontBold);
    }
}
