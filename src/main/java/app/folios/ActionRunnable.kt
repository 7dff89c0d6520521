package app.folios

import android.content.Context
import android.net.ConnectivityManager
import android.view.View
import com.google.android.datatransport.runtime.synchronization.SynchronizationException
import databinding.FoliosViewBinding
import java.time.LocalDateTime
import r4.j
import v.G_2
import y4.h_2

/**
 * Implementación de {@link Runnable} que ejecuta una acción (identificada por el modo) sobre un objeto objetivo.
 *
 */
class ActionRunnable(val target: Any?, val arg: Any?, val index: Int, val data: Any?, val mode:Int) :
    Runnable {

    /**
     * Ejecuta la acción correspondiente según el modo, sobre el objeto objetivo.
     *
     * - mode == 0: Muestra el progreso y, si hay fecha, lanza en el ViewModel la petición que corresponde a index.
     * - Otros modos: Ejecuta la subida si hay red; si no, programa un nuevo intento. Al final siempre ejecuta el Runnable recibido.
     */
    override fun run() {
        // Mode 0 expects a FoliosViewBinding, a LocalDateTime? and a FoliosFragment. Any other
        // mode expects x4.f_2, j and a Runnable. A wrong type throws ClassCastException.
        when (mode) {
            0 -> {
                val item = target as FoliosViewBinding
                // The progress bar replaces the text even when dateTime is null, and in that case
                // nothing is requested.
                item.textView.visibility = View.GONE
                item.progressBar.visibility = View.VISIBLE
                val dateTime = arg as LocalDateTime?
                if (dateTime != null) {
                    val fragment = data as FoliosFragment
                    val viewModel = fragment.viewModel
                    when (index) {
                        // Index 0 syncs the form. Every other index requests folios and photo
                        // evidence.
                        0 -> {
                            viewModel.syncForm(dateTime)
                        }

                        else -> {
                            viewModel.folioAndPhotoEvidenceRequest(dateTime)
                        }
                    }
                }
            }

            else -> {
                val j = arg as j
                val runnable = data as Runnable
                val sender = target as x4.f_2
                val helper = sender.f
                try {
                    val executable = p4.b_2(sender.c, 14)
                    (helper as h_2).runCriticalSection(executable)
                    val connectivityManager =
                        sender.a.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                    val activeNetworkInfo = connectivityManager.activeNetworkInfo
                    // activeNetworkInfo is null when there is no network. Without a connection the
                    // work goes to helper as G_2 instead of being sent now.
                    if (activeNetworkInfo != null && activeNetworkInfo.isConnected) {
                        sender.a(j, index)
                    } else {
                        (helper as h_2).runCriticalSection(G_2(index, sender, j))
                    }
                } catch (e: SynchronizationException) {
                    // On failure the call passes index + 1.
                    sender.d.schedule(j, index + 1, false)
                } finally {
                    // Runs after sending, after scheduling a retry, after the caught exception,
                    // and also when any other exception escapes.
                    runnable.run()
                }
            }
        }
    }
}
