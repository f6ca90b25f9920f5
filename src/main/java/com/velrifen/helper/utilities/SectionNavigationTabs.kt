@file:JvmName("SectionNavigationTabs")

package com.velrifen.helper.utilities

import com.velrifen.helper.models.Section
import com.velrifen.helper.utilities.VelriFenMainAppBar.NavigationTab

// The app bar's tab matching for sections, moved out of the Section model so that the model
// compiles without the app bar; here NavigationTab.sectionID is visible (same package).

/**
 * A null tab list is treated as empty and gives false.
 */
fun Section.isInTabList(customTabs: List<NavigationTab>?): Boolean {
    if (customTabs != null){
        for (t in customTabs) {
            // The tab's sectionID is turned into text so it compares with the String id, e.g.
            // 42 matches "42".
            if ("" + t.sectionID == id) {
                return true
            }
        }
    }
    return false
}

/**
 * Returns the first tab whose sectionID matches id, or null when none does.
 */
fun Section.getRelatedNavTab(navigationTabs: List<NavigationTab>):NavigationTab?{
    for (t in navigationTabs) {
        if ("" + t.sectionID == id) {
            return t
        }
    }
    return null
}
