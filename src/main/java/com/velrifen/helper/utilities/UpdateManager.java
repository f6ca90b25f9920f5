/*
 * Reads the useProduction bool resource through the application context on every call; true
 * selects production.
 */
package com.velrifen.helper.utilities;

import com.velrifen.helper.R;

/**
 * Production versus non-production build switch, set by the bool resource useProduction.
 */
public class UpdateManager {

    public static boolean shouldUseProduction() {
        return HelperUtil.appContext.getResources().getBoolean(R.bool.useProduction);
    }
}
