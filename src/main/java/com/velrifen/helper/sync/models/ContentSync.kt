/*
 * A sync result whose data can be null, independent of the success flag.
 */
package com.velrifen.helper.sync.models

data class ContentSync(val success: Boolean,
                       val data: ContentSyncData?)
