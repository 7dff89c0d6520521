/*
 * Describes an outgoing call as a StatusItem named "CALLOUT". Its payload carries the message id
 * and its flags give the phone number and timestamp, with no answered field.
 */
package app.message

import app.runtime.CursorUtil
import app.support.ResultUtils

class CallOutRecord(
    val messageId: Long,
    val timestamp: Long,
    contactName: String,
    val phoneNumber: String
) : StatusItem {

    /**
     * Taken once at construction, so repeated getKey calls on this instance return the same key.
     */
    private val key = CursorUtil.unique_k_key()
    override fun getKey(): String = key

    override fun getPayload(): String = ",M-$messageId"

    override fun getFlags(): String = "$phoneNumber,$timestamp"

    override fun build(): String = ResultUtils.buildMessage(this)

    override fun getName(): String = "CALLOUT"

}
