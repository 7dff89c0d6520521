/*
 * Compares FolioUi items: a needs equal folio and activityId, b only equal folio.
 */
package diff

import app.folio.FolioUi
import k1.b_2

internal object ItemDiffCallback : b_2<FolioUi>() {
    override fun a(oldItem: FolioUi, newItem: FolioUi): Boolean =
        oldItem.folio == newItem.folio && oldItem.activityId == newItem.activityId

    override fun b(oldItem: FolioUi, newItem: FolioUi): Boolean =
        oldItem.folio == newItem.folio
}
