/*
 * Reads a locally stored CSV, located through the application model's storysmarts link, and
 * inserts each parseable row as an entry through StorySmartsDatabaseHelper. All of this runs
 * inside a Completable, so no work happens until it is subscribed. It completes normally whether
 * the file was loaded, is absent, or no link was set.
 */
package com.velrifen.helper.storysmarts

import android.content.Context
import com.velrifen.helper.models.ApplicationModel
import com.velrifen.helper.utilities.S3Item
import io.reactivex.Completable
import java.io.File
import timber.log.Timber

class StorySmartsLoader(private val context: Context) {

    fun loadStorySmartToDatabase(applicationModel: ApplicationModel) : Completable {
        val helper = StorySmartsDatabaseHelper(context)
        Timber.d("In storysmart WTTF")
        return Completable.create {
            Timber.d("In storysmart sync")
            // The path is the app's external files directory joined with the link's dir and file
            // name; a null link leaves file null, so nothing is loaded.
            val file = applicationModel.storysmartsUrl?.let { link ->
                val url = S3Item.S3URL(link)
                File("${context.getExternalFilesDir(null)}${url.dir}/${url.fileName}").also { smartsFile ->
                    Timber.d("Using file $smartsFile")
                }
            }
            if (file?.exists() == true) {
                Timber.d("File exists")
                helper.insertNewStorySmartsEntries { scope ->
                    file.useLines { lines ->
                        // Skip the CSV header, then parse the remaining lines
                        lines.drop(CSV_HEADER_INDEX).forEachIndexed { index, line ->
                            val values = line.split(",")
                            // A row needs a Long in columns 0 and 1 and a Float in column 2, or it
                            // is skipped silently; skipped rows still use up an index, so the
                            // third data row gets id 2 even if the second failed.
                            val fileIn = values.getOrNull(INDEX_FILE_IN)?.toLongOrNull()
                            val fileOut = values.getOrNull(INDEX_FILE_OUT)?.toLongOrNull()
                            val weight = values.getOrNull(INDEX_WEIGHT)?.toFloatOrNull()
                            if (fileIn != null && fileOut != null && weight != null) {
                                // If parsing succeeds, insert the entry
                                scope.insertStorySmartsEntry(id = index, fileIn = fileIn, fileOut = fileOut, weight = weight)
                            }
                        }
                    }
                }
                // The isDisposed check avoids signalling a subscriber that has already cancelled.
                if (!it.isDisposed) {
                    it.onComplete()
                }
            } else {
                if (file != null) {
                    Timber.d("Smart file doesnt exist")
                }
                if (!it.isDisposed) {
                    it.onComplete()
                }
            }

        }

    }

    companion object {
        private const val INDEX_FILE_IN = 0
        private const val INDEX_FILE_OUT = 1
        private const val INDEX_WEIGHT = 2
        /**
         * Used as a drop count, so only the first line, the header, is removed.
         */
        private const val CSV_HEADER_INDEX = 1
    }

}
