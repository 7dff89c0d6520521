package map.delegate

import android.os.IBinder
import com.google.android.gms.maps.internal.IGoogleMapDelegate

/** The map's delegate, as a ready callback delivers it. */
typealias MapDelegateProxy = IGoogleMapDelegate

/**
 * The delegate behind [binder] when it lives in another process: the maps library's own binder proxy of
 * [descriptor] (IGoogleMapDelegate), which the library keeps package-private.
 */
fun MapDelegateProxy(binder: IBinder, descriptor: String): IGoogleMapDelegate {
    check(descriptor == "com.google.android.gms.maps.internal.IGoogleMapDelegate") { "No proxy for $descriptor" }
    val proxy = Class.forName("com.google.android.gms.maps.internal.zzg").getDeclaredConstructor(IBinder::class.java)
    proxy.isAccessible = true
    return proxy.newInstance(binder) as IGoogleMapDelegate
}
