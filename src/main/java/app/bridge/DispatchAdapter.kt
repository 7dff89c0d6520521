/*
 * Gathers many unrelated callback and adapter behaviours into one class, chosen by an integer kind
 * that the constructor sets and backed by a single mutable target field. Each interface method
 * casts target to the one type that behaviour needs, so a method only works on an instance built
 * with the matching constructor; on any other instance it fails at the cast. The behaviours
 * include choosing AWS auth schemes, resuming coroutines from Retrofit callbacks, turning
 * analytics events into Crashlytics breadcrumbs, copying streams to files with pooled buffers and
 * trimming JPEG data on quirky devices. For breadcrumbs, E must store a receiver before H records
 * anything.
 */
package app.bridge

import C.Y_2
import Ef.T_2
import Ef.h_2
import Ef.n_2
import Ef.v_2
import F7.p_2
import K6.q_2
import K6.r_2
import K6.s_2
import Le.o_2
import N3.k_2
import T3.C_2
import T3.E_2
import T3.F_2
import T3.t_2
import T3.y_2
import app.evidence.LifecycleLauncher
import app.evidence.PhotographicEvidenceFragment

import android.content.ContentResolver
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.EditText

import androidx.camera.core.impl.Q_2
import androidx.camera.core.impl.s0_2
import androidx.camera.core.internal.compat.quirk.LargeJpegImageQuirk
import androidx.lifecycle.lifecycleScope

import com.bumptech.glide.load.data.m_2
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.android.material.floatingactionbutton.FloatingActionButton

import org.json.JSONException
import org.json.JSONObject

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.lang.reflect.Constructor
import java.lang.reflect.InvocationTargetException
import java.util.ArrayDeque
import java.util.Locale
import java.util.Optional

import k3.z_2
import aws.smithy.kotlin.runtime.io.buffer

import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

import o.n1_2

import okhttp3.Response
import okhttp3.ResponseBody

import retrofit2.HttpException

/**
 * Several overrides have empty bodies (k, l, t, z) or always return null (r), so those interfaces
 * get no-op behaviour from this class.
 */
