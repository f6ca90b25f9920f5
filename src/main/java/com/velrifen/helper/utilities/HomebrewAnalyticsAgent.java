/*
 * Records analytics events and form submissions in local database tables and uploads them on a
 * repeating timer. Events and forms go as JSON arrays through the shared Retrofit service, and
 * file submissions go through the sync provider's upload stream. Every report method passes
 * through saveAnalyticsDataToLocalDbWithTimeStemp, which adds the user id, app id and network
 * flags. Each sync returns early unless the login state is LOGIN_CHECKED, a current user exists,
 * rows are stored and the device is online. After a reported success it deletes the stored rows
 * older than a cutoff.
 */
package com.velrifen.helper.utilities;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.velrifen.helper.Activities.VelriFenBaseActivity;
import com.velrifen.helper.R;
import com.velrifen.helper.dbagents.FileSubmissionDAO;
import com.velrifen.helper.dbagents.FormSubmissionDAO;
import com.velrifen.helper.dbagents.HomebrewAnalyticsEntryDAO;
import com.velrifen.helper.models.FileSubmission;
import com.velrifen.helper.models.FormSubmission;
import com.velrifen.helper.models.HomebrewAnalyticsEntry;
import com.velrifen.helper.models.User;
import com.velrifen.helper.sync.sync.SyncProvider;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Call;

// --------------------------- Start Send Analytics Data --------------------------//
public class HomebrewAnalyticsAgent {

  /**
   * The timestamp is the current time in seconds since 1970, taken from HelperUtil.
   */
  public static void saveAnalyticsDataToLocalDb(String event, String entity_id, String entity_extras) {
    saveAnalyticsDataToLocalDbWithTimeStemp(event, entity_id, entity_extras, HelperUtil.getSecSince1970());
  }

  /**
   * No row is written when the live user's id isn't numeric. The Wi-Fi and cellular flags are read
   * from VelriFenBaseActivity's static fields at the moment of the call.
   */
  public static void saveAnalyticsDataToLocalDbWithTimeStemp(String event, String entity_id, String entity_extras, long timestamp) {
    String user_id = User.getLiveUser().getId();
    // The app id comes from the TenantData preferences and falls back to the app_id string
    // resource. Double quotes are stripped from it before it is parsed below.
    String app_id = HelperUtil.appContext.getSharedPreferences("TenantData", Context.MODE_PRIVATE).getString("app_id", HelperUtil.appContext.getString(R.string.app_id));;

    // Events without an entity get "0" so that the int parse below has a number to read.
    if (entity_id == null)  {
      entity_id = "0";
    }

    // user_id, app_id and entity_id are all parsed as ints. An entity id or app id that isn't
    // numeric throws NumberFormatException from here.
    if (HelperUtil.isNumeric(user_id)) {
      HomebrewAnalyticsEntry obj = new HomebrewAnalyticsEntry(Integer.parseInt(user_id), Integer.parseInt(app_id.replace("\"", "")), Integer.parseInt(entity_id), entity_extras, (Long) timestamp, event, VelriFenBaseActivity.isWiFiEnabled, VelriFenBaseActivity.isCellularEnabled);
      obj.storeToDatabase(HelperUtil.appContext);
    }
  }

  /**
   * Stores a form submitted in a zipped-HTML page (the bridge's form JSON: form_key, form_data and,
   * when the page has them, the submission times and unique id) for the live user; the timer
   * sends it.
   */
  public static void saveFormSubmission(String json) {
    String user_id = User.getLiveUser().getId();
    if (HelperUtil.isNumeric(user_id)) {
      FormSubmission submission = new Gson().fromJson(json, FormSubmission.class);
      // Seconds since 1970, cut to int. It fills any start or completion time the page left out.
      int now = (int) HelperUtil.getSecSince1970();
      submission.setUserId(Integer.parseInt(user_id));
      if (submission.getSubmissionStarted() == null) submission.setSubmissionStarted(now);
      if (submission.getSubmissionCompleted() == null) submission.setSubmissionCompleted(now);
      // Without a unique id from the page, the start time stands in as the id. That is why the
      // start time has to be filled in first.
      if (submission.getSubmissionUniqueId() == null) submission.setSubmissionUniqueId(submission.getSubmissionStarted());
      // Flags the row for the timer's next upload.
      submission.setNeedsSync(true);
      submission.writeToDataBase(HelperUtil.appContext);
    }
  }

  public static List<HomebrewAnalyticsEntry> getAllStoredAnalytics(){
    return HomebrewAnalyticsEntryDAO.getAllEntries(HelperUtil.appContext);
  }

  public static List<FormSubmission> getAllStoredFormSubmissions(){
    return FormSubmissionDAO.getAllEntries(HelperUtil.appContext);
  }

  public static List<FileSubmission> getAllStoredFileSubmissions(){
    return FileSubmissionDAO.Companion.getAllFileSubmissions(HelperUtil.appContext);
  }

  public static List<HomebrewAnalyticsEntry> getStoredAnalyticsOlderThan(String max_id){
    return HomebrewAnalyticsEntryDAO.getEntriesOlderThan(HelperUtil.appContext, max_id);
  }

