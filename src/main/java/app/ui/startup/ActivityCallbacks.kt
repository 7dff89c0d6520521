/*
 * Implements many single-method callback interfaces in one class, and the variant fixed at
 * construction picks the branch each multi-branch override takes. a() builds a Surface over a
 * texture sized to a request and hands both back to it. apply_2 turns a report into UTF-8 bytes. d
 * and g dispatch to provider, executor or transport calls, and w applies window insets as view
 * padding.
 */
package app.ui.startup

import C.Y_2
import C.j0_2
import C.w0_2
import C1.w_2
import C1.x_2
import C1.y_2
import F6.m_2
import N6.P0_2
import Z5.z_2
import android.graphics.SurfaceTexture
import android.view.Surface
import android.view.View
import androidx.camera.view.PreviewView
import b3.r_2
import b3.t_2
import com.google.firebase.components.ComponentRegistrar
import com.google.firebase.concurrent.ExecutorsRegistrar
import com.google.firebase.datatransport.TransportRegistrar
import java.nio.charset.Charset
import o3.p_2
import v.l0_2
import x0.s0_2
import x0.s_2

/**
 * One callback object shared by several framework hooks; [variant] selects
 * which behaviour each hook performs.
 */
class ActivityCallbacks(
    val variant: Int
) : s_2,
    r.a_2,
    x_2,
    E6.f_2,
    g7.a_2,
    E6.e_2,
    j0_2,
    u0.d_2,
    o4.f_2,
    z_2,
    t_2 {
    /**
     * A preview view always yields variant 23, which takes the default branch of every when below.
     */
    constructor(view: PreviewView) : this(23)

    private fun handleEvent(provider: g7.b_2) = Unit

    override fun a(request: w0_2) {
        // The texture is created for texture name 0, sized to request.b and detached from the GL
        // context before a Surface is wrapped around it.
        val surfaceTexture = SurfaceTexture(0)
        surfaceTexture.setDefaultBufferSize(request.b.width, request.b.height)
        surfaceTexture.detachFromGLContext()
        val surface = Surface(surfaceTexture)
        request.a(surface, e2.f_2.i(), H.d_2(0, surface, surfaceTexture))
    }

    /**
     * Variant 1 casts its input to a list, reads Y_2.z and returns null. Any other variant casts
     * the input to P0_2 and returns the UTF-8 bytes of O6.a_2.a.D(report); a wrong input type
     * throws ClassCastException.
     */
    override fun apply_2(obj: Any?): Any? =
        when (variant) {
            1 -> {
                val list = obj as List<*>
                Y_2.z
                null
            }
            else -> {
                val report = obj as P0_2
                O6.a_2.a.D(report).toByteArray(Charset.forName("UTF-8"))
            }
        }

    /**
     * Only variant 8 returns normally; the others call get() before throwing, so its side effects
     * still happen.
     */
    override fun b(provider: g7.b_2) {
        when (variant) {
            8 -> Unit
            else -> {
                // Any other variant cannot accept the provided value.
                provider.get()
                throw ClassCastException()
            }
        }
    }

    override fun c(): Boolean = true

    /**
     * Variants 2, 3 and 4 pass the listener to d, b and e; 5 calls a(); any other variant calls
     * f().
     */
    override fun d(provider: w_2, listener: y_2, onFinish: Boolean) {
        when (variant) {
            2 -> provider.d(listener)
            3 -> provider.b(listener)
            4 -> provider.e(listener)
            5 -> provider.a()
            else -> provider.f()
        }
    }

    override fun e(registrar: ComponentRegistrar) = registrar.getComponents()

    /**
     * For example, 9, 10 and 11 return the ExecutorsRegistrar a, c and b values, and 23 falls
     * through to TransportRegistrar.a.
     */
    override fun g(container: l0_2): Any? =
        when (variant) {
            9 -> ExecutorsRegistrar.a.get()
            10 -> ExecutorsRegistrar.c.get()
            11 -> ExecutorsRegistrar.b.get()
            12 -> m_2.INSTANCE
            25 -> TransportRegistrar.c(container)
            26 -> TransportRegistrar.b(container)
            else -> TransportRegistrar.a(container)
        }

    override fun m(source: p_2): r_2 = b3.p_2.a

    /**
     * Both branches pad the view by the f(519) inset box and return the insets unchanged.
     */
    override fun w(view: View, insets: s0_2): s0_2 =
        when (variant) {
            0 -> {
                val barInsets = insets.a.f(519)
                view.setPadding(barInsets.a, barInsets.b, barInsets.c, barInsets.d)
                insets
            }
            else -> {
                val barInsets = insets.a.f(519)
                view.setPadding(barInsets.a, barInsets.b, barInsets.c, barInsets.d)
                insets
            }
        }
}
