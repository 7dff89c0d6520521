/*
 * Creates a new AttributeMap from its no-argument constructor on every call.
 */
package app.util2

import app.http.values.AttributeMap

object CacheFactory {
    fun newAttributeMap(): AttributeMap = AttributeMap()
}
