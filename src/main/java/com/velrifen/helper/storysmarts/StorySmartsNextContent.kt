/*
 * Outcome of picking next content: nothing, or one specific file.
 */
package com.velrifen.helper.storysmarts

import com.velrifen.helper.models.ContentFile

sealed class StorySmartsNextContent {
    object NoContent : StorySmartsNextContent()
    data class Valid(val contentFile: ContentFile) : StorySmartsNextContent()
}
