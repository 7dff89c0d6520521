/*
 * Describes a tag reading as a StatusItem named "CIBP". Its flags start with the constant "TAG",
 * then the MAC, distance and voltage strings as given.
 */
package app.message

import app.runtime.CursorUtil
import app.support.ResultUtils

class TagRecord(
    val messageId: Long,
    val mac: String,
    val distance: String,
    val voltage: String
) : StatusItem {
    val type = "TAG"

    private val key = CursorUtil.unique_k_key()
    override fun getKey(): String = key
    override fun getPayload(): String = ",M-$messageId"
    /**
     * With mac "AA", distance "3" and voltage "2.9", this yields "TAG,AA,3,2.9".
     */
    override fun getFlags(): String = "$type,$mac,$distance,$voltage"
    override fun build(): String = ResultUtils.buildMessage(this)
    override fun getName(): String = "CIBP"
}
