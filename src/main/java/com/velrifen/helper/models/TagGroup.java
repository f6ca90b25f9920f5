/*
 * Builds the tag menu as one flat list in which each visible group is followed by its tags.
 * getTagAndTagGroupAsRecyclerItemList keeps visible tags that have content files and then calls
 * getTagsOrganizedByGroup. That method collects each distinct group ID in first-seen order, loads
 * each group from TagGroupDAO, and calls assignTagsToGroup, which attaches tags and creates a
 * "Global Tags" group at the front for tags without a group ID. The flattening step then skips
 * null or hidden groups.
 */
package com.velrifen.helper.models;

import android.content.Context;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.velrifen.helper.dbagents.TagGroupDAO;

import java.util.ArrayList;
import java.util.List;

public class TagGroup extends SSBaseModel {

    @Expose
    @SerializedName("application_id")
    private String applicationId;
    @Expose
    private String name;
    /**
     * Boolean rather than boolean, so the field can be null when the JSON omits the key.
     */
    @Expose
    @SerializedName("hidden_from_menu")
    private Boolean hiddenFromMenu;
    @Expose
    private String updated;

    List<Tag> childTags;

    /****************** Class methods ***********************************************/

    public static List<TagGroup> getTagsOrganizedByGroup(Context context, List<Tag> listOfAllVisibleTags) {

        // get list of distinct group IDs
        List<String> listOfDistinctTagGroupIDs = getDistinctGroupIDs(listOfAllVisibleTags);

        // get list of corresponding group objects from DB based on the group IDs
        List<TagGroup> listOfAllVisibleTagGroups = new ArrayList<>();
        // One DAO lookup per distinct group ID, in the order the IDs first appeared among the
        // tags. A lookup may add null to the list, which later loops check for.
        for (String tagGroupID : listOfDistinctTagGroupIDs) {
            TagGroup tagGroup = TagGroupDAO.getTagGroupForID(context,tagGroupID);
            listOfAllVisibleTagGroups.add(tagGroup);
        }

        // loop through the tags and assign them to an existing tag group
        // if there is none to assign to, generate one for ungrouped tags
        assignTagsToGroup(listOfAllVisibleTagGroups,listOfAllVisibleTags);

        return listOfAllVisibleTagGroups;

    }

