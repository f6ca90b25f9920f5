package com.velrifen.helper.sync.sync.error

/**
 * Outcome of the last sync run: whether it ended in an error, and the error when it did.
 */
data class SyncErrorData(val lastSyncErrored: Boolean, val error: Throwable? = null)
