// Stand-in for the sign-in service, part 2: what MainApp calls at its start. When the app's setting
// local_sign_in is on (the preference of that name, else the boolean resource), the local auth plugin
// is added to Amplify and Amplify is configured with it; Amplify keeps it for the life of the process.
package stubs.auth

import android.content.Context
import com.amplifyframework.core.Amplify
import com.amplifyframework.core.AmplifyConfiguration
import com.solbeno.presentation.R
import org.json.JSONObject

object LocalSignIn {
    const val SETTING = "local_sign_in"
    private var plugin: LocalAuthPlugin? = null

    /** True when the app signs in through the local stand-in. */
    @JvmStatic
    fun enabled(context: Context): Boolean {
        val prefs = context.getSharedPreferences(context.packageName + "_preferences", Context.MODE_PRIVATE)
        return if (prefs.contains(SETTING)) prefs.getBoolean(SETTING, true) else context.resources.getBoolean(R.bool.local_sign_in)
    }

    /** Registers the local auth plugin and configures Amplify with it when the setting says so; returns whether it did. */
    @JvmStatic
    @Synchronized
    fun start(context: Context): Boolean {
        if (!enabled(context)) return false
        val running = plugin
        if (running != null) {
            running.context = context.applicationContext ?: context
            return true
        }
        val local = LocalAuthPlugin(context)
        Amplify.addPlugin(local)
        val config = JSONObject().put("UserAgent", "aws-amplify-cli/2.0").put("Version", "1.0")
            .put("auth", JSONObject().put("plugins", JSONObject().put(LocalAuthPlugin.PLUGIN_KEY, JSONObject())))
        Amplify.configure(AmplifyConfiguration.fromJson(config), context.applicationContext ?: context)
        plugin = local
        return true
    }
}
