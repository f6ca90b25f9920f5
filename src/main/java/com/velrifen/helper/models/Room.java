/*
 * Gson model for a room. roomName is read under its own field name; the other three fields come
 * through their annotated snake_case keys. Every field has a setter, so a room can be changed
 * after it is parsed.
 */
package com.velrifen.helper.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A room of the home diagram; products are linked to it through ProductRoom.
 */
public class Room extends SSBaseModel {

    @Expose
    private String roomName;
    @Expose
    @SerializedName("button_title")
    private String buttonTitle;
    @Expose
    @SerializedName("display_name")
    private String displayName;
    @Expose
    @SerializedName("application_id")
    private String applicationId;

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public String getButtonTitle() {
        return buttonTitle;
    }

    public void setButtonTitle(String buttonTitle) {
        this.buttonTitle = buttonTitle;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getApplicationId() {
        return applicationId;
    }

    public void setApplicationId(String applicationId) {
        this.applicationId = applicationId;
    }
}
