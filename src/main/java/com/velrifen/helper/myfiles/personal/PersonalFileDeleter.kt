/*
 * Deletes personal files by marking them deleted in the local database first, then asking the
 * server to delete them, and dropping the local record only after the server call succeeds.
 * deletePersonalFile does this for one file in a background coroutine, while
 * removeAllPendingDeletions retries every file still marked deleted. One shared instance holds the
 * HTTP service and the personal-files database actions.
 */
package com.velrifen.helper.myfiles.personal

import android.content.Context

import com.velrifen.helper.dbagents.contentfile.ContentFileDatabaseActions
import com.velrifen.helper.models.ContentFile
import com.velrifen.helper.utilities.SSHttpHelper
import com.velrifen.helper.utilities.VelriFenRetrofitService

import io.reactivex.BackpressureStrategy
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.schedulers.Schedulers

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

class PersonalFileDeleter private constructor(private val retrofitService: VelriFenRetrofitService,
                                              private val filesDatabaseActions: MyPersonalFilesDatabaseActions) {

    fun deletePersonalFile(contentId: String,fileMarkedAsDelete:()->Unit) {
        filesDatabaseActions.markPersonalFileAsDeleted(contentId)
        // Runs on the caller's thread right after the mark, before the server request starts.
        fileMarkedAsDelete()
        // The local deletion record is only dropped once the server call succeeded
        GlobalScope.launch (Dispatchers.IO){
            // A failure is swallowed, so the file stays marked deleted and
            // removeAllPendingDeletions can retry it later.
            runCatching{
                retrofitService.deletePersonalFile(contentId)
            }.onSuccess {
                filesDatabaseActions.removeDeletedFile(contentId)
            }

        }
    }
    /**
     * Nothing runs until the Completable is subscribed; the database read and the server calls
     * then run on the IO scheduler.
     */
    fun removeAllPendingDeletions():Completable{
       return Flowable
            .create<ContentFile>({
                filesDatabaseActions.getDeletedPersonalFiles().forEach { contentFile ->
                    if (!it.isCancelled) {
                        it.onNext(contentFile)
                    }
                }
                it.onComplete()
            }, BackpressureStrategy.BUFFER)
            .flatMapCompletable { contentFile ->
                runBlocking (GlobalScope.coroutineContext){
                    // Each server call blocks the stream's thread, and failures are caught, so one
                    // failing file never ends the whole Completable with an error.
                    runCatching{
                        retrofitService.deletePersonalFile(contentFile.id)
                    }.onSuccess {
                        filesDatabaseActions.removeDeletedFile(contentFile.id)
                    }
                    return@runBlocking Completable.complete()
                }

            }
           .subscribeOn(Schedulers.io())
    }

    companion object {
        @Volatile
        private var INSTANCE: PersonalFileDeleter? = null

        @JvmStatic
        fun getInstance(context: Context): PersonalFileDeleter {
            // Double-checked locking; @Volatile makes the assigned instance visible to other
            // threads.
            return INSTANCE ?: synchronized(this) {
                INSTANCE ?: run {
                    val retrofitService = SSHttpHelper.getInstance().retrofitService
                    val filesDatabaseActions =
                        ContentFileDatabaseActions.getInstance(context).personalFilesActions
                    PersonalFileDeleter(retrofitService, filesDatabaseActions).also {
                        INSTANCE = it
                    }
                }
            }
        }
    }
}
