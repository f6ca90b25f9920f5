/*
 * Loads an image with Glide into whichever ImageView a ViewSwitcher currently hides, then flips
 * the switcher so the new image shows and the old view becomes the next target. Each load is
 * launched in the activity's lifecycle scope on a private single-thread dispatcher, then moves
 * straight to the main thread for the Glide call. The override size fields apply to every later
 * request, and the memory category setters act on the shared Glide instance.
 */
package com.velrifen.helper.fileviewer.SpinPlayer

import android.graphics.drawable.Drawable
import android.widget.ImageView
import android.widget.ViewSwitcher
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import com.bumptech.glide.MemoryCategory
import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.velrifen.helper.utilities.HelperUtil
import java.util.concurrent.Executors
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SpinImageLoader(private val activity: AppCompatActivity) {
    /**
     * Passed to Glide's override() on each load, so set these before calling loadImage.
     */
    var overrideWidth = 0
    var overrideHeight = 0
    private val dispatcher = Executors.newSingleThreadExecutor().asCoroutineDispatcher()
    private val glide = Glide.get(activity)
    internal val requestManager = glide.requestManagerRetriever.get(activity)
    private var currentFreeMemory = HelperUtil.getCurrentFreeMemory(activity)

    fun setGlideMemoryCatHigh() {
        glide.setMemoryCategory(MemoryCategory.HIGH)
    }

    fun setGlideMemoryCatNormal() {
        glide.setMemoryCategory(MemoryCategory.NORMAL)
    }

    fun loadImage(imageUri: String, switcher: ViewSwitcher) {
        activity.lifecycleScope.launch(dispatcher) {
            withContext(Dispatchers.Main) {
                requestManager.load(imageUri)
                    .override(overrideWidth, overrideHeight)
                    .listener(object : RequestListener<Drawable?> {
                        override fun onLoadFailed(
                            e: GlideException?,
                            model: Any,
                            target: Target<Drawable?>,
                            isFirstResource: Boolean
                        ): Boolean {
                            e?.printStackTrace()
                            // Returning true marks the failure as handled, so Glide leaves the
                            // target untouched.
                            return true
                        }

                        override fun onResourceReady(
                            resource: Drawable?,
                            model: Any,
                            target: Target<Drawable?>,
                            dataSource: DataSource,
                            isFirstResource: Boolean
                        ): Boolean {
                            (switcher.nextView as ImageView).setImageDrawable(resource)
                            // The shown view swaps places with the hidden one, which then receives
                            // the next load.
                            switcher.showNext()
                            // Returning true keeps Glide from setting the drawable on the target
                            // again, since it was already placed on the line above.
                            return true
                        }
                    }).into(switcher.nextView as ImageView)
                }
        }
    }
}
