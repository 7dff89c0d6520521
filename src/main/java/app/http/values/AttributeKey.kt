package app.http.values

/** Key of a value kept in an [AttributeMap]. */
class AttributeKey(val name: String)
