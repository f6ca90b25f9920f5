/*
 * Broadcasts tag-change signals; each listener reloads the visible tags from the database on an io
 * thread and gets every fresh list on the main thread.
 */
package com.velrifen.helper.tags

import android.content.Context
import com.velrifen.helper.dbagents.TagDAO
import com.velrifen.helper.models.Tag
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject

object TagsUpdatedBus {

    /**
     * Seeded with true, so each new listener loads the tags once when it subscribes, before any
     * update arrives.
     */
    private val tagsUpdatedPublisher = BehaviorSubject.createDefault(true)

    fun tagsUpdated() {
        tagsUpdatedPublisher.onNext(true)
    }

    fun listenForTagUpdates(context: Context): Flowable<List<Tag>> {
        return tagsUpdatedPublisher.toFlowable(BackpressureStrategy.BUFFER)
            .observeOn(Schedulers.io())
            .map { TagDAO.getAllVisibleTags(context) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

}
