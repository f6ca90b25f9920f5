/*
 * Exercises NewHierarchyActivity over content from freshAppWithContent. It covers walking down
 * levels to a product and back up, a room's product list, the tablet landscape layout that adds a
 * column per level, and HelperUtil.handleProductSelection choosing between the hierarchy and the
 * product screen. Levels load asynchronously, so shown titles are compared inside waitFor. Back
 * presses undo navigation one step at a time and finish the activity only from the root.
 */
package com.velrifen.helper.hierarchy

import android.app.Activity
import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import com.velrifen.helper.Activities.ProductActivity
import com.velrifen.helper.dbagents.ProductDAO
import com.velrifen.helper.products.ProductTestSupport.click
import com.velrifen.helper.products.ProductTestSupport.freshAppWithContent
import com.velrifen.helper.products.ProductTestSupport.lists
import com.velrifen.helper.products.ProductTestSupport.titles
import com.velrifen.helper.products.ProductTestSupport.waitFor
import com.velrifen.helper.utilities.HelperUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
class HierarchyBrowsingTest {

    /**
     * Builds and sets up NewHierarchyActivity from whichever intent a test made.
     */
    private fun open(intent: Intent): Activity = Robolectric.buildActivity(NewHierarchyActivity::class.java, intent).setup().get()

    @Test
    fun phoneListsALevelOpensTheNextLevelThenTheProductAndBackWalksUp() {
        val app = freshAppWithContent()
        val activity = open(NewHierarchyActivity.newIntent(app, "1", "0", 1))
        val root = activity.window.decorView
        waitFor("the root level") { titles(root) == listOf("Pumps", "Valves") }

        click(root, "Pumps")
        waitFor("the level under Pumps") { titles(root) == listOf("Pump A100", "Pump B200") }
        click(root, "Pump A100")
        waitFor("the product's categories") { titles(root) == listOf("Brochures", "Media") }

        // Each back press climbs one step, from the product's categories to the Pumps level and
        // then to the root; only a back press at the root finishes the activity.
        activity.onBackPressed()
        waitFor("the level under Pumps again") { titles(root) == listOf("Pump A100", "Pump B200") }
        activity.onBackPressed()
        waitFor("the root level again") { titles(root) == listOf("Pumps", "Valves") }
        assertFalse(activity.isFinishing)
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun aRoomsProductsAreListedInTheirOrder() {
        val app = freshAppWithContent()
        // newProductList keeps the order of the ids given: 4 then 3 lists Pump B200 before Pump
        // A100.
        val root = open(NewHierarchyActivity.newProductList(app, listOf("4", "3"))).window.decorView
        waitFor("the room's products") { titles(root) == listOf("Pump B200", "Pump A100") }
    }

    @Test
    @Config(qualifiers = "sw600dp-land")
    fun landscapeTabletOpensAColumnPerLevelAndBackClosesThem() {
        val app = freshAppWithContent()
        val activity = open(NewHierarchyActivity.newIntent(app, "1", "0", 1))
        val root = activity.window.decorView
        waitFor("the first column") { titles(root) == listOf("Pumps", "Valves") }
        // The first RecyclerView holds the columns, and its adapter counts one item per open
        // level.
        val columns = lists(root).first()

        click(root, "Pumps")
        // Both conditions are needed: the item count shows a column was added, and the titles show
        // its level has loaded.
        waitFor("a second column") { columns.adapter!!.itemCount == 2 && titles(root) == listOf("Pump A100", "Pump B200") }

        activity.onBackPressed()
        waitFor("the second column to close") { columns.adapter!!.itemCount == 1 }
        assertFalse(activity.isFinishing)
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
        // A back press after finishing is checked to leave the columns alone: after a second of
        // idling the count is still 1.
        activity.onBackPressed()
        // waitFor has no plain delay, so a deadline one second ahead keeps it idling for that
        // long.
        val settled = System.currentTimeMillis() + 1000
        waitFor("the last back press to settle") { System.currentTimeMillis() > settled }
        assertEquals(1, columns.adapter!!.itemCount)
    }

    @Test
    fun aProductOpensItsHierarchyLevelThroughTheDelegateOrElseTheProductScreen() {
        val app = freshAppWithContent()
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val delegate = HelperUtil.DefaultHierarchyDelegate()

        // With DefaultHierarchyDelegate, product 1 opens NewHierarchyActivity at the level it
        // leads to, while product 3 below opens ProductActivity with its id as an extra.
        HelperUtil.handleProductSelection(host, ProductDAO.getProductForId(app, "1"), delegate)
        val hierarchy = shadowOf(host).nextStartedActivity
        assertEquals(NewHierarchyActivity::class.java.name, hierarchy.component!!.className)
        val root = open(hierarchy).window.decorView
        waitFor("the level Pumps leads to") { titles(root) == listOf("Pump A100", "Pump B200") }

        HelperUtil.handleProductSelection(host, ProductDAO.getProductForId(app, "3"), delegate)
        val product = shadowOf(host).nextStartedActivity
        assertEquals(ProductActivity::class.java.name, product.component!!.className)
        assertEquals("3", product.getStringExtra(ProductActivity.EXTRA_PRODUCT_ID))
    }
}
