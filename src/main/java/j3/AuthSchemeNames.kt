package j3

/** A provider of the identity an auth scheme signs with. */
interface c_2

/** The identity providers of a client's auth schemes, by scheme id ("aws.auth#sigv4", "smithy.api#noAuth"). */
interface f_2 {
    fun C(schemeId: String): c_2
}
