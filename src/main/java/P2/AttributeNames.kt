package P2

/** The telemetry of a service client (its tracer and meter). */
class d_2(@JvmField val name: String)

/** Keys of the client attributes; [d] is the key of the client's telemetry. */
class o_2<T>(@JvmField val name: String) {
    companion object {
        @JvmField
        val d = o_2<d_2>("aws.smithy.kotlin#TelemetryProvider")
    }
}
