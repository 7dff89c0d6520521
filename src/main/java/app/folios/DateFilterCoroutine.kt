package app.folios

import databinding.FoliosViewBinding
import dialogs.BaseDialogFragment
import extensions.dismissSuspending
import extensions.findChildFragment
import java.time.LocalDateTime
import kotlinx.coroutines.CoroutineScope

/**
 * Coroutina que cierra el DateFilterView, si está abierto, y vacía la lista del adaptador;
 * al aplicarse el cambio ejecuta la acción para la fecha indicada.
 *
 */
internal class DateFilterCoroutine(
    private val fragment: FoliosFragment,
    private val binding: FoliosViewBinding,
    private val date: LocalDateTime?,
    private val kind: Int
) : suspend (CoroutineScope) -> Unit {

    /**
     * Ejecuta la coroutina para actualizar el filtro de fecha.
     *
     * @param scope Scope donde se ejecuta la coroutina.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        // The dismissal is awaited, so the dialog is gone before the list is cleared.
        val view = findChildFragment(fragment, "DateFilterView") as BaseDialogFragment?
        if (view != null) {
            dismissSuspending(view)
        }
        // Without an adapter, nothing is cleared and nothing is requested.
        val callback = fragment.adapter ?: return
        // Passing null empties the list. The runnable runs after that commit, in mode 0, with kind
        // as the request index.
        callback.submitList(null, ActionRunnable(binding, date, kind, fragment, 0))
    }
}
