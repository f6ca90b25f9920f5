/*
 * Starts as not-errored, so observers see a clean state before any sync has run. postValue lets
 * worker threads publish; if several posts come before the main thread runs, observers get only
 * the last.
 */
package com.velrifen.helper.sync.sync.error

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

/**
 * Holds the state of the last content sync for the screens; the sync posts from worker threads.
 */
object SyncErrorBus {

    private val errors = MutableLiveData(SyncErrorData(false))

    fun publishNewError(error: Throwable) {
        errors.postValue(SyncErrorData(true, error))
    }

    fun publishClearError() {
        errors.postValue(SyncErrorData(false))
    }

    fun observeErrors(): LiveData<SyncErrorData> = errors
}
