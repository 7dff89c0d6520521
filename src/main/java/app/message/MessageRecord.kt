/*
 * Wraps a message id and package name as a StatusItem whose name the caller supplies. The package
 * name is the whole flags string.
 */
package app.message

import app.runtime.CursorUtil
import app.support.ResultUtils

class MessageRecord(
    val messageId: Long,
    private val name: String,
    val packageName: String
) : StatusItem {

    private val key = CursorUtil.unique_k_key()
    override fun getKey(): String = key
    override fun getPayload(): String = ",M-$messageId"
    override fun getFlags(): String = packageName
    override fun build(): String = ResultUtils.buildMessage(this)
    /**
     * The tag is whatever name the caller passed in, not a fixed code.
     */
    override fun getName(): String = name

}
