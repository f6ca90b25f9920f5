/*
 * Splits a rejected login (onFailure, with a message) from one that could not complete (onError,
 * with the thrown cause).
 */
package com.velrifen.helper.utilities;

import com.velrifen.helper.models.User;

/**
 * Result of a login attempt.
 */
public interface AuthenticationResponseHandler {
    void onSuccess(User user);

    void onFailure(String message);

    void onError(Throwable error);
}
