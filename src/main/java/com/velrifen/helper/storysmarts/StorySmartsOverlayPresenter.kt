/*
 * Exposes a content file's display fields to an overlay and forwards its actions: dismiss runs the
 * supplied callback, and openContent hands the file id to ContentFileViewer.
 */
package com.velrifen.helper.storysmarts

import android.content.Context
import com.velrifen.helper.fileviewer.ContentFileViewer
import com.velrifen.helper.models.ApplicationModel
import com.velrifen.helper.models.ContentFile
import com.velrifen.helper.utilities.S3Item

class StorySmartsOverlayPresenter(val contentFile: ContentFile, val dismissAction: () -> Unit) {

    val name = contentFile.readableName
    val fileName = contentFile.fileName
    /**
     * Null when the file has no thumbnail or the current application disables thumbnails.
     */
    val image = contentFile.thumbnail?.let {
        if(ApplicationModel.getCurrentApplication().thumbnailEnabled) S3Item.S3URL(it) else null
    }
    val errorImage: Int = contentFile.MIMType.defaultThumbnailResolver()

    fun dismiss() {
        dismissAction()
    }

    fun openContent(context: Context) {
        ContentFileViewer.openFile(context, contentFile.id)
    }

}
