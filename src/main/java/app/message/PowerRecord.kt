/*
 * Describes a message tied to a user and a position as a StatusItem named "RSPM". Its flags list
 * the message first, then the user id and coordinates.
 */
package app.message

import app.runtime.CursorUtil
import app.support.ResultUtils

class PowerRecord(
    val messageId: Long,
    val userId: String,
    val message: String,
    val latitude: Double,
    val longitude: Double,
) : StatusItem {
    /**
     * Taken once at construction, so every getKey call on this instance returns the same key.
     */
    private val key = CursorUtil.unique_k_key()
    override fun getKey(): String = key
    override fun getPayload(): String = ",M-$messageId"
    override fun getFlags(): String = "$message,$userId,$latitude,$longitude"
    override fun build(): String = ResultUtils.buildMessage(this)
    override fun getName(): String = "RSPM"
}
