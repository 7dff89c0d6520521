/*
 * Describes an observation at a coordinate as a StatusItem named "PI". getFlags joins latitude,
 * longitude and the observation text for ResultUtils.buildMessage.
 */
package app.message

import app.runtime.CursorUtil
import app.support.ResultUtils

class PointRecord(
    val messageId: Long,
    val latitude: Double,
    val longitude: Double,
    val observation: String
) : StatusItem {

    /**
     * Drawn once per object, so getKey stays stable for this instance.
     */
    private val key = CursorUtil.unique_k_key()
    override fun getKey(): String = key
    override fun getPayload(): String = ",M-$messageId"
    override fun getFlags(): String = "$latitude,$longitude,$observation"
    override fun build(): String = ResultUtils.buildMessage(this)
    override fun getName(): String = "PI"

}
