/*
 * Holds one position and telemetry report as a StatusItem named "M1". Construction stamps the
 * current UTC time as a yyMMddHHmmss key. parseArguments then overwrites that timestamp and every
 * reading from a positional argument list. Setters are private, so parseArguments is the only way
 * to change readings after construction. getFlags joins fourteen values with commas for
 * ResultUtils.buildMessage.
 */
package app.message

import app.solbeno.util.ConfigUtils
import app.support.ResultUtils
import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.util.Locale

class M1Record(val messageId: Long?) : StatusItem {

    companion object {
        @Volatile
        private var instance: M1Record? = null

        /**
         * Returns the stored instance, or creates one with a null messageId and stores it. The
         * payload of that instance reads ",M-null".
         */
        fun getInstance(): M1Record {
            return instance ?: M1Record(null).also { instance = it }
        }
    }

    var timestamp: String
        private set

    /**
     * Formats the current moment in UTC as a two-digit year, month, day, hour, minute and second
     * with no separators.
     */
    init {
        val utcDateTimeString = LocalDateTime.ofInstant(
            Instant.ofEpochMilli(System.currentTimeMillis()),
            ZoneOffset.UTC
        ).toString()

        val localDateTimeUtc = LocalDateTime.parse(utcDateTimeString)

        timestamp =
            localDateTimeUtc.format(DateTimeFormatter.ofPattern("yyMMddHHmmss", Locale.getDefault()))
    }

    var latitude = 0.0
        private set
    var longitude = 0.0
        private set
    var satellites = 0
        private set
    /**
     * Fixed at 100 and sent as the fourth flag field. parseArguments never sets it.
     */
    val maxLength = 100
    var altitude = 0.0
        private set
    var speed = 0.0
        private set
    var heading = 0.0
        private set
    var active = true
        private set
    var valid = false
        private set
    var elapsed = 0L
        private set
    var count = 0
        private set
    var status = 0
        private set
    /**
     * Always true, so its flag field is always 1.
     */
    val enabled = true
    var pressure = 0.0
        private set

    override fun getKey(): String = timestamp
    override fun getPayload(): String = ",M-$messageId"
    /**
     * Booleans are sent as 1 or 0. Here active comes eighth and valid ninth, which differs from
     * the argument order in parseArguments.
     */
    override fun getFlags(): String =
        "$latitude,$longitude,$satellites,$maxLength,$altitude,$speed,$heading,${if (active) 1 else 0},${if (valid) 1 else 0},$elapsed,$count,$status,${if (enabled) 1 else 0},$pressure"
    override fun build(): String = ResultUtils.buildMessage(this)
    override fun getName(): String = "M1"
    /**
     * Expects at least 13 arguments in this order: epoch millis, latitude, longitude, satellites,
     * altitude, speed, heading, valid, elapsed, count, status, pressure, active. Each argument is
     * converted through toString. A missing index throws ArrayIndexOutOfBoundsException and a
     * non-numeric value throws NumberFormatException. Any fields assigned before the failure keep
     * their new values.
     */
    fun parseArguments(vararg arguments: Any) {
        val utcDateTimeString = LocalDateTime.ofInstant(
            Instant.ofEpochMilli(arguments[0].toString().toLong()),
            ZoneOffset.UTC
        ).toString()
        val localDateTimeUtc = LocalDateTime.parse(utcDateTimeString)
        timestamp =
            localDateTimeUtc.format(DateTimeFormatter.ofPattern("yyMMddHHmmss", Locale.getDefault()))

        latitude = arguments[1].toString().toDouble()
        longitude = arguments[2].toString().toDouble()
        satellites = arguments[3].toString().toInt()
        altitude = arguments[4].toString().toDouble()
        speed = arguments[5].toString().toDouble()
        heading = arguments[6].toString().toDouble()
        // ConfigUtils.isTruthyString decides this value, unlike the numeric fields, which are
        // parsed directly.
        valid = ConfigUtils.isTruthyString(arguments[7])
        elapsed = arguments[8].toString().toLong()
        count = arguments[9].toString().toInt()
        status = arguments[10].toString().toInt()
        pressure = arguments[11].toString().toDouble()
        active = ConfigUtils.isTruthyString(arguments[12])
    }
}
