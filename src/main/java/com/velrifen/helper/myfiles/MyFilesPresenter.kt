/*
 * Drives the My Files screen by exposing the selected section, the navigation expanded state and
 * the header text and image as observable fields for data binding, and forwards sync and dismiss
 * requests to the callbacks passed to the constructor. Every section change ends in
 * selectSectionInternal. That method saves the choice in SelectedSectionStore, switches the
 * navigation layout, shows or hides the personal-files empty view, highlights the matching nav
 * icon and refreshes the header. Navigation ends up collapsed for every section except INFO, where
 * it expands.
 */
package com.velrifen.helper.myfiles

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.transition.AutoTransition
import android.transition.TransitionManager
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.Transformations

import com.velrifen.helper.R
import com.velrifen.helper.databinding.FragmentMyFilesBinding
import com.velrifen.helper.models.ApplicationModel
import com.velrifen.helper.models.User
import com.velrifen.helper.myfiles.accessed.MyFilesLastAccessedAdapter
import com.velrifen.helper.myfiles.bookmarks.MyFileSyncStatus
import com.velrifen.helper.myfiles.bookmarks.MyFilesBookmarksAdapter
import com.velrifen.helper.myfiles.personal.MyFilesPersonalFilesAdapter
import com.velrifen.helper.myfiles.trending.TrendingContentFileAdapter

