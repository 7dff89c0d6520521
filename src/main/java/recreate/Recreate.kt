/*
 * Looks up by reflection the ActivityThread methods and Activity fields used to stop and relaunch
 * an activity, and follows one activity's relaunch token and destruction. PairRunnable kind 14
 * sets currentlyRecreatingToken, and kind 15 unregisters the callback; mainHandler posts work to
 * the main thread.
 */
package recreate

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import java.lang.reflect.Field
import java.lang.reflect.Method

/** The platform internals an activity is recreated through on API 26 and 27. */
object RecreateReflection {
    @JvmField
    val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Null when ActivityThread cannot be loaded, which makes all three method lookups below null
     * too.
     */
    private val activityThreadClass: Class<*>? = runCatching { Class.forName("android.app.ActivityThread") }.getOrNull()

    /**
     * Here and in activitiesField, a missing field throws NoSuchFieldException while the object
     * initializes, instead of giving null.
     */
    @JvmField
    val instrumentationField: Field = Activity::class.java.getDeclaredField("mMainThread").apply { isAccessible = true }

    @JvmField
    val activitiesField: Field = Activity::class.java.getDeclaredField("mToken").apply { isAccessible = true }

    /**
     * Matches performStopActivity(IBinder, boolean, String); Boolean::class.java is the primitive
     * boolean type. Null when that overload is missing.
     */
    @JvmField
    val stopMethod: Method? = activityThreadClass?.let { type ->
        runCatching { type.getDeclaredMethod("performStopActivity", android.os.IBinder::class.java, Boolean::class.java, String::class.java) }.getOrNull()
    }?.apply { isAccessible = true }

    /**
     * The two-parameter performStopActivity overload, or null when it is absent.
     */
    @JvmField
    val fallbackStopMethod: Method? = activityThreadClass?.let { type ->
        runCatching { type.getDeclaredMethod("performStopActivity", android.os.IBinder::class.java, Boolean::class.java) }.getOrNull()
    }?.apply { isAccessible = true }

    /**
     * The first declared method named requestRelaunchActivity, whatever its parameters; null when
     * there is none.
     */
    @JvmField
    val getActivitiesMethod: Method? = activityThreadClass?.let { type ->
        runCatching { type.declaredMethods.firstOrNull { it.name == "requestRelaunchActivity" } }.getOrNull()
    }?.apply { isAccessible = true }
}

/** Follows the recreated activity: [currentlyRecreatingToken] is the token being relaunched. */
class StopAndRecreateCallback(val activity: Activity) : Application.ActivityLifecycleCallbacks {
    var currentlyRecreatingToken: Any? = null
    var destroyed = false

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) = Unit
    override fun onActivityStarted(activity: Activity) = Unit
    override fun onActivityResumed(activity: Activity) = Unit
    override fun onActivityPaused(activity: Activity) = Unit
    override fun onActivityStopped(activity: Activity) = Unit
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit

    override fun onActivityDestroyed(activity: Activity) {
        // This is an identity check, so only the tracked instance sets the flag, not another
        // activity of the same class.
        if (activity === this.activity) destroyed = true
    }
}
