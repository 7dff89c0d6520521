package Ed

/** Key of a client plugin's instance in the client's attributes. */
typealias a_2 = io.ktor.util.AttributeKey<*>
