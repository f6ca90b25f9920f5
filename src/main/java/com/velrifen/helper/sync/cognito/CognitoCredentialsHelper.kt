package com.velrifen.helper.sync.cognito

import android.content.Context
import com.amazonaws.auth.CognitoCachingCredentialsProvider
import com.amazonaws.regions.Regions
import com.velrifen.helper.sync.models.AmazonS3Credentials
import com.velrifen.helper.utilities.DeveloperAuthenticationProvider

/**
 * Builds Cognito credentials from developer-authenticated identity data returned by the backend.
 */
class CognitoCredentialsHelper {

    fun createCredentialsProvider(context: Context,
                                  credentials: AmazonS3Credentials): CognitoCachingCredentialsProvider {


        val developerProvider = DeveloperAuthenticationProvider(
            null, credentials.identityPoolId, Regions.US_EAST_1)
        developerProvider.myIentityID = credentials.identityId
        developerProvider.myToken = credentials.token

        // The caching provider keeps credentials in local storage between calls.
        return CognitoCachingCredentialsProvider(context, developerProvider, Regions.US_EAST_1)
    }
}
