package com.velrifen.helper.fragment

/**
 * A fragment that gets the first chance at a back press from its host.
 */
interface BackPressAwareFragment {

    /**
     * @return true when the fragment consumed the back press
     */
    fun onBackPress(): Boolean
}
