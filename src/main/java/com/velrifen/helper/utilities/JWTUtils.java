/*
 * Reads the claims of a JWT. It splits the token at its dots, decodes the middle part as URL-safe
 * Base64 into UTF-8 JSON and parses that into a JsonObject.
 */
package com.velrifen.helper.utilities;

import android.util.Base64;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.UnsupportedEncodingException;

/**
 * JWT Decoder
 */

public class JWTUtils {

    public final static String TAG = "JWT_DECODED";

    /**
     * A token without a dot throws ArrayIndexOutOfBoundsException here. A payload that isn't a
     * JSON object throws from getAsJsonObject.
     */
    public static JsonObject getPayload(String jwt) throws Exception {
        String[] splitToken = splitJWT(jwt);
        String payloadJson = getJson(splitToken[1]);
        Gson gson = new Gson();
        return gson.fromJson(payloadJson, JsonElement.class).getAsJsonObject();
    }

    private static String[] splitJWT(String encodedJWT) {
        return encodedJWT.split("\\.");
    }

    private static String getJson(String strEncoded) throws UnsupportedEncodingException {
        byte[] decodedBytes = Base64.decode(strEncoded, Base64.URL_SAFE);
        return new String(decodedBytes, "UTF-8");
    }
}
