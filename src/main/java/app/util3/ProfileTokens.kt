package app.util3

import k2.n_2

/** The kinds of section of the AWS configuration files. */
enum class m_2 { PROFILE, SSO_SESSION, SERVICES, UNKNOWN }

/** One meaningful line of a configuration file, as the parser sees it. */
sealed class ProfileToken

/**
 * A section header: its name [a], its kind [b], whether the header carried its kind's prefix
 * ("profile ", "sso-session ", "services ") [c], and whether the section is usable [d].
 */
data class A_2(val a: String, val b: m_2, val c: Boolean, val d: Boolean) : ProfileToken()

/** A property "key = value": key [a], value [b]. */
data class z_2(val a: String, val b: String) : ProfileToken()

/** A continuation line of the current property's value. */
data class y_2(val a: String) : ProfileToken()

/** A sub-property "key = value" nested under a property with an empty value. */
data class B_2(val a: String, val b: String) : ProfileToken()

/** The configuration file types: the shared config file and the credentials file. */
enum class w_2 {
    CONFIGURATION,
    CREDENTIALS;

    /** The token of [line], given the section and property it follows. */
    fun tokenOf(line: n_2, currentSection: A_2?, currentProperty: z_2?): ProfileToken {
        val text = line.b
        val content = text.trim()
        if (content.startsWith("[")) return sectionOf(content)
        if (text.first().isWhitespace() && currentSection != null && currentProperty != null) {
            val value = stripComment(content)
            if (currentProperty.b.isEmpty() && '=' in value) {
                return B_2(value.substringBefore('=').trim(), value.substringAfter('=').trim())
            }
            return y_2(value)
        }
        val property = stripComment(content)
        if ('=' !in property) return z_2(property, "")
        return z_2(property.substringBefore('=').trim(), property.substringAfter('=').trim())
    }

    private fun sectionOf(content: String): A_2 {
        val header = stripComment(content)
        val closed = header.endsWith("]")
        val name = header.removePrefix("[").removeSuffix("]").trim()
        if (this == CREDENTIALS) return A_2(name, m_2.PROFILE, false, closed && isName(name))
        val prefixes = listOf("profile" to m_2.PROFILE, "sso-session" to m_2.SSO_SESSION, "services" to m_2.SERVICES)
        for ((prefix, type) in prefixes) {
            if (name.startsWith(prefix) && name.length > prefix.length && name[prefix.length].isWhitespace()) {
                val sectionName = name.substring(prefix.length).trim()
                return A_2(sectionName, type, true, closed && isName(sectionName))
            }
        }
        // Only "default" may stand without a prefix in the config file.
        return A_2(name, if (name == "default") m_2.PROFILE else m_2.UNKNOWN, false, closed && name == "default")
    }

    private fun isName(name: String): Boolean = F.h_2.n(name)

    /** The text before a comment: "#" or ";" at the start or after whitespace. */
    private fun stripComment(text: String): String {
        val match = Regex("(^|\\s)[#;]").find(text) ?: return text.trim()
        return text.substring(0, match.range.first).trim()
    }
}