  public static List<FormSubmission> getStoredFormSubmissionsOlderThan(String max_id){
    return FormSubmissionDAO.getEntriesOlderThan(HelperUtil.appContext, max_id);
  }

  public static List<FileSubmission> getStoredFileSubmissionsOlderThan(Long max_timestamp){
    List<FileSubmission> submissionList = FileSubmissionDAO.Companion.getEntriesOlderThan(HelperUtil.appContext, max_timestamp);
    return  submissionList;
  }

  public static void reportSessionStart() {
    saveAnalyticsDataToLocalDb("session_start", null, null);
  }

  /**
   * A zero duration records nothing. Any other value goes in the entry's timestamp slot in place
   * of the current time.
   */
  public static void reportSessionEnd(long duration) {
    if (duration != 0l){
      saveAnalyticsDataToLocalDbWithTimeStemp("session_end", null, null, duration);
    }
  }

  public static void reportMessageDismiss(String messageId) {
    saveAnalyticsDataToLocalDb("message_dismissed", messageId, null);
  }

  public static void reportContentTouch(String contentId) {
    saveAnalyticsDataToLocalDb("content", contentId, null);
  }

  public static void reportContentShare(String contentId) {
    saveAnalyticsDataToLocalDb("content_share", contentId, null);
  }

  public static void reportContentShare(String contentId, String type) {
      saveAnalyticsDataToLocalDb("content_share", contentId, type);
  }

  public static void reportCategoryTouch(String categoryId) {
    saveAnalyticsDataToLocalDb("category", categoryId, null);
  }

  public static void reportProductTouch(String productId) {
    saveAnalyticsDataToLocalDb("product", productId, null);
  }

  public static void reportRoomTouch(String roomId) {
    saveAnalyticsDataToLocalDb("room", roomId, null);
  }

  public static void reportTabClick(String tabId) {
    saveAnalyticsDataToLocalDb("tab", tabId, null);
  }

  /**
   * The match count goes in the entity id slot and the lowercased keyword in the extras. The count
   * must be numeric, or the int parse fails.
   */
  public static void reportSearchTerm(String keyword, String matchesFound) {
      saveAnalyticsDataToLocalDb("search_button_tapped", matchesFound, keyword.toLowerCase());
  }

  public static void reportCustomEvent(String eventType,String eventId) {
    // Passes an empty string as the extras, where the built-in reports pass null.
    saveAnalyticsDataToLocalDb(eventType, eventId, "");
  }

  public static void reportCustomEvent(String eventType,String eventId,String extra) {
    saveAnalyticsDataToLocalDb(eventType, eventId, extra);
  }

  /**
   * Sends every stored event in a single request. Nothing is deleted locally until the server
   * replies with success.
   */
  public static void syncHomebrewAnalytics(Context context) {

    if (AuthenticationManager.getLoginState()!= AuthenticationManager.LOGIN_STATE.LOGIN_CHECKED  || !User.currentUserExists()){
      // Don't send events without the correct user ID
      return;
    }

    List<HomebrewAnalyticsEntry> analyticsEntries;

    // Get Saved Analytics Data From Database
    analyticsEntries = getAllStoredAnalytics();

    if (analyticsEntries.size() == 0) {
      // Don't attempt to send an empty set of events
      return;
    }

    if (!HelperUtil.isConnectedToInternet(null)){
      // Not connected to internet so do not attempt sending events
      return;
    }

    Gson gson = new Gson();

    // create a body jsonArray
    JsonArray jsonArray = new JsonArray();
    // iterate and add Analytics entry and value objectd into
    for (HomebrewAnalyticsEntry entry : analyticsEntries) {
      String json = gson.toJson(entry, HomebrewAnalyticsEntry.class);
      jsonArray.add( (JsonObject) new JsonParser().parse(json));
    }

      // send bulk Analytics
      Call<JsonObject> jsonObjectCall = SSHttpHelper.getInstance().getRetrofitService().sendAnalytics(jsonArray);
      SSHttpHelper.getInstance().requestAsync(jsonObjectCall, new SSHttpHelper.SSHttpHandler() {

        @Override
        public void onSuccess(JsonObject data) {
          // The server returns the latest event time it saved. Only the rows the DAO reports as
          // older than that time are removed, so the rest are sent again on the next tick.
          String maxEventTimestampSaved = data.get("maxEventTimestampSaved").getAsString();
          removeOlderEntriesThan(context, maxEventTimestampSaved);
        }

        @Override
        public void onFailure(String message) {
          // On a failure or an error the rows stay stored, so the next timer tick sends them
          // again.
          Log.d("Homebrew_operation", " Call success but analytics not saved");
          Log.d("Homebrew_operation", "Error Message: " + message);
        }

        @Override
        public void onError(Throwable throwable) {
          Log.d("Homebrew_operation", "Analytics Sync HTTP Failed");
          throwable.printStackTrace();
        }
      });

  }

