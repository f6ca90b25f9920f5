/*
 * Hierarchy entry tied to an application, with a name, an image URL and an updated value, stored
 * through HierarchyDAO. Like the other synced models, it offers a single-record write plus static
 * id listing and bulk deletion, so a sync can remove entries it no longer receives.
 */
package com.velrifen.helper.models;

import android.content.Context;

import com.google.gson.annotations.SerializedName;
import com.velrifen.helper.dbagents.HierarchyDAO;

import java.util.List;

public class Hierarchy extends SSBaseModel {

    private String name;

    @SerializedName("image_url")
    private String imageUrl;

    @SerializedName("application_id")
    private String applicationId;

    /**
     * Has no setter, so code here only reads this value as received.
     */
    private String updated;

    public String getUpdated() {
        return updated;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getApplicationId() {
        return applicationId;
    }

    public void setApplicationId(String applicationId) {
        this.applicationId = applicationId;
    }

    public void writeToDataBase(Context context) {
        new HierarchyDAO().store(context, this);
    }

    public static List<String> getListOfHierarchyIDs(Context context) {
        HierarchyDAO hierarchyDAO = new HierarchyDAO();
        return hierarchyDAO.getListOfStoredIDs(context);
    }

    /**
     * Removes the stored hierarchies with the listed ids.
     */
    public static void deleteUnwantedEntries(Context context, List<String> unwantedIDlist) {
        HierarchyDAO hierarchyDAO = new HierarchyDAO();
        hierarchyDAO.deleteEntriesFromList(context, unwantedIDlist);
    }
}
