/*
 * Records one touch event for analytics: user, app, the touched remote item, notes, a timestamp, a
 * type and whether Wi-Fi and cellular were on. It stores or removes itself through
 * HomebrewAnalyticsEntryDAO. Unlike the other models it carries no id, so deleteFromDataBase finds
 * the stored row by touchTimestamp alone, and that value has to be set before deleting.
 */
package com.velrifen.helper.models;

import android.content.Context;

import com.google.gson.annotations.Expose;
import com.velrifen.helper.dbagents.HomebrewAnalyticsEntryDAO;

public class HomebrewAnalyticsEntry {

    /**
     * The ids and timestamp are boxed types, so they can be null when unknown, while the two flags
     * are primitives that default to false.
     */
    @Expose private Integer userID;
    @Expose private Integer appID;
    @Expose private Integer touchRemoteID;
    @Expose private String touchNotes;
    @Expose private Long touchTimestamp;
    @Expose private String touchType;
    @Expose private boolean isWiFiEnabled;
    @Expose private boolean isCellularEnabled;

    public Integer getUserID() {
        return userID;
    }

    public void setUserID(Integer userID) {
        this.userID = userID;
    }

    public Integer getAppID() {
        return appID;
    }

    public void setAppID(Integer appID) {
        this.appID = appID;
    }

    public Integer getTouchRemoteID() {
        return touchRemoteID;
    }

    public void setTouchRemoteID(Integer touchRemoteID) {
        this.touchRemoteID = touchRemoteID;
    }

    public String getTouchNotes() {
        return touchNotes;
    }

    /**
     * The empty constructor leaves every boxed field null and both flags false until the setters
     * fill them.
     */
    public HomebrewAnalyticsEntry() {}

    public HomebrewAnalyticsEntry(Integer userID,
                                  Integer appID,
                                  Integer touchRemoteID,
                                  String touchNotes,
                                  Long touchTimestamp,
                                  String touchType,
                                  boolean isWiFiEnabled,
                                  boolean isCellularEnabled)
    {
        this.userID = userID;
        this.appID = appID;
        this.touchRemoteID = touchRemoteID;
        this.touchNotes = touchNotes;
        this.touchTimestamp = touchTimestamp;
        this.touchType = touchType;
        this.isWiFiEnabled = isWiFiEnabled;
        this.isCellularEnabled = isCellularEnabled;
    }

    public void setTouchNotes(String touchNotes) {
        this.touchNotes = touchNotes;
    }

    public Long getTouchTimestamp() {
        return touchTimestamp;
    }

    public void setTouchTimestamp(Long touchTimestamp) {
        this.touchTimestamp = touchTimestamp;
    }

    public String getTouchType() {
        return touchType;
    }

    public void setTouchType(String touchType) {
        this.touchType = touchType;
    }

    /**
     * A fresh DAO is created for each store, and the entry itself is handed over as is.
     */
    public void storeToDatabase(Context context)
    {
        HomebrewAnalyticsEntryDAO homebrewAnalyticsEntryDAO = new HomebrewAnalyticsEntryDAO();
        homebrewAnalyticsEntryDAO.store(context,this);
    }

    public void deleteFromDataBase(Context context)
    {
        // The static DAO call is keyed only on the timestamp, so a null timestamp is passed
        // straight through to it.
        HomebrewAnalyticsEntryDAO.removeEntryForTimeStemp(context,getTouchTimestamp());
    }

    public boolean isWiFiEnabled() {
        return isWiFiEnabled;
    }

    public void setWiFiEnabled(boolean wiFiEnabled) {
        isWiFiEnabled = wiFiEnabled;
    }

    public boolean isCellularEnabled() {
        return isCellularEnabled;
    }

    public void setCellularEnabled(boolean cellularEnabled) {
        isCellularEnabled = cellularEnabled;
    }
}
