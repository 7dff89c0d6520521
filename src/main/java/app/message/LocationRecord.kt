/*
 * Describes one indexed location point as a StatusItem named "LCBR". getFlags joins the index,
 * code, coordinates and image URL with commas for ResultUtils.buildMessage.
 */
package app.message

import app.runtime.CursorUtil
import app.support.ResultUtils

class LocationRecord(
    val messageId: Long,
    val index: Int,
    val code: String,
    val latitude: Double,
    val longitude: Double,
    val imgURL: String
) : StatusItem {

    private val key = CursorUtil.unique_k_key()
    override fun getKey(): String = key
    override fun getPayload(): String = ",M-$messageId"
    /**
     * Doubles use Kotlin's toString, so 0.0001 becomes "1.0E-4" and 12.5 stays "12.5".
     */
    override fun getFlags(): String = "$index,$code,$latitude,$longitude,$imgURL"
    override fun build(): String = ResultUtils.buildMessage(this)
    override fun getName(): String = "LCBR"

}
