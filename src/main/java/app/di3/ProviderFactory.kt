/*
 * Builds one object per call to get(), choosing its class by the integer id and filling its three
 * constructor arguments from what the first, second and third held objects return from get(), each
 * cast to the type that constructor needs. Ids 0 to 17 each map to one class. Every other id,
 * including the 18 set by the context-source constructor, builds a NotificationHelper, whose first
 * argument is read from field a of third rather than from a get() call. Nothing is cached, so each
 * call yields a fresh instance and asks all three sources again.
 */
package app.di3

import api.ResponseHandler
import app.account.AccountDao
import app.activity.ActivityViewModel3
import app.activity.SynFormsViewModel
import app.activity.forms.ActivityFormsSyncer
import app.capture.CapturedFormsViewModel
import app.capture.CapturedViewModel
import app.capture.RejectedSubFormsViewModel
import app.capture.SubFormViewModel
import app.capture.SyncViewModel
import app.chat.ChatListViewModel
import app.chat.ChatSource
import app.code.CodeViewModel
import app.command.DeviceInfoViewModel
import app.command.NotificationViewModel
import app.command.SignOutViewModel
import app.command.data.CommandDao
import app.coroutine2.AppDatabase
import app.device.state.DeviceStatusHandler
import app.dispatch.AppDispatchers
import app.folio.db.FolioDao
import app.folio.sync.FolioRepository
import app.forms.sync.FormsRepository
import app.forms.sync.RejectedUrlsSync
import app.info.AppInfo
import app.ip.CommandPoller
import app.notification.NotificationHelper
import app.prefs.AppPreferences
import app.remote.ApiService
import app.repository.EntryRepository
import app.sender.CommandSender
import app.sync.FormSyncService
import app.upload2.FormStatusUpdater
import catalog.EvidenceRepository
import catalog.db.CatalogDao
import tellatra.FormDao

// Creates the dependency selected by id from up to three providers.
class ProviderFactory : fd.b_2<Any> {
    /**
     * Selects the branch in get(). It is fixed at construction, so one factory always builds the
     * same kind of object.
     */
    @JvmField
    val id: Int
    /**
     * Supplies the last constructor argument. For the NotificationHelper branch it must also be an
     * fd.c_2, or get() fails with a ClassCastException.
     */
    @JvmField
    val third: fd.d_2<*>
    @JvmField
    val first: fd.d_2<*>
    @JvmField
    val second: fd.d_2<*>

    /**
     * Parameter order differs from the field declaration order, but each value is stored under its
     * own name. Nothing checks that the id agrees with the types the sources return.
     */
    constructor(first: fd.d_2<*>, second: fd.d_2<*>, third: fd.d_2<*>, id: Int) {
        this.id = id
        this.first = first
        this.second = second
        this.third = third
    }

    /**
     * Behaves the same as the four-argument constructor; the leading argument is accepted and
     * dropped.
     */
    constructor(ignored: Any?, first: fd.d_2<*>, second: fd.d_2<*>, third: fd.d_2<*>, id: Int) {
        this.id = id
        this.first = first
        this.second = second
        this.third = third
    }

    // The context source sits in the third slot.
    constructor(contextSource: fd.c_2, first: fd.d_2<*>, second: fd.d_2<*>) {
        // 18 matches none of the 0 to 17 branches, so get() takes the else branch, which reads the
        // context from this third slot.
        id = 18
        third = contextSource
        this.first = first
        this.second = second
    }

    /**
     * Arguments are evaluated left to right, so first.get() runs before second.get() and
     * third.get(). A source that returns the wrong type throws ClassCastException at its cast,
     * before the target constructor runs.
     */
    override fun get(): Any {
        return when (id) {
            0 -> DeviceStatusHandler(
                first.get() as AppInfo,
                second.get() as AccountDao,
                third.get() as AppPreferences
            )

            1 -> EvidenceRepository(
                first.get() as AppDatabase,
                second.get() as ApiService,
                third.get() as CatalogDao
            )

            2 -> CommandPoller(
                first.get() as CommandDao,
                second.get() as AccountDao,
                third.get() as ApiService
            )

            3 -> FolioRepository(
                first.get() as FolioDao,
                second.get() as AccountDao,
                third.get() as ApiService
            )

            4 -> DeviceInfoViewModel(
                first.get() as AppDispatchers,
                second.get() as CommandSender,
                third.get() as AppPreferences
            )

            // app.coroutine.FormSyncService is a different type from the imported
            // app.sync.FormSyncService used in branches 7, 12 and 13.
            5 -> SignOutViewModel(
                first.get() as AppDispatchers,
                second.get() as AppDatabase,
                third.get() as app.coroutine.FormSyncService
            )

            6 -> NotificationViewModel(
                first.get() as AppDispatchers,
                second.get() as AccountDao,
                third.get() as AppPreferences
            )

            7 -> SynFormsViewModel(
                first.get() as AppDispatchers,
                second.get() as ActivityFormsSyncer,
                third.get() as FormSyncService
            )

            8 -> ActivityViewModel3(
                first.get() as AppDispatchers,
                second.get() as ActivityFormsSyncer,
                third.get() as CommandSender
            )

            9 -> ChatListViewModel(
                first.get() as AppDispatchers,
                second.get() as EntryRepository,
                third.get() as CommandSender
            )

            10 -> ChatSource(
                first.get() as AppDispatchers,
                second.get() as EntryRepository,
                third.get() as CommandSender
            )

            11 -> CodeViewModel(
                first.get() as AppDispatchers,
                second.get() as ResponseHandler,
                third.get() as FormStatusUpdater
            )

            // This is fully qualified because a class with the same simple name is imported from
            // app.activity and built in branch 7.
            12 -> app.capture.SynFormsViewModel(
                first.get() as AppDispatchers,
                second.get() as FormsRepository,
                third.get() as FormSyncService
            )

            13 -> CapturedFormsViewModel(
                first.get() as AppDispatchers,
                second.get() as app.coroutine.FormSyncService,
                third.get() as FormSyncService
            )

            14 -> SyncViewModel(
                first.get() as AppDispatchers,
                second.get() as FormsRepository,
                third.get() as CommandSender
            )

            15 -> CapturedViewModel(
                first.get() as AppDispatchers,
                second.get() as FormsRepository,
                third.get() as app.coroutine.FormSyncService
            )

            16 -> RejectedSubFormsViewModel(
                first.get() as AppDispatchers,
                second.get() as RejectedUrlsSync,
                third.get() as FormStatusUpdater
            )

            17 -> SubFormViewModel(
                first.get() as AppDispatchers,
                second.get() as FormsRepository,
                third.get() as app.coroutine.FormSyncService
            )

            else -> NotificationHelper(
                (third as fd.c_2).a,
                first.get() as AppPreferences,
                second.get() as FormDao
            )
        }
    }

}
