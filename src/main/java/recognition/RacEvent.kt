package recognition

/** An activity-recognition result: the detected activity type and its confidence (0-100). */
data class RacEvent(val activityType: Int, val confidence: Int)
