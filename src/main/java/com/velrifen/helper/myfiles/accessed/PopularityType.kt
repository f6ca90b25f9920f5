/*
 * Four star levels, ordered from none up to three stars.
 */
package com.velrifen.helper.myfiles.accessed

/** A trending file's popularity against the most popular one, in stars. */
enum class PopularityType {
    NO_STAR, SINGLE_STAR, DOUBLE_STAR, TRIPLE_STAR
}
