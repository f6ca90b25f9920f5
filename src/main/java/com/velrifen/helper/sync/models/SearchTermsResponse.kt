/*
 * Wraps search terms results as a success flag plus a SearchTermsResponseData payload.
 */
package com.velrifen.helper.sync.models

data class SearchTermsResponse(
    val success: Boolean,
    val data: SearchTermsResponseData
)
