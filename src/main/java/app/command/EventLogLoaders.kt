package app.command

import app.dispatch.GatherViewModel
import java.time.LocalDateTime

/** The event log: reads its entries again, with the filter it has. */
suspend fun LoadRecentEvents(viewModel: GatherViewModel) = viewModel.loadEvents()

/** The event log: keeps today's entries alone and reads them again. */
suspend fun TodayFoliosRefresh(viewModel: GatherViewModel) {
    viewModel.todayOnly = true
    viewModel.loadEvents()
}

/** The folios screen opened for the forms (folio_type 0): the folios of the forms sent this month. */
fun TodayFoliosReload(viewModel: FoliosViewModel) = viewModel.syncForm(LocalDateTime.now())

/** The folios screen opened for the activities: the folios of activities and evidence this month. */
fun AllFoliosReload(viewModel: FoliosViewModel) = viewModel.folioAndPhotoEvidenceRequest(LocalDateTime.now())
