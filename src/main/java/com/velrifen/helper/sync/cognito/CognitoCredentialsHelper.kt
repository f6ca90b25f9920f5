/*
 * Builds a Cognito credentials provider from server-supplied identity values. A developer
 * authentication provider is preset with the identity pool, identity id and token, and is paired
 * with an identity client pointed at a configured endpoint.
 */
package com.velrifen.helper.sync.cognito

import android.content.Context
import com.amazonaws.auth.AnonymousAWSCredentials
import com.amazonaws.auth.CognitoCredentialsProvider
import com.amazonaws.regions.Region
import com.amazonaws.regions.Regions
import com.amazonaws.services.cognitoidentity.AmazonCognitoIdentityClient
import com.velrifen.helper.sync.models.AmazonS3Credentials
import com.velrifen.helper.utilities.DeveloperAuthenticationProvider
import com.velrifen.helper.utilities.HelperUtil

class CognitoCredentialsHelper {

    fun createCredentialsProvider(context: Context,
                                  credentials: AmazonS3Credentials): CognitoCredentialsProvider {


        // The region is fixed to US_EAST_1 here and on the identity client below, so the two must
        // be changed together.
        val developerProvider = DeveloperAuthenticationProvider(
            null, credentials.identityPoolId, Regions.US_EAST_1)
        developerProvider.myIentityID = credentials.identityId
        developerProvider.myToken = credentials.token

        // The identity service is the one the app's server setting names.
        val identityClient = AmazonCognitoIdentityClient(AnonymousAWSCredentials())
        identityClient.setRegion(Region.getRegion(Regions.US_EAST_1))
        // This replaces the default regional endpoint that setRegion selected, so it must come
        // after that call.
        identityClient.setEndpoint(HelperUtil.getCognitoEndpoint())
        return CognitoCredentialsProvider(developerProvider, identityClient)
    }
}
