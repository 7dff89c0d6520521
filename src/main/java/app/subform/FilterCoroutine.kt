/*
 * Filters the adapter's full catalog list by the typed text and shows the matches; it runs on IO
 * from SearchFragment.afterTextChanged and switches to main only to bind.
 */
package app.subform

import android.text.Editable
import app.model3.CatalogDataSource
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.Locale

suspend fun filterCatalog(fragment: SearchFragment, s: Editable?) {
    fragment.apply {
        // Does nothing once onDestroyView has cleared the adapter.
        adapter?.let {
            val q = s.toString()
            val accumulator = mutableListOf<CatalogDataSource>()
            // Empty text copies every item, so clearing the field restores the full list.
            if (q.isEmpty()) {
                accumulator.addAll(it.secondaryListener)
            } else {
                // Case-insensitive substring match on name: "ab" keeps "Cabin" and drops "Bus".
                it.secondaryListener.forEach { item ->
                    if (item.name.lowercase()
                            .contains(q.lowercase(Locale.ROOT))
                    ) {
                        accumulator.add(item)
                    }
                }
            }
            // A fresh list is bound on the main thread, leaving the adapter's full list untouched.
            withContext(Dispatchers.Main) {
                it.bindDetailItem(accumulator)
            }
        }
    }
}
