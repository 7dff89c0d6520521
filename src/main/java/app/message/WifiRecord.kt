/*
 * Describes a Wi-Fi reading as a StatusItem named "CC". Its flags put the signal value before the
 * SSID, so signal -60 on "net" gives "-60,net".
 */
package app.message

import app.runtime.CursorUtil
import app.support.ResultUtils

class WifiRecord(val messageId: Long, val ssidWifi: String, val signal: Int) : StatusItem {
    private val key = CursorUtil.unique_k_key()
    override fun getKey(): String = key
    override fun getPayload(): String = ",M-$messageId"
    override fun getFlags(): String = "$signal,$ssidWifi"
    override fun build(): String = ResultUtils.buildMessage(this)
    override fun getName(): String = "CC"
}
