/*
 * Models a dashboard message for one application, shown between start and stop, which are seconds
 * since 1970 stored as strings. It also carries local read and dismiss times that have no @Expose.
 * considerReceivedMessages syncs the local store with a received list: it stores each message,
 * then deletes every stored message whose id is absent from that list. isActiveMessage checks the
 * window against the current time, getStartDate formats start for display, and the static counters
 * delegate to MobileMessageDAO.
 */
package com.velrifen.helper.models;

import android.content.Context;
import android.util.Log;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.velrifen.helper.dbagents.MobileMessageDAO;
import com.velrifen.helper.utilities.HelperUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Struct containing details fir a message mentioned on the velrifen dashboard
 */
public class MobileMessage extends SSBaseModel {

    @Expose
    @SerializedName("application_id")
    private String applicationId;
    @Expose
    private String title;
    @Expose
    private String body;
    @Expose
    private String start;
    @Expose
    private String stop;

    /**
     * A null or empty readTime means unread (see isRead), and dismissedTime is written through
     * MobileMessageDAO.setAsDismiss.
     */
    String readTime;
    String dismissedTime;

    @Expose @SerializedName("is_app_dismissable")
    boolean isAppDismissable;

    public MobileMessage(String applicationId, String id, String title, String body, String start, String stop, String read_time, String dismiss_time, boolean is_app_dismissable) {
        this.applicationId = applicationId;
        this.id = id;
        this.title = title;
        this.body = body;
        this.start = start;
        this.stop = stop;
        this.readTime = read_time;
        this.dismissedTime = dismiss_time;
        this.isAppDismissable = is_app_dismissable;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getApplicationId() {
        return applicationId;
    }

    public void setApplicationId(String applicationId) {
        this.applicationId = applicationId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getStart() {
        return start;
    }

    public void setStart(String start) {
        this.start = start;
    }

    public String getStop() {
        return stop;
    }

    public void setStop(String stop) {
        this.stop = stop;
    }

    public String getStartDate()
    {
        // start holds seconds, so it is scaled by 1000 to the milliseconds Date expects. A
        // non-numeric start throws NumberFormatException here.
        long time = Long.parseLong(this.start);
        Date date = new Date(time * 1000);
        Calendar instance = Calendar.getInstance();
        instance.setTime(date);
        int monthMricaStyle = Calendar.LONG;
        int dayMricaStyle   = 2;
        // getDisplayName takes (field, style, locale). Calendar.LONG has the same value 2 as
        // Calendar.MONTH, and style 2 is Calendar.LONG, so this returns the full US English month
        // name in the device's default time zone.
        String currentMonth = instance.getDisplayName(monthMricaStyle,dayMricaStyle,Locale.US);
        int currentDay      = instance.get(Calendar.DAY_OF_MONTH);
        int year            = instance.get(Calendar.YEAR);
        return currentMonth + " " + currentDay + ", " + year;
    }

    /**
     * log the values of the current message
     */
    public void log() {
        Log.d("Message logging", "--");
        Log.d("app id", applicationId);
        Log.d("msg id ", id);
        Log.d("title", title);
        Log.d("body", body);
        Log.d("Start", start);
        Log.d("End", stop);
        Log.d("isAppDismissable", "" + isAppDismissable);
        Log.d("Read time", "" + readTime);
        Log.d("Dismiss time", "" + dismissedTime);
    }


    public boolean isAppDismissable() {
        return isAppDismissable;
    }

    public void setAppDismissable(boolean appDismissable) {
        isAppDismissable = appDismissable;
    }

    public String getDismissedTime() {
        return dismissedTime;
    }

    public void setDismissedTime(String dismissedTime) {
        this.dismissedTime = dismissedTime;
    }

    public String getReadTime() {
        return readTime;
    }

    public void setReadTime(String readTime) {
        this.readTime = readTime;
    }
    // database calls

    /**
     * store the list of messages received
     *
     * @param context
     * @param mobileMessages
     */
    public static void considerReceivedMessages(Context context, List<MobileMessage> mobileMessages) {
        MobileMessageDAO mobileMessageDAO = new MobileMessageDAO();
        // Every received message is stored before the cleanup, so the deletion pass below finds
        // them in the database and keeps them.
        for (MobileMessage mobileMessage : mobileMessages) {
            mobileMessageDAO.store(context, mobileMessage);
        }

        // With an empty received list nothing matches, so the id of every stored message is queued
        // for deletion.
        deleteOtherMessages(context, mobileMessages);
    }

    private static void deleteOtherMessages(Context context, List<MobileMessage> mobileMessages) {
        List<MobileMessage> mobileMessagesInDB = MobileMessageDAO.getAllMessages(context);
        List<String> deleteThese = new ArrayList<>();
        for (MobileMessage inDB : mobileMessagesInDB) {
            boolean isToBeStored = false;
            for (MobileMessage other : mobileMessages) {
                // This resolves to equals(MobileMessage) below because both sides are typed
                // MobileMessage, so the match is on id only.
                if (other.equals(inDB)) {
                    isToBeStored = true;
                }
            }
            if (!isToBeStored) {
                deleteThese.add(inDB.getId());
            }
        }
        MobileMessageDAO mobileMessageDAO = new MobileMessageDAO();
        mobileMessageDAO.deleteEntriesFromList(context, deleteThese);
    }

    /**
     * This overloads rather than overrides equals(Object) and compares ids alone. It needs a
     * non-null id on this side.
     */
    public boolean equals(MobileMessage other) {
        return this.getId().equals(other.getId());
    }

    public boolean isActiveMessage() {
        long fromTime = Long.parseLong(this.getStart());
        long toTime = Long.parseLong(this.getStop());
        long currentTime = HelperUtil.getSecSince1970();
        // Both bounds are inclusive. With start 100 and stop 200, the times 100 and 200 count as
        // active, while 99 and 201 do not.
        if (currentTime > toTime) {
            return false;
        }
        if (currentTime < fromTime) {
            return false;
        }
        return true;
    }

    public void markAsDismissed(Context context) {
        // Messages the app may not dismiss are left unchanged, and no error is reported.
        if(this.isAppDismissable()) {
            MobileMessageDAO.setAsDismiss(context, this);
        }
    }

    public boolean isRead() {
        // Any non-empty readTime counts as read, whatever its content.
        if(readTime==null||readTime.isEmpty()) {
            return false;
        } else {
            return true;
        }
    }

    public static int getUnreadMessageCount(Context context) {
        return MobileMessageDAO.getUnreadMessageCount(context);
    }

    public static int getActiveMessageCount(Context context) {
        return  MobileMessageDAO.getActiveMessageCount(context);
    }

}
