/*
 * Three thin calls into AppStorageAgent under User.KEY_USER_PASSWORD: read, write and remove.
 * SecureContentPromptHelper compares the password typed at its prompt with getPassword.
 */
package com.velrifen.helper.password;

import android.content.Context;

import com.velrifen.helper.models.User;
import com.velrifen.helper.utilities.AppStorageAgent;

/**
 * Keeps the basic-login password on the device for silent relogin, under the key that
 * User.eraseLiveUser clears.
 */
public class LocalPasswordRetrieval {

    private final Context context;

    public LocalPasswordRetrieval(Context context) {
        this.context = context;
    }

    public String getPassword() {
        return AppStorageAgent.getSharedStoredString(User.KEY_USER_PASSWORD, context);
    }

    public void setPassword(String password) {
        AppStorageAgent.setSharedStoreString(User.KEY_USER_PASSWORD, password, context);
    }

    public void clearPassword() {
        AppStorageAgent.removeEntry(User.KEY_USER_PASSWORD, context);
    }
}
