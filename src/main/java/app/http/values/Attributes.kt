/*
 * Names the Smithy attribute collection and holds one shared empty instance.
 */
package app.http.values

import aws.smithy.kotlin.runtime.collections.emptyAttributes

typealias Attributes = aws.smithy.kotlin.runtime.collections.Attributes

object HttpDefaults {
    /** Attributes with no entries. */
    val empty: Attributes = emptyAttributes()
}
