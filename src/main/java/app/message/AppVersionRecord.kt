/*
 * Describes an installed app version as a StatusItem named "Q". getFlags joins the timestamp,
 * version, source and nam with commas, and build passes the object to ResultUtils.buildMessage.
 */
package app.message

import app.runtime.CursorUtil
import app.support.ResultUtils

class AppVersionRecord(
    val installedVersion: String,
    val source: String,
    val timestamp: Long?,
    private val nam: String
) :
    StatusItem {
    /**
     * The key is drawn once, when the object is built, so every getKey call on this instance
     * returns the same value.
     */
    private val key = CursorUtil.unique_k_key()
    override fun getKey(): String = key
    override fun getPayload(): String = ""
    /**
     * A null timestamp is written as the text "null" by the string template.
     */
    override fun getFlags(): String = "$timestamp,$installedVersion,$source,$nam"
    override fun build(): String = ResultUtils.buildMessage(this)
    override fun getName(): String = "Q"
}
