/*
 * The SDK's Credentials builder, whose collected values IdentityCredentials copies.
 */
package cognito.model.credentials

typealias CredentialsBuilder = aws.sdk.kotlin.services.cognitoidentity.model.Credentials.Builder