  private static void removeOlderEntriesThan(Context context, String maxEventTimestamp) {
    List<HomebrewAnalyticsEntry> entries = getStoredAnalyticsOlderThan(maxEventTimestamp);
    for (HomebrewAnalyticsEntry entry: entries){
      entry.deleteFromDataBase(context);
    }
  }

  private static void removeOlderFormEntriesThan(Context context, String maxEventTimestamp) {
    List<FormSubmission> formSubmissions = getStoredFormSubmissionsOlderThan(maxEventTimestamp);
    for (FormSubmission formSubmission: formSubmissions){
      formSubmission.deleteFromDataBase(context);
    }
  }

  /**
   * File rows are removed with the DAO's list delete rather than one by one.
   */
  private static void removeOlderFileEntriesThan(Context context, Long maxEventTimestamp) {
    List<FileSubmission> fileSubmissions = getStoredFileSubmissionsOlderThan(maxEventTimestamp);
    FileSubmissionDAO.Companion.deleteEntriesFromList(context,fileSubmissions);
  }

  /**
   * Uses the same guards as the analytics sync. The difference is that the cutoff comes from the
   * device clock, not from the server.
   */
  private static void syncFormSubmissions(Context context) {

    if (AuthenticationManager.getLoginState() != AuthenticationManager.LOGIN_STATE.LOGIN_CHECKED || !User.currentUserExists()) {
      // Don't send events without the correct user ID
      return;
    }

    List<FormSubmission> formSubmissions;

    // Get Saved Form Submissions Data From Database
    formSubmissions = getAllStoredFormSubmissions();

    if (formSubmissions.size() == 0) {
      // Don't attempt to send an empty set of events
      return;
    }

    if (!HelperUtil.isConnectedToInternet(null)) {
      // Not connected to internet so do not attempt sending events
      return;
    }

    Gson gson = new Gson();
    // create a body jsonArray
    JsonArray jsonArray = new JsonArray();
    // iterate and add Form entry and value objectd into
    for (FormSubmission submission : formSubmissions) {
      String json = gson.toJson(submission, FormSubmission.class);
      jsonArray.add((JsonObject) new JsonParser().parse(json));
    }
    // The cutoff in seconds is captured after the rows are read and before the request goes out.
    // The success handler deletes against this value.
    Long Max_Timestamp = System.currentTimeMillis() / 1000;
    // send bulk Form Submissions
    Call<JsonObject> jsonObjectCall = SSHttpHelper.getInstance().getRetrofitService().sendFormSubmissions(jsonArray);
    SSHttpHelper.getInstance().requestAsync(jsonObjectCall, new SSHttpHelper.SSHttpHandler() {

      @Override
      public void onSuccess(JsonObject data) {
      removeOlderFormEntriesThan(context, Max_Timestamp.toString());
      }

      @Override
      public void onFailure(String message) {
        Log.d("Homebrew_operation", " Call success but analytics not saved");
      }

      @Override
      public void onError(Throwable throwable) {
        Log.d("Homebrew_operation", "Analytics Sync HTTP Failed");
        throwable.printStackTrace();
      }
    });


  }

  /**
   * Builds an S3UploadItem from each stored submission's folder, path and name, then hands the
   * list to the upload sync. Stored rows are removed only in the success callback.
   */
  private static void syncFileSubmissions(Context context){

    if (AuthenticationManager.getLoginState() != AuthenticationManager.LOGIN_STATE.LOGIN_CHECKED || !User.currentUserExists()) {
      return;
    }

    List<FileSubmission> fileSubmissions;
    List<S3UploadItem> arrayList = new ArrayList<>();

    fileSubmissions = getAllStoredFileSubmissions();

    if (fileSubmissions.size() == 0) {
      return;
    }

    if (!HelperUtil.isConnectedToInternet(null)) {
      return;
    }

    for (FileSubmission fileSubmission : fileSubmissions){

      S3UploadItem s3UploadItem = new S3UploadItem(context, fileSubmission.getFolderName(), fileSubmission.getFilePath(), fileSubmission.getFileName());
      arrayList.add(s3UploadItem);
    }

    Long Max_Timestamp = System.currentTimeMillis() / 1000;

    // On error only "error" is printed, and the rows are left for the next tick.
    SyncProvider.INSTANCE.getVelriFenUpload().startSync(arrayList).subscribe(
        success -> removeOlderFileEntriesThan(context, Max_Timestamp),
        throwable -> System.out.println("error"));

  }



  /**
   * Each call creates its own Timer thread, which runs all three syncs once straight away and then
   * every 30 seconds. Calling it again adds another timer.
   */
  public static void startTimer(Context context) {
    //set a new Timer
    int period = 30*1000;
    Timer timer = new Timer();
    TimerTask timerTask = new TimerTask()
    {
      @Override
      public void run() {
        // The three syncs run one after another on the timer thread, but each one only starts its
        // upload. The replies arrive later on other threads.
        syncHomebrewAnalytics(context);
        syncFormSubmissions(context);
        syncFileSubmissions(context);
      }
    };
    timer.scheduleAtFixedRate(timerTask, 0, period);
  }
}
