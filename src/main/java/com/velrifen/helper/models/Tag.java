/*
 * Models a tag that belongs to an application and optionally to a tag group, with static helpers
 * that read and prune stored tags through TagDAO. isTicked is a local selection flag left out of
 * serialization. It is set by the constructor and setIsTicked, and saveTickStatus persists a tick
 * state separately. hasContentFiles links a tag to ContentFileTag and is used by TagGroup to keep
 * only tags that have files.
 */
package com.velrifen.helper.models;

import android.content.Context;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.velrifen.helper.dbagents.TagDAO;

import java.util.List;

public class Tag extends SSBaseModel {

    @Expose
    @SerializedName("application_id")
    private String applicationId;
    @Expose
    @SerializedName("group_id")
    private String groupId;
    @Expose
    private String name;
    @Expose
    @SerializedName("hidden_from_menu")
    private String hiddenFromMenu;
    @Expose
    private String updated;

    // not exposed for serialization
    private boolean isTicked;

    /****************** Class methods **********************************************/

    public static List<Tag> getAllVisibleTags(Context context) {
        // This call goes through a static TagDAO method, while the ID listing and deletion below
        // each create a new TagDAO instance.
        return TagDAO.getAllVisibleTags(context);
    }

    public static List<String> getListOfTagIDs(Context context) {
        return new TagDAO().getListOfStoredIDs(context);
    }

    public static void deleteUnwantedEntries(Context context, List<String> unwantedIDlist) {
        // Removes the stored tags with the listed IDs.
        new TagDAO().deleteEntriesFromList(context,unwantedIDlist);
    }

    /****************** Instance methods ********************************************/

    public Tag(String tagID, String applicationId, String groupId, String name, String hiddenFromMenu, String updated, boolean isTicked) {
        // id is inherited from SSBaseModel. Setting it here lets writeToDataBase and
        // hasContentFiles use the caller's tag ID.
        this.id = tagID;
        this.applicationId = applicationId;
        this.groupId = groupId;
        this.name = name;
        this.hiddenFromMenu = hiddenFromMenu;
        this.updated = updated;
        this.isTicked = isTicked;
    }

    public boolean isTicked() {
        return isTicked;
    }

    public void setIsTicked(boolean isTicked) {
        this.isTicked = isTicked;
    }

    // getters and setters

    public String getApplicationId() {
        return applicationId;
    }

    public void setApplicationId(String applicationId) {
        this.applicationId = applicationId;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Kept as a String here, while TagGroup stores the same JSON key as a Boolean, so the two
     * classes need different checks.
     */
    public String getHiddenFromMenu() {
        return hiddenFromMenu;
    }

    public void setHiddenFromMenu(String hiddenFromMenu) {
        this.hiddenFromMenu = hiddenFromMenu;
    }

    public String getUpdated() {
        return updated;
    }

    public void setUpdated(String updated) {
        this.updated = updated;
    }

    public void writeToDataBase(Context context) {
        new TagDAO().store(context,this);
    }

    /**
     * Acts on the tagID argument, not on this object. It neither reads nor changes this instance's
     * isTicked field, so call setIsTicked as well to keep the in-memory state in step.
     */
    public void saveTickStatus(Context context, String tagID, boolean tickStatus) {
        TagDAO.updateTickStatus(context, tagID, tickStatus);
    }

    public boolean hasContentFiles(Context context) {
        // Counts this tag's child files through ContentFileTag and returns true for any count
        // other than zero.
        return (ContentFileTag.getNumberOfChildFiles(context,id)!=0);
    }

}