class MyFilesPresenter(
    val binding: FragmentMyFilesBinding,
    val bookmarkAdapter: MyFilesBookmarksAdapter,
    val userTrendingAdapter: TrendingContentFileAdapter,
    val appTrendingAdapter: TrendingContentFileAdapter,
    val lastAccessedAdapter: MyFilesLastAccessedAdapter,
    val personalFilesAdapter: MyFilesPersonalFilesAdapter,
    private val fragment: Fragment,
    val syncStatus: LiveData<MyFileSyncStatus>,
    private val startSyncAction: () -> Unit,
    private val dismissFragmentAction: () -> Unit
) {

    /**
     * Starts from the section saved in SelectedSectionStore, so the screen reopens on the last
     * chosen section.
     */
    var selectedSection = ObservableField<MyFilesSection>(SelectedSectionStore.getSelectedSection())
    /**
     * Seeded with the opposite of the state the first selection needs. For FAVORITES it starts
     * true, and init then collapses it with animation. For INFO it starts false and init expands
     * it.
     */
    var navigationExpanded =
        ObservableBoolean(SelectedSectionStore.getSelectedSection() != MyFilesSection.INFO)
    /**
     * Only selectSection sets this, so it stays false until the first selection that does not come
     * from init.
     */
    val previousSectionAvailable = ObservableBoolean(false)
    val headerText = ObservableField<String>()
    val headerImage = ObservableField<Drawable?>()
    val inboundEmailAddress = User.getLiveUser().inboundEmailAddress
    val privateFilesEnabled = ApplicationModel.getCurrentApplication().myFilesEnabled

    /**
     * Each emitted sync status is turned into display text through the fragment's resources. The
     * fragment must still be attached when a status arrives.
     */
    val syncText = Transformations.map(syncStatus) { status ->
        fragment.getString(status.textResource)
    }

    /**
     * For a stored INFO, the collapsed layout is applied first without animation. The following
     * selectSectionInternal(INFO) then sees navigation as collapsed and expands it with animation.
     */
    init {
        if (SelectedSectionStore.getSelectedSection() == MyFilesSection.INFO) {
            transitionNavigation(expand = false, animate = false)
        }
        selectSectionInternal(SelectedSectionStore.getSelectedSection())
    }

    /**
     * User-driven entry point, also used by backClicked, unlike the call from init.
     */
    fun selectSection(section: MyFilesSection) {
        previousSectionAvailable.set(true)
        selectSectionInternal(section)
    }

    /**
     * Navigation changes only when its state disagrees with the section. INFO needs it expanded,
     * and every other section needs it collapsed.
     */
    private fun selectSectionInternal(section: MyFilesSection) {
        SelectedSectionStore.sectionSelected(section)
        selectedSection.set(section)

        if (navigationExpanded.get() && section != MyFilesSection.INFO) {
            transitionNavigation(expand = false, animate = true)
        } else if (!navigationExpanded.get() && section == MyFilesSection.INFO) {
            transitionNavigation(expand = true, animate = true)
        }

        //for the personal files section adjust visibility of the "no results" page
        if (section.name == "PRIVATES_FILES") {
            if(personalFilesAdapter.itemCount == 0 || personalFilesAdapter == null){
                fragment.activity?.findViewById<ConstraintLayout>(R.id.no_results_container)?.visibility =
                    View.VISIBLE
            }
            else{
                fragment.activity?.findViewById<ConstraintLayout>(R.id.no_results_container)?.visibility =
                    View.GONE
            }
        }

        setNavIconHighlight(section)
        headerText.set(fragment.getString(section.stringResource))
        headerImage.set(
            ContextCompat.getDrawable(fragment.requireContext(), section.imageResource)
        )
    }

    /**
     * Each list index corresponds to one section. The chosen icon is taken out of the list, so the
     * other five are the ones cleared, and a name outside these six changes no icon.
     */
    private fun setNavIconHighlight(section: MyFilesSection) {
        val allIDs = mutableListOf<Int>()
        allIDs.add(R.id.personal_files_icon)
        allIDs.add(R.id.img_fav_icon)
        allIDs.add(R.id.recently_viewed_icon)
        allIDs.add(R.id.most_accessed_icon)
        allIDs.add(R.id.popular_icon)
        allIDs.add(R.id.help_icon)

        when (section.name) {
            "PRIVATES_FILES" -> {
                val value = allIDs[0]
                allIDs.removeAt(0)
                setNavIconHighlightHelper(value, allIDs)
            }
            "FAVORITES" -> {
                val value = allIDs[1]
                allIDs.removeAt(1)
                setNavIconHighlightHelper(value, allIDs)
            }
            "RECENT" -> {
                val value = allIDs[2]
                allIDs.removeAt(2)
                setNavIconHighlightHelper(value, allIDs)
            }
            "MOST_ACCESSED" -> {
                val value = allIDs[3]
                allIDs.removeAt(3)
                setNavIconHighlightHelper(value, allIDs)
            }
            "POPULAR" -> {
                val value = allIDs[4]
                allIDs.removeAt(4)
                setNavIconHighlightHelper(value, allIDs)
            }
            "INFO" -> {
                val value = allIDs[5]
                allIDs.removeAt(5)
                setNavIconHighlightHelper(value, allIDs)
            }
        }

    }

    /**
     * The !! means every id must exist under binding.root, otherwise this throws. The active icon
     * gets the navHighlight drawable from MyFilesFragment, and all the others get a transparent
     * background.
     */
    private fun setNavIconHighlightHelper(activeID: Int, inactiveIDs: List<Int>) {
        val activeNavbarElement: ImageView = binding.root.findViewById<ImageView>(activeID)!!
        activeNavbarElement.background = MyFilesFragment.navHighlight

        for (item in inactiveIDs) {
            val inactiveNavbarElement = binding.root.findViewById<ImageView>(item)!!
            inactiveNavbarElement.setBackgroundColor(Color.TRANSPARENT)
        }

    }

    /**
     * Does nothing when the store has no previous section.
     */
    fun backClicked() {
        SelectedSectionStore.getPreviousSelected()?.let { previousSection ->
            selectSection(previousSection)
        }
    }

    fun dismissMyFiles() {
        dismissFragmentAction.invoke()
    }

    fun startSync() {
        startSyncAction.invoke()
    }

    /**
     * The flag is set before the layout changes, so bound views and the constraints update
     * together.
     */
    private fun transitionNavigation(expand: Boolean, animate: Boolean) {
        navigationExpanded.set(expand)
        if (animate) {
            // This must be called before applyTo so the transition records the constraint change
            // and animates it over 200 ms with deceleration.
            TransitionManager.beginDelayedTransition(
                binding.content.container as ViewGroup,
                AutoTransition().apply {
                    setInterpolator(DecelerateInterpolator())
                    setDuration(200L)
                })
        }
        // Constraints are copied from the expanded or collapsed layout resource and replace those
        // on the content container.
        ConstraintSet().let { constraintSet ->
            constraintSet.clone(
                binding.root.context,
                if (expand) R.layout.view_my_files_content_expanded else R.layout.view_my_files_content_collapsed
            )
            constraintSet.applyTo(binding.content.container)
        }
    }

}
