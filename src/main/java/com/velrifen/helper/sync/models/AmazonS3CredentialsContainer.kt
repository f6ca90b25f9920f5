/*
 * Outermost wrapper; the credentials sit under its data field.
 */
package com.velrifen.helper.sync.models

data class AmazonS3CredentialsContainer(val data: AmazonS3CredentialsData)
