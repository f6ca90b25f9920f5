/*
 * Join record between a content file and a tag, used to filter files by which tags are ticked.
 * filterTagFiles keeps, in input order, each file that doesTagFilterAllowFile accepts. A file with
 * no tags always passes; a tagged file passes only if at least one of its tags, as loaded by
 * TagDAO, is ticked.
 */
package com.velrifen.helper.models;

import android.content.Context;

import com.google.gson.annotations.SerializedName;
import com.velrifen.helper.dbagents.ContentFileTagDAO;
import com.velrifen.helper.dbagents.TagDAO;

import java.util.ArrayList;
import java.util.List;

public class ContentFileTag extends SSBaseModel{

    @SerializedName("content_file_id")
    private String contentFileId;

    @SerializedName("tag_id")
    private String tagId;

    public String getContentFileId() {
        return contentFileId;
    }

    public String getTagId() {
        return tagId;
    }

    public void writeToDataBase(Context context) {
        new ContentFileTagDAO().store(context, this);
    }

    public static List<ContentFile> filterTagFiles(Context context, List<ContentFile> files){

        List<ContentFile> filesToReturn = new ArrayList<>();
        for(ContentFile file : files){
            if(doesTagFilterAllowFile(context, file)){
                filesToReturn.add(file);
            }
        }
        return filesToReturn;
    }

    public static boolean doesTagFilterAllowFile(Context context, ContentFile file){

        List<String> tagIDs = ContentFileTagDAO.getTagsForFileID(context, file.getId());
        // Null and empty tag lists are handled the same way, so untagged files are never filtered
        // out.
        if(tagIDs == null || tagIDs.size() == 0){
            return true;
        }
        List<Tag> tags = TagDAO.getTagsForIDs(context, tagIDs, true);
        // Stops at the first ticked tag; for example, a file tagged 3 and 5 passes if either is
        // ticked and fails if neither is.
        for( Tag tag : tags){
            if(tag.isTicked()) return true;
        }
        return false;
    }


    public static int getNumberOfChildFiles(Context context, String tagId) {
        List<String> tagIDs = ContentFileTagDAO.getFileIDsForTagID(context, tagId);
        return tagIDs.size();
    }

    public static void deleteUnwantedEntries(Context context, List<String> unwantedIDlist) {
        ContentFileTagDAO joinDAO = new ContentFileTagDAO();
        joinDAO.deleteEntriesFromList(context, unwantedIDlist);
    }

}
