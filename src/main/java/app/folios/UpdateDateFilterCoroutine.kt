package app.folios

import androidx.lifecycle.lifecycleScope
import databinding.DateFilterViewBinding
import datefilter.DateFilterView
import datefilter.DateListLoader
import extensions.awaitWithDelay
import java.text.SimpleDateFormat
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import navigation.findDialog
import strings.capitalizeFirst

/**
 * Coroutina que actualiza el DateFilterView con las fechas disponibles en el ViewModel.
 * Obtiene el filtro, espera 500ms y actualiza sus fechas y el mes mostrado.
 *
 */
internal class UpdateDateFilterCoroutine(private val fragment: FoliosFragment) :
    suspend (CoroutineScope) -> Unit {

    /**
     * Obtiene el DateFilterView, espera 500ms y actualiza la interfaz con los datos disponibles.
     * La carga de fechas se lanza sobre Dispatchers.IO en el ciclo de vida de la vista del filtro.
     *
     * @param scope Scope donde se ejecuta la coroutina.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        val dateFilterView = findDialog(fragment, "DateFilterView")
        // The wait happens before the type check. If no DateFilterView is found, everything after
        // it is skipped.
        awaitWithDelay(dateFilterView, 500L)
        if (dateFilterView is DateFilterView) {
            val folders = fragment.viewModel.dateTimes.toList()
            val filterBinding = dateFilterView.binding
            if (filterBinding != null) {
                filterBinding as DateFilterViewBinding
                val viewLifecycleOwner = dateFilterView.viewLifecycleOwner
                // The load runs in the dialog's view lifecycle scope, so it is cancelled with that
                // view. It runs alongside the month update below and is not ordered before it.
                viewLifecycleOwner.lifecycleScope.launch(
                    Dispatchers.IO,
                    block = DateListLoader(folders, dateFilterView, filterBinding)
                )
            }

            // The month and calendar are updated only when a date is selected, and only while the
            // binding is not null.
            val date = fragment.selectedDate
            if (date != null) {
                val firstAvailable = dateFilterView.binding
                if (firstAvailable != null) {
                    firstAvailable as DateFilterViewBinding
                    // The result is the month name in the default locale, then " - ", then the
                    // four-digit year. The first letter is capitalized because some locales give
                    // month names in lowercase.
                    val monthYearString =
                        SimpleDateFormat("MMMM - yyyy", Locale.getDefault()).format(date)
                            .capitalizeFirst()
                    firstAvailable.monthText.text = monthYearString
                    firstAvailable.calendarView.setCurrentDate(date)
                }
            }
        }
    }
}
