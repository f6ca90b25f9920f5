/*
 * Supplies a developer-authenticated identity to the AWS Cognito SDK from values held in two
 * public fields. refresh makes no request: it pushes the stored identity id and token into the
 * base class through update and returns the token. The fields must therefore be filled before the
 * SDK first asks for credentials.
 */
package com.velrifen.helper.utilities;

import com.amazonaws.auth.AWSAbstractCognitoDeveloperIdentityProvider;
import com.amazonaws.regions.Regions;

/**
 * Cognito developer-authenticated identity whose identity id and token are issued by the backend
 * (AmazonS3Credentials) and set on myIentityID / myToken before use.
 */
public class DeveloperAuthenticationProvider extends AWSAbstractCognitoDeveloperIdentityProvider {

    private static final String DEVELOPER_PROVIDER_NAME = "login.velrifen.helper";

    public String myIentityID;
    public String myToken;

    public DeveloperAuthenticationProvider(String accountId, String identityPoolId, Regions region) {
        super(accountId, identityPoolId, region);
    }

    @Override
    public String getProviderName() {
        return DEVELOPER_PROVIDER_NAME;
    }

    @Override
    public String refresh() {
        update(myIentityID, myToken);
        return myToken;
    }

    @Override
    public String getIdentityId() {
        return myIentityID;
    }
}
