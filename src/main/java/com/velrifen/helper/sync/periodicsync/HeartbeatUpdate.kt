/*
 * Holds the heartbeat's app update and new message flags, both false by default.
 */
package com.velrifen.helper.sync.periodicsync

class HeartbeatUpdate(
    val hasAppUpdate: Boolean = false,
    val hasNewMessages: Boolean = false
) {
}
