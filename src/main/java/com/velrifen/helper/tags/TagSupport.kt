package com.velrifen.helper.tags

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Window
import com.velrifen.helper.adapters.TagAdapter
import com.velrifen.helper.databinding.TagHolderBinding
import com.velrifen.helper.models.Tag
import com.velrifen.helper.models.TagGroup
import java.util.ArrayList

// TagSupport is a helper Class to help with showing the Tag List
object TagSupport {
    /**
     * Called when the Tag Button on the Toolbar is Clicked.
     *
     * It shows a Dialog with the Tag List so the User can interact with it.
     */
    @JvmStatic
    fun openTagDialog(context: Context) {

        // Create Dialog without a title ( requestWindowFeature(Window.FEATURE_NO_TITLE))
        val dialog = Dialog(context)
        // Must be called before the content is set, or the dialog window rejects the feature
        // request.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)

        // Prepare Data Binding as the content of the Dialog
        val dialogBinding = TagHolderBinding.inflate(LayoutInflater.from(context))
        // The window is non-null for a Dialog built from a Context, so the force unwrap holds
        // before show().
        dialog.window!!.setContentView(dialogBinding.root)

        // setup Adapter Manually
        val tagAdapter = TagAdapter(context, TagGroup.getTagAndTagGroupAsRecyclerItemList(context))

        dialogBinding.adapter = tagAdapter
        // With 50 cached views, scrolling back reuses bound holders instead of binding them again.
        dialogBinding.recyclerTags.setItemViewCacheSize(50) // large view cache size so it does not re inflate ViewBinders

        // Prepare Dialog Window Attributes
        val wLP = dialog.window!!.attributes
        // Anchors the dialog to the bottom start corner, so x and y are offsets from that corner:
        // 5 in and 40 up.
        wLP.gravity = Gravity.BOTTOM or Gravity.START
        wLP.x = 5
        wLP.y = 40

        // Show Dialog
        dialog.show()
    }

    /**
     * True when at least one non-hidden group holds a visible tag with content files.
     */
    fun hasAtleastOneVisibleTag(context: Context): Boolean {
        val allTags = Tag.getAllVisibleTags(context)

        // Keep only Tags with content, then organize them by TagGroup
        val tagsWithContent = ArrayList<Tag>()
        for (tag in allTags) {
            if (tag.hasContentFiles(context)) tagsWithContent.add(tag)
        }
        val groupedTags = TagGroup.getTagsOrganizedByGroup(context, tagsWithContent)

        // Every group added here is followed by its child tags, so the list is empty only if all
        // groups are hidden or none exist.
        val tagAndTagGroups: MutableList<Any> = mutableListOf() // master list that retains original order
        for (tagGroup in groupedTags) {
            if (tagGroup != null && !tagGroup.hiddenFromMenu) {
                tagAndTagGroups.add(tagGroup)
                // add all subtags
                tagAndTagGroups.addAll(tagGroup.getChildTags())
            }
        }
        return tagAndTagGroups.size != 0
    }
}