class DispatchAdapter : s0_2, j3.f_2, Continuation<String, Task<Any?>>, h_2, n_2, p_2, G.a_2,
    I6.b_2, J6.a_2, K2.a_2, SuccessContinuation<S6.b_2?, Void>,
    Le.n_2, k4.a_2, t_2, N3.d_2, E_2 {

    /** Selector for which adapter behavior each instance implements. */
    @JvmField
    val kind: Int

    /**
     * Shared mutable receiver backing whichever behavior this adapter
     * represents.
     *
     * Declared as `Any?` because distinct kinds hold different referent types
     * (some leave it null); per-kind behavior casts at the use site.
     */
    @JvmField
    var target: Any? = null

    /**
     * Target stays null, so H records nothing and validJpegLength returns the full array length
     * unless target is assigned later.
     */
    constructor(kind: Int, flag: Boolean) {
        this.kind = kind
    }

    constructor(target: Any?, kind: Int) {
        this.kind = kind
        this.target = target
    }

    /**
     * Kind 1 keeps the client config that C reads for the sigv4 scheme.
     */
    constructor(config: A2.b_2) {
        this.kind = 1
        this.target = config
    }

    /**
     * Kinds 18, 23 and 26 get fresh containers. Every other kind stores the device's large-JPEG
     * quirk, which is null on devices without it, and validJpegLength then skips trimming.
     */
    constructor(kind: Int) {
        this.kind = kind
        when (kind) {
            18 -> target = LinkedHashMap<Any?, Any?>()
            23 -> target = ArrayDeque<Any?>()
            26 -> target = C_2(7)
            else -> target = androidx.camera.core.internal.compat.quirk.DeviceQuirks.get(LargeJpegImageQuirk::class.java)
        }
    }

    /**
     * Stores a k3.q_2 as it is and wraps any other source with buffer(), so e() and q() can always
     * cast target to k3.q_2.
     */
    constructor(source: z_2) {
        this.kind = 13
        this.target = if (source is k3.q_2) source else source.buffer()
    }

    constructor(text: EditText) {
        this.kind = 21
        this.target = L.r_2(text)
    }

    constructor(controller: K6.l_2, name: String?) {
        this.kind = 17
        this.target = controller
    }

    constructor(button: FloatingActionButton, holder: L.r_2) {
        this.kind = 15
        this.target = holder
    }

    /**
     * Target must be the ContentResolver the fetcher uses to open the Uri.
     */
    override fun A(uri: Uri): com.bumptech.glide.load.data.e_2 {
        return m_2(1, uri, target as ContentResolver)
    }

    /**
     * Maps an auth scheme id to a scheme: "aws.auth#sigv4" returns the config's f,
     * "smithy.api#noAuth" returns Y2.d_2.a, and any other id throws IllegalStateException.
     */
    override fun C(schemeId: String): j3.c_2 {
        if (schemeId == "aws.auth#sigv4") {
            return (target as A2.b_2).f
        }
        if (schemeId != "smithy.api#noAuth") {
            throw IllegalStateException("auth scheme " + H2.b_2.a(schemeId) + " not configured for client")
        }
        return Y2.d_2.a
    }

    /**
     * Only the name "b" gets a visitor (a new Me.e_2 bound to this); every other name returns
     * null.
     */
    override fun D(name: Se.g_2): o_2? {
        if ("b" == name.b()) {
            return Me.e_2(this, 2)
        }
        return null
    }

    /**
     * Replaces any earlier receiver. Level 3 is Log.DEBUG, so the confirmation logs only when
     * debug logging is enabled for the tag.
     */
    override fun E(receiver: q_2) {
        target = receiver
        if (Log.isLoggable("FirebaseCrashlytics", 3)) {
            Log.d("FirebaseCrashlytics", "Registered Firebase Analytics event receiver for breadcrumbs", null)
        }
    }

    /**
     * Target must be a zero-argument Constructor. Each reflection failure is rethrown as a
     * RuntimeException naming the constructor.
     */
    override fun G(): Any? {
        val constructor = target as Constructor<*>
        try {
            return constructor.newInstance()
        } catch (e: InstantiationException) {
            throw RuntimeException("Failed to invoke constructor '" + I7.c_2.b(constructor) + "' with no args", e)
        } catch (e: InvocationTargetException) {
            // Passes the cause rather than the wrapper, so the constructor's own exception appears
            // as the cause.
            throw RuntimeException("Failed to invoke constructor '" + I7.c_2.b(constructor) + "' with no args",
                e.cause)
        } catch (e: IllegalAccessException) {
            I7.c_2.a
            throw RuntimeException("Unexpected IllegalAccessException occurred (Gson 2.10.1). Certain ReflectionAccessFilter features require Java >= 9 to work correctly. If you are not using ReflectionAccessFilter, report this to the Gson maintainers.",
                e)
        }
    }

    /**
     * When no receiver is registered the event is dropped silently. If serialization fails, the
     * event is skipped with a warning and nothing is posted.
     */
    override fun H(name: String, parameters: Bundle) {
        val receiver = target as q_2?
        if (receiver != null) {
            try {
                // For example, "purchase" with a bundle {value=3} becomes
                // $A$:{"name":"purchase","parameters":{"value":3}}.
                val breadcrumb = "\$A\$:" + serializeEvent(name, parameters)
                val core: s_2 = receiver.a
                // The breadcrumb carries the time elapsed since core.d, not the wall-clock time.
                val elapsed = System.currentTimeMillis() - core.d
                core.o.a.b(r_2(core, elapsed, breadcrumb, 0))
            } catch (e: JSONException) {
                Log.w("FirebaseCrashlytics", "Unable to serialize Firebase Analytics event to breadcrumb.", null)
            }
        }
    }

    /**
     * Any transport or conversion failure resumes the suspended caller by throwing error at its
     * suspension point.
     */
    override fun I(call: Ef.e_2<*>, error: Throwable) {
        (target as CancellableContinuation<Any?>).resumeWithException(error)
    }

    /**
     * Only a 2xx raw response counts as success. A 404 resumes with HttpException, and a 204 whose
     * body is null resumes with KotlinNullPointerException.
     */
    override fun J(call: Ef.e_2<*>, response: T_2) {
        val raw: Response = response.raw()
        val continuation = target as CancellableContinuation<Any?>
        if (raw.isSuccessful) {
            val body = response.body()
            if (body == null) {
                // The request must carry a v_2 tag; the `!!` throws if it is missing. The tag
                // supplies the service and method names for the message.
                val invocation = call.request().tag(v_2::class.java)!!
                continuation.resumeWithException(KotlinNullPointerException("Response from " + invocation.service().name + "."
                        + invocation.method().name + " was null but response body type was declared as non-null"))
                return
            }
            continuation.resume(body)
            return
        }
        continuation.resumeWithException(HttpException(response))
    }

    /**
     * Returns the length of the JPEG data up to its end-of-image marker when the
     * large-JPEG quirk applies, otherwise the full array length.
     */
    fun validJpegLength(bytes: ByteArray): Int {
        // The quirk path runs only when the device has the large-JPEG quirk and the quirk says this
        // data must be checked (a listed device model, or an array over its size threshold).
        // Otherwise the full length is returned.
        if ((target as LargeJpegImageQuirk?)?.shouldCheckInvalidJpegData(bytes) == true) {
            // Offset 2 skips the two start-of-image bytes; marker segments are walked from there.
            var offset = 2
            var end: Int
            while (true) {
                // Needs four bytes (marker, type, two length bytes), and the byte must be -1,
                // which is 0xFF as a signed byte. Otherwise end becomes -1 and the full length is
                // returned.
                if (offset + 4 <= bytes.size && bytes[offset].toInt() == -1) {
                    var scan = offset + 2
                    // Big-endian 16-bit length that counts its own two bytes, so the next marker
                    // sits at offset + length + 2. For example, a segment at 2 with length 16 puts
                    // the next marker at 20.
                    val segmentLength = (bytes[scan].toInt() and 0xff) shl 8 or (bytes[offset + 3].toInt() and 0xff)
                    // -38 is 0xDA as a signed byte.
                    if (bytes[offset + 1].toInt() == -38) {
                        // Start of scan: search the rest for the end-of-image marker
                        end = -1
                        while (scan + 2 <= bytes.size) {
                            // -39 is 0xD9. End includes both marker bytes: a marker found at 1000
                            // returns 1002, and everything after it is dropped.
                            if (bytes[scan].toInt() == -1 && bytes[scan + 1].toInt() == -39) {
                                end = scan + 2
                                break
                            }
                            scan++
                        }
                        break
                    }
                    offset += segmentLength + 2
                    continue
                }
                end = -1
                break
            }
            // If no end marker is found after the scan start, the data is left untouched.
            if (end != -1) {
                return end
            }
            return bytes.size
        }
        return bytes.size
    }

    @Suppress("UNCHECKED_CAST")
    fun launchInViewScope() {
        val holder = target as L.r_2
        if ((holder.b as View?) == null) {
            return
        }
        val fragment = holder.c as PhotographicEvidenceFragment
        val viewLifecycleOwner = fragment.viewLifecycleOwner
        viewLifecycleOwner.lifecycleScope.launch(
            block = { LifecycleLauncher(fragment).launch() }
        )
    }

    fun restoreLockedFlashMode() {
        val imageCapture = target as Y_2
        // getAndSet(null) under the lock on p takes the saved mode and clears it in one step, so
        // it is restored at most once. G runs only when the saved value differs from D().
        synchronized(imageCapture.p) {
            val locked = imageCapture.p.getAndSet(null) as Int?
            if (locked != null) {
                if (locked != imageCapture.D()) {
                    imageCapture.G()
                }
                return
            }
        }
    }

    /**
     * Target must be the array pool. Returns true only when every byte was written and the first
     * close succeeded; an IOException is logged at debug level and gives false. The input stream
     * is not closed here.
     */
    override fun a0(data: Any?, file: File, options: k_2): Boolean {
        val stream = data as InputStream
        val arrayPool = target as Q3.f_2
        // 65536 bytes is 64 KiB. The buffer goes back to the pool in finally, even after a
        // failure.
        val buffer = arrayPool.get(65536, ByteArray::class.java)
        var success = false
        var out: OutputStream? = null
        try {
            out = FileOutputStream(file)
            while (true) {
                val read = stream.read(buffer)
                if (read == -1) {
                    break
                }
                out.write(buffer, 0, read)
            }
            out.close()
            success = true
        } catch (e: IOException) {
            if (Log.isLoggable("StreamEncoder", 3)) {
                Log.d("StreamEncoder", "Failed to encode data onto the OutputStream", e)
            }
        } finally {
            if (out != null) {
                try {
                    // After a successful copy this is a second close; its IOException is ignored
                    // either way.
                    out.close()
                } catch (ignored: IOException) {
                }
            }
            arrayPool.put(buffer)
        }
        return success
    }

    override fun apply(input: Any?): j6.c_2 {
        // Runs the input through target first, then wraps that result with G.k_2.c.
        return G.k_2.c((target as r.a_2).apply(input))
    }

    override fun c(): Q_2 {
        return target as Q_2
    }

    override fun e(): Boolean {
        // True once the wrapped source has no more bytes to read.
        return (target as k3.q_2).exhausted()
    }

    override fun k() {}

    override fun l(name: Se.g_2, enumClassId: Se.b_2, entryName: Se.g_2) {}

    override fun m(value: Any?): Any {
        val body = value as ResponseBody
        // Converts the body through the delegate converter; a null result becomes
        // Optional.empty().
        return Optional.ofNullable((target as n_2).m(body))
    }

    override fun o(factory: y_2): T3.s_2 {
        // Kind 26 builds from the C_2 made in the kind constructor; any other kind wraps this
        // adapter in F_2.
        return when (kind) {
            26 -> T3.c_2(target as C_2, 1)
            else -> F_2(this)
        }
    }

    override fun p(): Any {
        P3.s_2.q0
        // The holder's fields a, b, c, d, e, f and H are passed to P3.s_2 in that order;
        // reordering them changes which argument each fills.
        val holder = target as n1_2
        val first = holder.a as S3.e_2
        val fifth = holder.e as P3.o_2
        val sixth = holder.f as P3.o_2
        val second = holder.b as S3.e_2
        val third = holder.c as S3.e_2
        val fourth = holder.d as S3.e_2
        val seventh = holder.H as qd.c_2
        return P3.s_2(first, second, third, fourth, fifth, sixth, seventh)
    }

    override fun q(sink: k3.o_2, limit: Long, continuation: K2.g_2): Any {
        // Reads at most limit bytes into sink and returns the count reported by the source.
        val read = (target as k3.q_2).read(sink, limit)
        return read
    }

    override fun r(classId: Se.b_2, name: Se.g_2): Le.n_2? {
        return null
    }

    override fun t(name: Se.g_2, value: Xe.f_2) {}

    override fun then(task: Task<String>): Task<Any?> {
        // A successful task passes its token string to wrapper.y. A failed task logs the message
        // and passes "NO_RECAPTCHA" instead.
        val successful = task.isSuccessful
        val wrapper = target as j6.b_2
        if (!successful) {
            val exception = task.exception
            // Throws if a failed task carries no exception.
            com.google.android.gms.common.internal.Preconditions.checkNotNull(exception)
            Log.e("RecaptchaCallWrapper",
                "Failed to get Recaptcha token, error - " + exception!!.message
                        + "\n\n Failing open with a fake token.")
            return wrapper.y("NO_RECAPTCHA")
        }
        return wrapper.y(task.result as String)
    }

    override fun z(name: Se.g_2, value: Any?) {}

    /**
     * Null settings yield an already-completed task. Otherwise both sends start and the returned
     * task completes when both finish, failing if either fails.
     */
    override fun then(settings: S6.b_2?): Task<Void> {
        if (settings == null) {
            Log.w("FirebaseCrashlytics", "Received null app settings, cannot send reports at crash time.", null)
            return Tasks.forResult<Void>(null)
        }
        val tasks = arrayOfNulls<Task<*>>(2)
        val controller = (target as K6.l_2).e
        tasks[0] = K6.n_2.a(controller)
        tasks[1] = controller.m.m(controller.e.a, null)
        return Tasks.whenAll(*tasks)
    }

    companion object {
        @JvmStatic
        @Throws(JSONException::class)
        fun serializeEvent(name: String?, parameters: Bundle): String {
            // JSONObject.put throws JSONException for NaN or infinite doubles. An empty bundle
            // gives "parameters":{}, and a null name leaves out the "name" key.
            val event = JSONObject()
            val eventParameters = JSONObject()
            for (key in parameters.keySet()) {
                eventParameters.put(key, parameters.get(key))
            }
            event.put("name", name)
            event.put("parameters", eventParameters)
            return event.toString()
        }
    }
}
