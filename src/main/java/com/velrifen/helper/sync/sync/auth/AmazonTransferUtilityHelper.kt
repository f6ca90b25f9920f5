package com.velrifen.helper.sync.sync.auth

import android.content.Context
import com.amazonaws.mobileconnectors.s3.transferutility.TransferNetworkLossHandler
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtilityOptions
import com.amazonaws.regions.Region
import com.amazonaws.regions.Regions
import com.amazonaws.services.s3.AmazonS3Client
import com.amazonaws.services.s3.S3ClientOptions
import com.velrifen.helper.sync.cognito.CognitoCredentialsHelper
import com.velrifen.helper.sync.models.AmazonS3Credentials
import com.velrifen.helper.utilities.HelperUtil

class AmazonTransferUtilityHelper(private val context: Context) {

    fun getTransferUtilityWithS3Creds(
        amazonS3Credentials: AmazonS3Credentials
    ): TransferUtility {
        // The developer identity id and token come from the server-issued credentials, so the
        // provider does not fetch its own; the pool, provider and S3 client all use the same
        // region.
        val credentialsProvider = CognitoCredentialsHelper().createCredentialsProvider(context, amazonS3Credentials)
        // Initialize the network loss handler before the transfer utility is built
        TransferNetworkLossHandler.getInstance(context)

        // The object store is the one the app's server setting names, addressed path-style
        // (bucket as the first path segment), as the stored file URLs are.
        val s3Client = AmazonS3Client(credentialsProvider, Region.getRegion(Regions.US_EAST_1))
        s3Client.setEndpoint(HelperUtil.getS3Endpoint())
        s3Client.setS3ClientOptions(S3ClientOptions.builder().setPathStyleAccess(true).build())

        // Default options are used; the client and context must be set before build, or the
        // builder cannot create the utility.
        return TransferUtility.builder()
            .transferUtilityOptions(TransferUtilityOptions())
            .s3Client(s3Client)
            .context(context)
            .build()
    }
}
