/*
 * The SDK's GetCredentialsForIdentity response builder, read by CredentialsForIdentityResult for
 * credentials and identity.
 */
package cognito.model.response

typealias CredentialsForIdentityBuilder = aws.sdk.kotlin.services.cognitoidentity.model.GetCredentialsForIdentityResponse.Builder
