/*
 * Shows an overlay suggesting the content that follows the one being viewed. setViewingContent
 * records an id, and resume uses it up once. It looks up the next file on the IO dispatcher and,
 * for a Valid result, inflates the overlay into the activity's content view. The overlay's
 * presenter callback and pause both remove the overlay through dismissSmarts. setViewingContent
 * must be called before resume for a suggestion to appear.
 */
package com.velrifen.helper.storysmarts

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.lifecycleScope

import com.velrifen.helper.Activities.VelriFenBaseActivity
import com.velrifen.helper.databinding.ViewStorySmartsOverlayBinding

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SmartsActivityHelper(private val activity: VelriFenBaseActivity) {

    private var viewingContentId: Long? = null
    private val smartsProvider = StorySmartsNextFileProvider(activity)
    private var smartsView: View? = null

    fun setViewingContent(contentId: String) {
        // An id that is not numeric becomes null, so the next resume shows nothing.
        viewingContentId = contentId.toLongOrNull()
    }

    fun resume() {
        val activityContentView = activity.findViewById<ViewGroup>(android.R.id.content)!!
        viewingContentId?.let { viewingId ->
            viewingContentId = null
            activity.lifecycleScope.launch {
                val nextContent =
                    withContext(Dispatchers.IO) { smartsProvider.getNextContent(viewingId) }
                if (nextContent is StorySmartsNextContent.Valid) {
                    val binding =
                        ViewStorySmartsOverlayBinding.inflate(
                            LayoutInflater.from(activity),
                            activityContentView,
                            false
                        )
                    binding.presenter =
                        StorySmartsOverlayPresenter(nextContent.contentFile, ::dismissSmarts)
                    smartsView = binding.root
                    activityContentView.addView(smartsView)
                }
            }
        }
    }

    private fun dismissSmarts() {
        smartsView?.let { view ->
            activity.findViewById<ViewGroup>(android.R.id.content)!!
                .removeView(view)
            smartsView = null
        }
    }

    fun pause() {
        dismissSmarts()
    }
}
