/*
 * Wraps the value carried by a TaggedHolder as role credentials and gives the wrapper value
 * equality based on that one field.
 */
package credentials

import app.core.TaggedHolder

class RoleCredentialsResponse(holder: TaggedHolder) {
    /**
     * A null value passes the nullable cast, but a non-null value of another type throws
     * ClassCastException when the object is constructed.
     */
    val roleCredentials: ClickListenerAdapter? = holder.value as ClickListenerAdapter?

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || javaClass != other.javaClass) return false
        val otherResponse: RoleCredentialsResponse = other as RoleCredentialsResponse
        if (roleCredentials != otherResponse.roleCredentials) return false
        return true
    }

    override fun hashCode(): Int {
        val credentials: ClickListenerAdapter? = roleCredentials
        // Null maps to 0, which keeps hashCode consistent with equals when both sides hold null.
        return if (credentials != null) credentials.hashCode() else 0
    }

    override fun toString(): String {
        val s = "roleCredentials=" + roleCredentials
        return "GetRoleCredentialsResponse($s)"
    }
}
