/*
 * Walks ProductActivity for product 3. HelperUtil.handleProductSelection starts it from a plain
 * host, the recorded intent builds the real activity, and waitFor polls its category and file
 * lists until they match. Unticking a tag and posting to TagsUpdatedBus changes what the reopened
 * category shows. Back first closes the open category and only then finishes the screen.
 */
package com.velrifen.helper.Activities

import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.velrifen.helper.R
import com.velrifen.helper.dbagents.ProductDAO
import com.velrifen.helper.dbagents.TagDAO
import com.velrifen.helper.fileviewer.ViewerTestSupport
import com.velrifen.helper.products.ProductTestSupport.freshAppWithContent
import com.velrifen.helper.products.ProductTestSupport.waitFor
import com.velrifen.helper.tags.TagsUpdatedBus
import com.velrifen.helper.utilities.HelperUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The older product screen, opened for a product that no hierarchy holds. */
@RunWith(RobolectricTestRunner::class)
class ProductActivityTest {

    /**
     * Reads the title of each row currently attached to the list, in order. Rows not laid out are
     * skipped, and a row without that view throws.
     */
    private fun titles(list: RecyclerView) =
        (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.textview_item_title)!!.text.toString() }

    @Test
    fun categoriesOpenTheirTagFilteredFilesAndBackClosesTheCategoryFirst() {
        val app = freshAppWithContent()
        // This screen lists only the files that are on the device.
        for (name in listOf("pump-a100-brochure.pdf", "price-list-notes.txt", "pump-photo.png")) {
            // One byte per file is enough, since only each file's presence matters here.
            ViewerTestSupport.download(app, name, byteArrayOf(1))
        }
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // The host only records the start; the recorded intent is read back to build the activity.
        HelperUtil.handleProductSelection(host, ProductDAO.getProductForId(app, "3"))
        val activity = Robolectric.buildActivity(ProductActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        val categories = activity.findViewById<RecyclerView>(R.id.recyclerView_categories)!!
        val files = activity.findViewById<RecyclerView>(R.id.recyclerView_files)!!
        // The lists fill asynchronously, so each check is polled with waitFor rather than asserted
        // once.
        waitFor("the categories") { titles(categories) == listOf("Brochures", "Media") }

        categories.getChildAt(0).performClick()
        waitFor("the category's files") { titles(files) == listOf("Price list notes", "Pump A100 brochure") }

        // Tag 1 is unticked and the bus notified, then category 0 is clicked again so its files
        // are read under the new filter.
        TagDAO.updateTickStatus(app, "1", false)
        TagsUpdatedBus.tagsUpdated()
        ProductActivity.getLiveFragment().categoryClicked(0)
        waitFor("the untagged file alone") { titles(files) == listOf("Price list notes") }

        activity.onBackPressed()
        // -1 means no category is open, so the first Back did not finish the screen.
        assertEquals(-1, ProductActivity.getLiveFragment().categoryLiveIndex)
        assertFalse(activity.isFinishing)
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
    }
}
