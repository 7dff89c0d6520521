package cognito.model

import aws.sdk.kotlin.services.cognitoidentity.model.Credentials
import cognito.model.credentials.CredentialsBuilder
import cognito.model.identity.IdentityIdBuilder
import cognito.model.response.CredentialsForIdentityBuilder

/** Result of GetCredentialsForIdentity: the identity and its temporary credentials. */
class CredentialsForIdentityResult(builder: CredentialsForIdentityBuilder) {
    val credentials: Credentials? = builder.credentials
    val identityId: String? = builder.identityId
}

/** Result of GetId: the identity id. */
class IdentityIdResult(builder: IdentityIdBuilder) {
    val identityId: String? = builder.identityId
}

/** Temporary credentials from the values the builder collected. */
fun IdentityCredentials(builder: CredentialsBuilder): Credentials = Credentials {
    accessKeyId = builder.accessKeyId
    expiration = builder.expiration
    secretKey = builder.secretKey
    sessionToken = builder.sessionToken
}
