/*
 * Join record linking a content file to a content category, with an order value, plus static
 * queries that walk the join through the DAOs. getCategoriesForChildFiles groups files under their
 * categories, loading each category once and appending files to its child list.
 * getFilesForCategory goes the other way and loads each linked file. Both return lists sorted by
 * the natural order of the loaded types. The id-list and bulk-delete helpers support clean-up
 * after a sync.
 */
package com.velrifen.helper.models;

import android.content.Context;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.velrifen.helper.dbagents.ContentCategoryDAO;
import com.velrifen.helper.dbagents.ContentFileCategoryDAO;
import com.velrifen.helper.dbagents.ContentFileDAO;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ContentFileCategory extends SSBaseModel {

    @Expose
    @SerializedName("content_id")
    private String contentId;

    @Expose
    @SerializedName("content_category_id")
    private String contentCategoryId;

    @Expose
    private String order;

    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public String getContentCategoryId() {
        return contentCategoryId;
    }

    public void setContentCategoryId(String contentCategoryId) {
        this.contentCategoryId = contentCategoryId;
    }

    public String getOrder() {
        return order;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public void writeToDataBase(Context context) {
        new ContentFileCategoryDAO().store(context, this);
    }

    /**
     * Changes the returned categories by adding files to their child lists, so a file linked to
     * two categories appears under both.
     */
    public static List<ContentCategory> getCategoriesForChildFiles(Context context, List<ContentFile> childFiles){

        // Find the categories for the selected child file
        List<ContentCategory> categories = new ArrayList<>();
        // An empty input list skips all lookups and returns an empty list.
        if(childFiles.size() > 0){
            for(ContentFile file : childFiles){
                List<String> fileCategoryIDs = ContentFileCategoryDAO.getFileCategoryIds(context, file.getId());
                for(String categoryID : fileCategoryIDs){
                    ContentCategory category = null;
                    // Searching the categories gathered so far means each category is loaded only
                    // once. For example, files A and B both in category 7 load category 7 once and
                    // add A and then B to its children.
                    for(ContentCategory testCat : categories){
                        if(testCat.getId().equals(categoryID)){
                            category = testCat;
                            break;
                        }
                    }
                    if(category == null){
                        category = ContentCategoryDAO.getCategoryForId(context, categoryID);
                        // A null lookup is not added to the list, and files are attached only
                        // when the category is not null.
                        if(category != null) categories.add(category);
                    }
                    if(category != null) category.getChildFiles().add(file);
                }
            }
        }

        // Sorts with ContentCategory's own ordering after grouping, so the order of the input
        // files does not decide the result.
        Collections.sort(categories);
        return categories;
    }

    public static List<ContentFile> getFilesForCategory(Context context, ContentCategory category){
        List<ContentFile> files = new ArrayList<>();
        // Reads category.id directly, so category must not be null.
        List<String> fileIDs = ContentFileCategoryDAO.getCategoryFileIDs(context, category.id);
        if(fileIDs.size() > 0){
            for(String id : fileIDs){
                ContentFile file = ContentFileDAO.getContentFileForID(context, id);
                // Ids whose file cannot be loaded are skipped, so the result can be shorter than
                // the list of links.
                if(file != null) {
                    files.add(file);
                }
            }
        }
        Collections.sort(files);
        return files;
    }

    public static List<String> getListOfContentFileCategoryIDs(Context context) {
        ContentFileCategoryDAO joinDAO = new ContentFileCategoryDAO();
        return joinDAO.getListOfStoredIDs(context);
    }

    public static void deleteUnwantedEntries(Context context, List<String> unwantedIDlist) {
        ContentFileCategoryDAO joinDAO = new ContentFileCategoryDAO();
        joinDAO.deleteEntriesFromList(context, unwantedIDlist);
    }

}