    /**
     * Mutates both the group list and the groups themselves. It may insert a new group at index 0
     * and appends each tag to at most one group.
     */
    private static void assignTagsToGroup(List<TagGroup> listOfAllVisibleTagGroups, List<Tag> listOfAllVisibleTags) {
        TagGroup ungroupedTagGroup = null;
        for (Tag currentTag : listOfAllVisibleTags) {
            // Null and empty group IDs both count as ungrouped, matching the filter in
            // getDistinctGroupIDs.
            if ((currentTag.getGroupId() == null)||(currentTag.getGroupId().length()==0)) {
                // this is an ungrouped tag
                if (ungroupedTagGroup == null) {
                    // Created lazily, so no "Global Tags" group appears unless at least one tag is
                    // ungrouped. Its id is "-1", it is not hidden, and it starts with an empty
                    // mutable child list.
                    ungroupedTagGroup = new TagGroup("-1","-1","Global Tags",false,"0",new ArrayList<Tag>());
                    // Inserted at index 0 so the ungrouped tags lead the menu. Example: tags A
                    // (group "3"), B (no group), C (group "5") turn groups [G3, G5] into [Global,
                    // G3, G5].
                    listOfAllVisibleTagGroups.add(0,ungroupedTagGroup);
                }
                ungroupedTagGroup.addChildTag(currentTag);
            } else {
                // this is a grouped tag
                for (TagGroup currentTagGroup : listOfAllVisibleTagGroups) {
                    // Skips null entries left by failed group lookups. A tag whose group ID
                    // matches no loaded group is attached nowhere and so does not appear in the
                    // menu.
                    if ((currentTagGroup != null)&&(currentTag != null)&&(currentTag.getGroupId() != null)) {
                        if (currentTagGroup.getId().equals(currentTag.getGroupId())) {
                            currentTagGroup.addChildTag(currentTag);
                            // Stops at the first group whose id equals the tag's group ID, so a
                            // tag is never added twice.
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Uses List.contains for deduplication, which costs quadratic time but keeps first-seen order.
     * Example: tags with group IDs "3", "", "3", "5" give ["3", "5"].
     */
    private static List<String> getDistinctGroupIDs(List<Tag> listOfAllVisibleTags) {
        List<String> distinctGroupIDs = new ArrayList<>();
        for (Tag currentTag : listOfAllVisibleTags) {
            if ((currentTag.getGroupId()!=null)&&(currentTag.getGroupId().length()!=0)) { // only handle, if the tag has a group ID set
                if (!distinctGroupIDs.contains(currentTag.getGroupId())) { // and if that group ID is different from the ones we already got
                    distinctGroupIDs.add(currentTag.getGroupId());
                }
            }
        }
        return distinctGroupIDs;
    }

    /**
     * Returns a mixed list of TagGroup and Tag objects, so consumers must check each element's
     * type. With the example above, the result is Global, B, G3, A, G5, C.
     */
    public static List<Object> getTagAndTagGroupAsRecyclerItemList(Context context) {

        // get all visible Tags with content files
        List<Tag> listOfAllVisibleTagsWithContent = new ArrayList<>();
        // Runs one ContentFileTag count per visible tag. Tags without files are dropped before
        // grouping, so a group made up only of empty tags is never loaded.
        List<Tag> listOfAllVisibleTags = Tag.getAllVisibleTags(context);
        for (Tag currentTag : listOfAllVisibleTags) {
            if (currentTag.hasContentFiles(context)) {
                listOfAllVisibleTagsWithContent.add(currentTag);
            }
        }

        // fetch groups here and add them between the child tags
        // get all visible tag groups
        List<TagGroup> listOfAllVisibleTagGroups = TagGroup.getTagsOrganizedByGroup(context,listOfAllVisibleTagsWithContent);

        // Element order matters: each group header is placed directly before its own child tags.
        List<Object> tagsAndTagGroupsToDisplay = new ArrayList<>();
        for (TagGroup currentTagGroup : listOfAllVisibleTagGroups) {
            // Null groups from failed lookups and groups flagged hidden are skipped together with
            // all of their tags.
            if ((currentTagGroup != null)&&(currentTagGroup.getHiddenFromMenu()==false)) {
                tagsAndTagGroupsToDisplay.add(currentTagGroup);
                for (Tag currentTag : currentTagGroup.getChildTags()) {
                    tagsAndTagGroupsToDisplay.add(currentTag);
                }
            }
        }

        return tagsAndTagGroupsToDisplay;
    }

    public static List<String> getListOfTagGroupIDs(Context context) {
        return new TagGroupDAO().getListOfStoredIDs(context);
    }

    public static void deleteUnwantedEntries(Context context, List<String> unwantedIDlist) {
        new TagGroupDAO().deleteEntriesFromList(context,unwantedIDlist);
    }

    /****************** Instance methods ***********************************************/

    public TagGroup(String tagGroupID, String applicationId, String name, Boolean hiddenFromMenu, String updated, List<Tag> listOfChildTags) {

        // id is the inherited SSBaseModel field. The passed child list is stored as given, not
        // copied, so later addChildTag calls write into the caller's list.
        this.id = tagGroupID;
        this.applicationId = applicationId;
        this.name = name;
        this.hiddenFromMenu = hiddenFromMenu;
        this.updated = updated;
        this.childTags = listOfChildTags;
    }

    /**
     * A no-argument constructor that leaves childTags null until addChildTag creates the list.
     */
    public TagGroup() {
    }

    // getters and setters

    public List<Tag> getChildTags() {
        return childTags;
    }

    public void setChildTags(List<Tag> childTags) {
        this.childTags = childTags;
    }

    public String getApplicationId() {
        return applicationId;
    }

    public void setApplicationId(String applicationId) {
        this.applicationId = applicationId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Boolean getHiddenFromMenu() {
        return hiddenFromMenu;
    }

    public void setHiddenFromMenu(Boolean hiddenFromMenu) {
        this.hiddenFromMenu = hiddenFromMenu;
    }

    public String getUpdated() {
        return updated;
    }

    public void setUpdated(String updated) {
        this.updated = updated;
    }

    public void writeToDataBase(Context context) {
        new TagGroupDAO().store(context,this);
    }

    public void addChildTag(Tag currentTag) {
        // Lazy creation lets groups built by the no-argument constructor, or with a null list,
        // still receive tags.
        if (childTags == null) {
            childTags = new ArrayList<>();
        }
        childTags.add(currentTag);
    }

}
