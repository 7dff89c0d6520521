package logmodel

import java.io.Reader
import org.json.JSONObject

/** The logs sent in one upload request. */
class LogBatch(val logRequests: List<Any>)

/** The answer of a log upload: how long to wait before the next one. */
class LogResponse(val nextRequestWaitMillis: Long) {
    companion object {
        @JvmStatic
        fun fromJson(reader: Reader): LogResponse =
            LogResponse(JSONObject(reader.readText()).optString("nextRequestWaitMillis", "0").toLongOrNull() ?: 0L)
    }
}
