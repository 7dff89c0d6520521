/*
 * The SDK's GetId response builder, which IdentityIdResult reads the identity id from.
 */
package cognito.model.identity

typealias IdentityIdBuilder = aws.sdk.kotlin.services.cognitoidentity.model.GetIdResponse.Builder
