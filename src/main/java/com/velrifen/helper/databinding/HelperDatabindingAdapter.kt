package com.velrifen.helper.databinding

import android.app.Application
import android.graphics.BitmapFactory
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.databinding.BindingAdapter
import androidx.recyclerview.widget.RecyclerView

import com.velrifen.helper.dbagents.ContentCategoryDAO
import com.velrifen.helper.dbagents.ContentFileDAO
import com.velrifen.helper.dbagents.ProductDAO
import com.velrifen.helper.dbagents.RoomDAO
import com.velrifen.helper.translation.UserTranslationsManager
import com.velrifen.helper.utilities.HelperUtil
import com.velrifen.helper.utilities.S3Item

/**
 *  Helper databinding adapter, to replace TextView text with translated values using a contentId provided via the contentTranslate property
 *  method retrieves the active local translations from (UserTranslationsManagers) localTranslator value
 *  Will automatically set text as appropriate for individual content data objects
 */
object HelperDatabindingAdapter {

    @BindingAdapter(value = ["contentTranslate", "fieldName"], requireAll = false)
    @JvmStatic
    fun setContentTranslation(view: View, contentId: String?, fieldName: String? = null) {

        // A null contentId leaves the view untouched, so text set in the layout stays.
        contentId?.let {
            val userTranslationsManager =
                UserTranslationsManager.getInstance(HelperUtil.appContext as Application)

            val localTranslator = userTranslationsManager.getCurrentLocalTranslator()

            val translatedContent: String? = localTranslator?.getTranslationForId(contentId, fieldName)

            // Every non-Button view is cast to TextView, so binding this attribute to any other
            // view type throws ClassCastException.
            val textView : TextView = when (getElementTypeFromView(view)) {
                "Button" -> (view as Button)
                "TextView" -> (view as TextView)
                else -> (view as TextView)
            }

            when (translatedContent) {
                // A null translation falls back to the default locale, then to the text the view
                // already shows, then to the model name, and finally to an empty string.
                null -> textView.text = getDefaultLocalText(it, fieldName, textView.text)
                else -> textView.text = translatedContent
            }
        }
    }

    private fun getElementTypeFromView(v: View): String {
        return when(v) {
            is Button -> {
                "Button"
            }
            else -> {
                "TextView"
            }
        }
    }

    /**
     * Will attempt to retrieve the default local translation, and return it
     * If it's not there, the text the view already shows is kept; only when the view shows none will it find the model using the contentId provided, using the readable name, to set the text
     */
    private fun getDefaultLocalText(contentId: String, fieldName: String?, shownText: CharSequence) : String {
        var content: String = ""

        val userTranslationsManager =
            UserTranslationsManager.getInstance(HelperUtil.appContext as Application)

        // Retrieve default local translation
        val defaultLocalTranslator = userTranslationsManager.getDefaultLocalTranslator()
        val fileTranslateSearch = defaultLocalTranslator?.getTranslationForId(contentId, fieldName)

        when (fileTranslateSearch) {
            // An empty default translation is treated like a missing one, so an empty string never
            // hides the model's readable name.
            null, "" -> {
                // Ids of different models may be the same, so a name looked up by id alone is
                // only used when the view shows none.
                if (shownText.isNotEmpty()) return shownText.toString()

                val contentFile = ContentFileDAO.getContentFileForID(
                    HelperUtil.appContext,
                    contentId
                )

                val room = RoomDAO.getRoomForId(HelperUtil.appContext, contentId)

                val product =
                    ProductDAO.getProductForId(HelperUtil.appContext, contentId)

                val contentCategory =
                    ContentCategoryDAO.getCategoryForId(HelperUtil.appContext, contentId)

                (contentFile?.readableName ?: room?.buttonTitle ?: product?.productName)?.let {
                    content = it
                } ?: run {
                    contentCategory?.categoryName?.let {
                        content = it
                    }
                }
            }
            else -> {
                content = fileTranslateSearch ?: ""
            }
        }

        return content
    }

    @BindingAdapter(value = ["s3ItemImage", "errorResource", "bottomRightCrop"], requireAll = false)
    @JvmStatic
    fun loadS3Image(
        imageView: ImageView, s3Url: S3Item.S3URL?, errorResourceId: Int?, bottomRightCrop: Boolean = false
    ) {

        s3Url?.let {
            // The path is the app's external files dir followed by dir and fileName, so dir must
            // start with "/" to form a valid path.
            val imgFile = "${imageView.context.getExternalFilesDir(null)}${it.dir}/${it.fileName}"

            // decodeFile returns null for a missing or unreadable file, which clears the image;
            // errorResource is not applied in that case.
            imageView.setImageBitmap(BitmapFactory.decodeFile(imgFile))
        } ?: run {
            // Only a null s3Url falls back to errorResource; if that is null too, the current
            // image is kept.
            errorResourceId?.run {
                imageView.setImageResource(this)
            }
        }
    }

    /**
     * Replaces the list's divider: the previous one is removed first, so binding the same
     * presenter again does not add a second divider.
     */
    @BindingAdapter("itemDecoration")
    @JvmStatic
    fun setItemDecoration(
        recyclerView: RecyclerView, oldDecoration: RecyclerView.ItemDecoration?, decoration: RecyclerView.ItemDecoration?
    ) {
        oldDecoration?.let { recyclerView.removeItemDecoration(it) }
        decoration?.let { recyclerView.addItemDecoration(it) }
    }
}
