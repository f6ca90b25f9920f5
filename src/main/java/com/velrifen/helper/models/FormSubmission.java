/*
 * A filled-in form kept on the device, recording who filled it in, which form it is, its start and
 * completion times, and the answers as JSON. needs_sync lacks @Expose, so a Gson set to handle
 * only exposed fields leaves it out. Storage goes through FormSubmissionDAO; the static helpers
 * list stored ids and bulk-delete rows. deleteFromDataBase removes this submission by its start
 * time, so that time is how a row is found locally.
 */
package com.velrifen.helper.models;

import android.content.Context;

import com.google.gson.JsonObject;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.velrifen.helper.dbagents.FormSubmissionDAO;

import java.util.List;

public class FormSubmission extends SSBaseModel {

    @Expose
    @SerializedName("identity_pool")
    private String identityPool;

    @Expose
    private Integer user_id;

    @Expose
    private String form_key;

    @Expose
    private Integer submission_unique_id;

    /**
     * The times are held as Integer, so their values are limited to the 32-bit range; epoch
     * milliseconds would not fit.
     */
    @Expose
    private Integer submission_started;

    @Expose
    private Integer submission_completed;

    @Expose
    private JsonObject form_data;

    private Boolean needs_sync;

    /**
     * The start time comes before the end time among the parameters. submission_unique_id and
     * identityPool are left null until their setters run.
     */
    public FormSubmission(Integer userID, String formKey, Integer startTime, Integer endTime, JsonObject formData, Boolean needsSync){
        this.user_id = userID;
        this.form_key = formKey;
        this.submission_completed = endTime;
        this.submission_started = startTime;
        this.form_data = formData;
        this.needs_sync = needsSync;
    }

    public String getIdentityPool() {
        return identityPool;
    }

    public void setIdentityPool(String identityPool) {
        this.identityPool = identityPool;
    }

    public Integer getUserId() {
        return user_id;
    }

    public void setUserId(Integer userId) {
        this.user_id = userId;
    }

    public String getFormKey() {
        return form_key;
    }

    public void setFormKey(String formKey) {
        this.form_key = formKey;
    }

    public Integer getSubmissionCompleted() {
        return submission_completed;
    }

    public void setSubmissionCompleted(Integer submissionCompleted) {
        this.submission_completed = submissionCompleted;
    }

    public Integer getSubmissionStarted() {
        return submission_started;
    }

    public void setSubmissionStarted(Integer submissionStarted) {
        this.submission_started = submissionStarted;
    }

    public Integer getSubmissionUniqueId() {
        return submission_unique_id;
    }

    public void setSubmissionUniqueId(Integer submissionUniqueId) {
        this.submission_unique_id = submissionUniqueId;
    }

    public JsonObject getFormData() {
        return form_data;
    }

    public void setFormData(JsonObject formData) {
        this.form_data = formData;
    }

    public Boolean getNeedsSync() {
        return needs_sync;
    }

    public void setNeedsSync(Boolean needsSync) {
        this.needs_sync = needsSync;
    }

    public void writeToDataBase(Context context) {
        new FormSubmissionDAO().store(context, this);
    }

    public static List<String> getListOfFormSubmissionIDs(Context context) {
        FormSubmissionDAO formSubmissionDAO = new FormSubmissionDAO();
        return formSubmissionDAO.getListOfStoredIDs(context);
    }

    public static void deleteUnwantedEntries(Context context, List<String> unwantedIDlist) {
        FormSubmissionDAO formSubmissionDAO = new FormSubmissionDAO();
        formSubmissionDAO.deleteEntriesFromList(context, unwantedIDlist);
    }

    /**
     * Deletes the stored row of this submission, found by its start time.
     */
    public void deleteFromDataBase(Context context){
        // Rows are matched by submission_started, not by id, so the start time must be set before
        // this is called.
        FormSubmissionDAO.removeEntryForStartTime(context, submission_started);
    }
}
