/*
 * Implements eight unrelated interfaces in one open class whose behaviour mostly does not depend
 * on state: many overrides are empty or return fixed values, and the constructor's kind is read
 * only by zza to pick one of ten static accessors. a0 writes a drawable's backing byte buffer to a
 * file and reports success as a Boolean, and w caps stack traces at 1024 frames. The companion
 * holds unrelated static helpers for a variance decision over type attributes, building a
 * one-segment Path, and checking whether the caller is on the main thread.
 */
package app.crashreport

import P3.A_2
import android.graphics.Bitmap
import android.graphics.Path
import android.os.Looper
import android.util.Log
import androidx.camera.core.impl.I_2
import com.google.android.gms.internal.measurement.zzpb
import com.google.android.gms.internal.measurement.zzpz
import com.google.android.gms.internal.measurement.zzqi
import com.google.android.gms.internal.measurement.zzqr
import com.google.android.gms.internal.measurement.zzrs
import java.io.File
import java.io.IOException
import java.io.Serializable
import java.util.concurrent.ConcurrentSkipListMap
import jf.P_2
import jf.a0_2
import jf.d0_2
import ue.S_2

open class ImageEncoderAdapter(val kind: Int) : F7.p_2, Te.t_2, T6.a_2, W3.p_2, N3.n_2, c4.g_2, i1.e_2, m5.G_2 {

  /**
   * Each call returns a new, empty, key-sorted concurrent map, so callers never share one.
   */
  override fun G(): Any {
    return ConcurrentSkipListMap<Any, Any>()
  }

  override fun J() {
  }

  override fun a(listener: c4.i_2) {
    // The listener is notified at once on registration. The matching c does nothing.
    listener.n()
  }

  override fun a0(data: Any, file: File, options: N3.k_2): Boolean {
    // asReadOnlyBuffer gives the writer its own position and limit, so writing does not move the
    // shared buffer's position.
    val drawable = (data as A_2<*>).get() as a4.b_2
    return try {
      j4.b_2.d((drawable.a.b as a4.f_2).a.d.asReadOnlyBuffer(), file)
      true
    } catch (e: IOException) {
      if (Log.isLoggable("GifEncoder", Log.WARN)) {
        Log.w("GifEncoder", "Failed to encode GIF drawable data", e)
      }
      // The IOException is logged only when the tag's WARN level is loggable, but false is
      // returned either way.
      false
    }
  }

  override fun b(code: Int, serializable: Serializable?) {
  }

  override fun c(listener: c4.i_2) {
  }

  override fun c0(source: Q3.a_2, bitmap: Bitmap) {
  }

  fun getScale(x: Float, y: Float): Float {
    return 1.0f
  }

  override fun i() {
  }

  override fun v(options: N3.k_2): N3.c_2 = N3.c_2.SOURCE

  override fun w(elements: Array<StackTraceElement>): Array<StackTraceElement> {
    // Example: 2000 frames become frames 0 to 511 plus 1488 to 1999. Arrays of 1024 frames or
    // fewer come back as the same instance.
    if (elements.size <= 1024) return elements
    // Keep the first and the last 512 frames
    val trimmed = arrayOfNulls<StackTraceElement>(1024)
    System.arraycopy(elements, 0, trimmed, 0, 512)
    System.arraycopy(elements, elements.size - 512, trimmed, 512, 512)
    @Suppress("UNCHECKED_CAST")
    return trimmed as Array<StackTraceElement>
  }

  /**
   * Any kind outside 20 to 28, including all values below 20, uses the last accessor.
   */
  override fun zza(): Any? = when (kind) {
    20 -> zzrs.zzb()
    21 -> zzpb.zzS().toInt()
    22 -> zzqi.zzb()
    23 -> zzqr.zze()
    24 -> zzpz.zzb()
    25 -> zzqr.zzi()
    26 -> zzpb.zzH()
    27 -> zzpb.zzG()
    28 -> zzpb.zzv()
    else -> zzpb.zzad()
  }

  companion object {
    @JvmStatic
    fun attr(parameter: S_2, typeAttr: Ie.a_2, typeParameterUpperBoundEraser: I_2, erasedUpperBound: jf.x_2): P_2 {
      var attributes = typeAttr
      // When the c flag is false, the attributes are replaced by a copy carrying INFLEXIBLE before
      // the branch below reads b.
      if (!attributes.c) {
        attributes = attributes.b(Ie.b_2.INFLEXIBLE)
      }
      return when (attributes.b) {
        Ie.b_2.FLEXIBLE_LOWER_BOUND -> jf.G_2(erasedUpperBound, d0_2.INVARIANT)
        Ie.b_2.FLEXIBLE_UPPER_BOUND, Ie.b_2.INFLEXIBLE -> {
          // Out-variance is used only when the parameter allows out positions and the erased bound
          // has type parameters. Otherwise the work goes to a0_2.k with the adjusted attributes.
          if (!parameter.G().allowsOutPosition) {
            jf.G_2(Ze.e_2.e(parameter).n(), d0_2.INVARIANT)
          } else if (erasedUpperBound.M().parameters.isNotEmpty()) {
            jf.G_2(erasedUpperBound, d0_2.OUT_VARIANCE)
          } else {
            a0_2.k(parameter, attributes)
          }
        }
      }
    }

    @JvmStatic
    fun createLinePath(x1: Float, y1: Float, x2: Float, y2: Float): Path {
      val path = Path()
      path.moveTo(x1, y1)
      path.lineTo(x2, y2)
      return path
    }

    @JvmStatic
    fun isMainThread(): Boolean = Looper.myLooper() == Looper.getMainLooper()
  }
}
