/*
 * Describes an incoming call as a StatusItem named "CALLIN". The payload carries the message id,
 * and the flags carry the number, the time and whether the call was answered.
 */
package app.message

import app.runtime.CursorUtil
import app.support.ResultUtils

class CallInRecord(
    val messageId: Long,
    val timestamp: Long,
    contactName: String,
    val phoneNumber: String,
    private val answered: Boolean
) : StatusItem {
    private val key = CursorUtil.unique_k_key()
    override fun getKey(): String = key

    /**
     * With messageId 42 this gives ",M-42".
     */
    override fun getPayload(): String = ",M-$messageId"

    /**
     * The answered flag is sent as 1 or 0, so "555,1000,1" is an answered call.
     */
    override fun getFlags(): String = "$phoneNumber,$timestamp,${if (answered) 1 else 0}"

    override fun build(): String = ResultUtils.buildMessage(this)

    override fun getName(): String = "CALLIN"
}
