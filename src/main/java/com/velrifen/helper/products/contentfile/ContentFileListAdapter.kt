package com.velrifen.helper.products.contentfile

import android.content.Context
import com.velrifen.helper.contentitem.ContentItemRecyclerAdapter
import com.velrifen.helper.models.ApplicationModel
import com.velrifen.helper.models.ContentFile

/**
 * Shows content files as content item rows, with thumbnails when the application enables them.
 */
class ContentFileListAdapter(context: Context, itemClicked: (ContentFile) -> Unit) :
    ContentItemRecyclerAdapter<ContentFile, ContentFileListItemPresenter>(
        delegateCreator = {
            ContentFileListItemPresenter(
                context, itemClicked, ApplicationModel.getCurrentApplication().thumbnailEnabled)
        })
