/*
 * Gson fills name under its own field name and applicationId from the application_id key. The
 * class offers only getters.
 */
package com.velrifen.helper.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A user profile of the application.
 */
public class Profile extends SSBaseModel {

    @Expose
    private String name;
    @Expose
    @SerializedName("application_id")
    private String applicationId;

    public String getName() {
        return name;
    }

    public String getApplicationId() {
        return applicationId;
    }
}
