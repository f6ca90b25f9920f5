package com.velrifen.helper.sync.sync.auth

import android.content.Context
import com.amazonaws.auth.CognitoCachingCredentialsProvider
import com.amazonaws.mobileconnectors.s3.transferutility.TransferNetworkLossHandler
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtilityOptions
import com.amazonaws.regions.Region
import com.amazonaws.regions.Regions
import com.amazonaws.services.s3.AmazonS3Client
import com.velrifen.helper.sync.models.AmazonS3Credentials
import com.velrifen.helper.utilities.DeveloperAuthenticationProvider

class AmazonTransferUtilityHelper(private val context: Context) {

    fun getTransferUtilityWithS3Creds(
        amazonS3Credentials: AmazonS3Credentials
    ): TransferUtility {
        val provider = DeveloperAuthenticationProvider(
            null,
            amazonS3Credentials.identityPoolId,
            Regions.US_EAST_1
        )
        // The developer identity id and token come from the server-issued credentials, so the
        // provider does not fetch its own.
        provider.myIentityID = amazonS3Credentials.identityId
        provider.myToken = amazonS3Credentials.token

        // The caching provider keeps the Cognito credentials on the device, and the pool, provider
        // and S3 client all use the same region.
        val credentialsProvider = CognitoCachingCredentialsProvider(
            context,
            provider,
            Regions.US_EAST_1
        )
        // Initialize the network loss handler before the transfer utility is built
        TransferNetworkLossHandler.getInstance(context)

        val s3Client = AmazonS3Client(credentialsProvider, Region.getRegion(Regions.US_EAST_1))

        // Default options are used; the client and context must be set before build, or the
        // builder cannot create the utility.
        return TransferUtility.builder()
            .transferUtilityOptions(TransferUtilityOptions())
            .s3Client(s3Client)
            .context(context)
            .build()
    }
}
