/*
 * Pairs a parsed Url with request Attributes, and both fields together define equality and the
 * hash.
 */
package endpoint

import app.http.values.Attributes
import app.http.values.HttpDefaults
import app.net.Url
import app.net.parse

class Endpoint(val uri: Url, val attributes: Attributes) {

    constructor(uri: Url): this(uri, HttpDefaults.empty)

    /**
     * The string is parsed before delegating, so parse failures surface from this constructor.
     */
    constructor(uri: String): this(Url.parse(uri))

    override fun equals(other: Any?) = other is Endpoint &&
        uri == other.uri &&
        attributes == other.attributes

    // Headers are always null and contribute 0 to the hash.
    override fun hashCode() = 31 * 31 * uri.hashCode() +
        attributes.hashCode()

    override fun toString() = "Endpoint(uri=$uri, headers=null, attributes=$attributes)"
}
