package signing

/** smithy-kotlin's AWS signer and its signing settings. */
typealias Signer = aws.smithy.kotlin.runtime.auth.awssigning.AwsSigner
typealias SignatureParams = aws.smithy.kotlin.runtime.auth.awssigning.AwsSigningConfig
