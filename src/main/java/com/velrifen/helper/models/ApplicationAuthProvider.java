/*
 * Abstract base for a login option shown to the user. It holds a display name and a base64 icon,
 * and turns them into a bitmap. Expiry checks, re-login and login are left to subclasses, which
 * report results through an AuthenticationResponseHandler.
 */
package com.velrifen.helper.models;

import android.app.Activity;
import android.graphics.Bitmap;

import com.google.gson.JsonObject;
import com.google.gson.annotations.Expose;
import com.velrifen.helper.R;
import com.velrifen.helper.utilities.AuthenticationResponseHandler;
import com.velrifen.helper.utilities.HelperUtil;

import java.util.List;

public abstract class ApplicationAuthProvider extends SSBaseModel {

    @Expose
    private String icon_base_64;

    @Expose
    private String readable_name;

    public String getIconBase64() {
        return icon_base_64;
    }

    public void setIconBase64(String icon_base_64) {
        this.icon_base_64 = icon_base_64;
    }

    public String getReadableName() {
        return readable_name;
    }

    public void setReadableName(String readable_name) {
        this.readable_name = readable_name;
    }

    /**
     * Basic-auth providers ignore icon_base_64 and always get the bundled key drawable; others
     * decode the stored base64 string.
     */
    public Bitmap getIcon(){
        if(isBasicAuth()){
            return HelperUtil.getBitmapFromDrawable(R.drawable.sso_key);
        }
        return HelperUtil.getBitmapFromBase64String(icon_base_64);
    }

    /**
     * Returns true as soon as any non-basic provider yields a non-null icon. An empty list, or one
     * holding only basic providers, gives false, so the key drawable alone never turns icons on.
     */
    public static boolean shouldShowIcons(List<ApplicationAuthProvider> authProviders){
        for(ApplicationAuthProvider provider : authProviders){
            if(!provider.isBasicAuth() && provider.getIcon() != null){
                return true;
            }
        }
        return false;
    }

    // Override in sub-classes to provide own functionality
    public boolean isBasicAuth(){
        //Default
        return false;
    }

    public abstract boolean isExpired();

    public abstract void relogin(Activity activity, AuthenticationResponseHandler responseHandler);

    public abstract void login(Activity activity, JsonObject loginData, AuthenticationResponseHandler responseHandler);

}
