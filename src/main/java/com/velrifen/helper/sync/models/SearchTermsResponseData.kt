/*
 * Gson model for one page of search terms; the paging fields limit and offset are kept as strings.
 */
package com.velrifen.helper.sync.models

import com.google.gson.annotations.SerializedName
import com.velrifen.helper.models.SearchTerm

data class SearchTermsResponseData(
    @SerializedName("ContentFileSearchTerms") val contentFileSearchTerms: List<SearchTerm>,
	val hasMoreData: Boolean,
	val limit: String,
	val offset: String
)
