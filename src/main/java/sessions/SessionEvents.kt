package sessions

import org.json.JSONObject

/** A session event: its type and what it carries. */
class SessionEvent(val eventType: EventType, val data: Map<String, Any?>) {
    enum class EventType { EVENT_TYPE_UNKNOWN, SESSION_START }
}

/** Encodes session events as JSON. */
object SessionEvents {
    @JvmField
    val SESSION_EVENT_ENCODER = Encoder()

    class Encoder {
        fun encode(event: SessionEvent): String =
            JSONObject().put("event_type", event.eventType.name).put("session_data", JSONObject(event.data)).toString()
    }
}
