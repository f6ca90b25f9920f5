/*
 * Asks StorySmartsDatabaseHelper for the id that follows contentId and loads that file through
 * ContentFileDAO. Both sentinel results and a failed load become NoContent, so callers handle a
 * single empty case.
 */
package com.velrifen.helper.storysmarts

import android.content.Context
import com.velrifen.helper.dbagents.ContentFileDAO

/**
 * The file that StorySmarts suggests after the one being viewed: the next file of the StorySmarts
 * table, or NoContent when it names none, names the viewed file itself or a file that is gone.
 */
class StorySmartsNextFileProvider(private val context: Context) {

    private val databaseHelper = StorySmartsDatabaseHelper(context)

    fun getNextContent(contentId: Long): StorySmartsNextContent {
        val nextFileId = databaseHelper.findNextFile(contentId)
        if (nextFileId == StorySmartsDatabaseHelper.NO_NEXT_FILE || nextFileId == StorySmartsDatabaseHelper.SAME_FILE_FOUND) {
            return StorySmartsNextContent.NoContent
        }
        // The DAO looks files up by string id, so the Long id is converted with toString.
        val contentFile = ContentFileDAO.getContentFileForID(context, nextFileId.toString())
            ?: return StorySmartsNextContent.NoContent
        return StorySmartsNextContent.Valid(contentFile)
    }
}
