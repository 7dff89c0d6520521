package app.forms.subform

import app.api.FormEvent
import app.binding.LinearRecyclerBinding
import app.model3.BasicControl
import app.model3.CaptureGroup
import app.model3.CatalogConfig
import app.model3.CatalogDataSource
import com.solbeno.domain.models.forms.subforms.SubFormStatus
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext
import kotlinx.coroutines.Dispatchers

// The basic-controls field's list changes: the new lists its continuations build and the steps that
// hand them to the adapter (the coroutine classes of this package, run in the caller's context).

/** Runs one of this package's coroutine classes (a suspend block over a scope) here. */
@Suppress("UNCHECKED_CAST")
private suspend fun runStep(step: Any) {
    coroutineScope { (step as suspend CoroutineScope.() -> Any?).invoke(this) }
}

internal suspend fun SubFormFragment.notifyAllCoroutine(content: ArrayList<BasicControl>?) =
    runStep(NotifyAllCoroutine(this, content, null))

internal suspend fun SubFormFragment.notifyRunnablesCoroutine(content: ArrayList<BasicControl>?) =
    runStep(NotifyRunnablesCoroutine(this, content, null))

internal suspend fun SubFormFragment.notifyListCoroutine(content: ArrayList<BasicControl>?) =
    runStep(NotifyListCoroutine(this, content, null))

internal suspend fun SubFormFragment.notifyTailCoroutine(content: ArrayList<BasicControl>?) =
    runStep(NotifyTailCoroutine(this, content, null))

internal suspend fun SubFormFragment.notifyHeadCoroutine(content: ArrayList<BasicControl>?) =
    runStep(NotifyHeadCoroutine(this, content, null))

internal suspend fun SubFormFragment.scrollBarVisibilityCoroutine(binding: LinearRecyclerBinding, formEvent: FormEvent) =
    runStep(ScrollBarVisibilityCoroutine(binding, formEvent, this, null))

internal suspend fun subFormStatusTextCoroutine(status: SubFormStatus, binding: LinearRecyclerBinding) =
    runStep(SubFormStatusTextCoroutine(status, binding, null))

/** Saves [response] as the answer of control [id] and shows it (ready, status refreshed). */
internal suspend fun SubFormFragment.saveResponse(id: Long, response: String) {
    val controls = formModel?.currentList ?: return
    val changed = controls.withResponse(id, response)
    withContext(Dispatchers.Main) { notifyAllCoroutine(changed) }
}

/** A copy of the list in which control [id] answers [response]. */
internal fun List<BasicControl>.withResponse(id: Long, response: String): ArrayList<BasicControl> =
    mapTo(ArrayList()) { if (it.controlId == id) it.copy(response = response) else it }

/** A copy of the list in which catalog control [id] shows [message] with [status] (its download). */
internal fun List<BasicControl>.withCatalogStatus(id: Long, message: String, status: CaptureGroup): ArrayList<BasicControl> =
    mapTo(ArrayList()) { control ->
        val config = control.configs as? CatalogConfig
        if (control.controlId == id && config != null) control.copy(configs = config.copy(message = message, status = status))
        else control
    }

/**
 * A copy of the list with catalog control [itemId] changed; the other controls stay as they are.
 * [nextPage] is the item picked for level [offset] - 1 (the field counts the level up before it
 * asks): the levels below it are emptied and the next one opens under the picked item. A status
 * given as [isSearchStrategy] starts the choice over: every level is emptied and the control takes
 * that status. A [searchWord] that is not blank becomes the control's title message. The control's
 * response is rebuilt from its chosen levels ("id@@value|id@@value").
 */
internal fun List<BasicControl>.filterItems(
    itemId: Long,
    searchWord: String,
    nextPage: CatalogDataSource? = null,
    offset: Int = 0,
    isSearchStrategy: CaptureGroup? = null,
): ArrayList<BasicControl> = mapTo(ArrayList()) { control ->
    val config = control.configs as? CatalogConfig
    if (control.controlId != itemId || config == null) return@mapTo control
    val levels = config.optionList.toMutableList()
    if (isSearchStrategy != null) {
        levels.indices.forEach { i ->
            levels[i] = CatalogDataSource(if (i == 0) config.mainId else "", emptyList(), "", "", false)
        }
    }
    val level = offset - 1
    if (nextPage != null && level in levels.indices) {
        levels[level] = nextPage.copy()
        for (i in level + 1 until levels.size) {
            levels[i] = CatalogDataSource(if (i == level + 1) nextPage.sourceId else "", emptyList(), "", "", false)
        }
    }
    val response = levels.filter { it.value.isNotBlank() }.joinToString("|") { "${it.sourceId}@@${it.value}" }
    control.copy(
        configs = config.copy(
            optionList = levels,
            message = if (searchWord.isNotBlank()) searchWord else config.message,
            status = isSearchStrategy ?: config.status
        ),
        response = response
    )
}
