package credentials

/** The environment variables the AWS credentials are read from (access key, secret, session token). */
object LocalSource {
    @JvmField
    val firstName: String = "AWS_ACCESS_KEY_ID"

    @JvmField
    val secondName: String = "AWS_SECRET_ACCESS_KEY"

    @JvmField
    val thirdName: String = "AWS_SESSION_TOKEN"
}

/** The system properties the AWS credentials are read from (access key, secret, session token). */
object SystemPropertyConstants {
    @JvmField
    val firstName: String = "aws.accessKeyId"

    @JvmField
    val secondName: String = "aws.secretAccessKey"

    @JvmField
    val thirdName: String = "aws.sessionToken"
}
