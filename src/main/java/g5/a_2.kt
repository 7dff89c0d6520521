package g5

import com.google.android.gms.common.api.Api
import com.google.android.gms.location.ActivityRecognition

/** The activity-recognition API of Google's location library, under the name these callers use. */
object a_2 {
    @JvmField
    val a: Api<Api.ApiOptions.NoOptions> = ActivityRecognition.API
}
