/*
 * Attaches a configured handler to a client in one of three ways, chosen by kind. Each branch
 * casts configure to the type its branch expects, wraps it in an interceptor object and registers
 * that on the client. The companion holds one shared instance for each kind: 0, 1 and 2.
 */
package app.http

/**
 * Attaches a handler to a client; [kind] selects where the handler is attached.
 */
class PluginInstaller(val kind: Int) : ErrorListenerState {

    override fun install(
        client: kd.d_2,
        configure: Wd.i_2
    ) {
        // Any kind other than 0 or 1 takes the else branch, so httpTimeout and unknown values
        // register at client.f. A configure of the wrong type for its branch throws
        // ClassCastException.
        when (kind) {
            0 -> {
                val handler = configure as fe.d_2
                val plugin = pd.z_2.a(client, app.pipeline.P_2.b) as app.pipeline.P_2
                val interceptor = nd.d_2(handler, client, null, 2)
                plugin.a.add(interceptor)
            }
            1 -> {
                val handler = configure as fe.c_2
                val interceptor = kd.b_2(handler, null, 3)
                client.e.f(vd.f_2.g, interceptor)
            }
            else -> {
                val handler = configure as fe.f_2
                val interceptor = j2.d_2(handler, null, 5)
                client.f.f(wd.a_2.l, interceptor)
            }
        }
    }

    companion object {
        @JvmField
        val contentNegotiation: PluginInstaller = PluginInstaller(0)

        @JvmField
        val defaultRequest: PluginInstaller = PluginInstaller(1)

        @JvmField
        val httpTimeout: PluginInstaller = PluginInstaller(2)
    }
}
