package S6

import org.json.JSONObject

/** The session part of the crash reporting settings: how many custom exception events a session keeps. */
class a_2(@JvmField val maxCustomExceptionEvents: Int)

/**
 * The crash reporting settings: until when they hold ([expiresAt], ms), the session settings, the
 * feature flags and the on-demand upload rate limits.
 */
class b_2(
    @JvmField val expiresAt: Long,
    @JvmField val sessionData: a_2,
    @JvmField val featureFlags: P3.i_2,
    @JvmField val onDemandUploadRatePerMinute: Double,
    @JvmField val onDemandBackoffBase: Double,
    @JvmField val onDemandBackoffStepDurationSeconds: Int,
)

/** Turns the settings JSON into settings. */
interface d_2 {
    fun f(clock: V7.a_2, json: JSONObject): b_2
}
