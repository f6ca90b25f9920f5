/*
 * The constant names themselves are the strings stored in progress data, so renaming one changes
 * what is reported.
 */
package com.velrifen.helper.sync.sync

/**
 * Phase of the content sync, carried by name in the worker's progress data.
 */
enum class VelriFenSyncState {
    IDLE,
    SYNC,
    DOWNLOADING,
    SEARCH_SYNC,
    COMPLETED,
    FAILURE
}
