package B0

import android.app.ActivityOptions
import android.os.Build
import androidx.annotation.RequiresApi

/** Activity options for starting a resolution from the background (API 34). */
object s_2 {
    @RequiresApi(Build.VERSION_CODES.UPSIDE_DOWN_CAKE)
    @JvmStatic
    fun a(options: ActivityOptions): ActivityOptions =
        options.setPendingIntentBackgroundActivityStartMode(ActivityOptions.MODE_BACKGROUND_ACTIVITY_START_ALLOWED)
}
