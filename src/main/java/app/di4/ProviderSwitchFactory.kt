/*
 * Turns a caseIndex set at construction into one of eight branches, each pulling objects from the
 * five provider slots, casting them and passing them to the constructor of the class that branch
 * returns. The type expected in each slot changes from branch to branch, so the providers must
 * match the casts of the chosen branch. Because caseIndex never changes, one instance builds the
 * same kind of object on every get(), and the providers are asked again on each call. The
 * secondary constructors only reshape arguments before delegating to the primary one.
 */
package app.di4

import app.account.AccountDao
import app.activity.forms.ActivityFormsSyncer
import app.activity.repository.ActivityRepository
import app.capture.CaptureViewModel
import app.capture.db.ImageDao
import app.chat.ChatViewModel
import command.CommandSender
import app.coroutine.FormSyncService
import app.coroutine2.AppDatabase
import app.crashreport.AnalyticsFetcher
import app.crashreport.ConfigFetcher
import app.crashreport.DaoModule
import app.crashreport.EventHolder
import app.crashreport.RejectedSubFormDao
import app.crashreport.ReportFetcher
import app.crashreport.SessionHolder
import app.crashreport.SettingsFetcher
import app.form.sync.FormSyncer
import app.forms.sync.FormsRepository
import app.media.ApiClient
import app.network.FormRepository
import app.notification.NotificationHelper
import app.remote.ApiService
import app.repository.ChatRepository
import app.storage.queries.UploadCaptureHandler
import app.sync.FormSyncRepository
import app.transfer.PhotoUploader
import app.inject.ContextHolder
import app.inject.DependencyProvider
import app.inject.ProviderRef
import kotlinx.coroutines.CoroutineScope
import app.watermark.WatermarkDao
import app.dispatchers.AppDispatchers

// Builds one of several bindings, selected by caseIndex.
class ProviderSwitchFactory(
    private val firstProvider: ProviderRef,
    private val secondProvider: ProviderRef,
    private val thirdProvider: ProviderRef,
    private val fourthProvider: ProviderRef,
    private val fifthProvider: ProviderRef,
    private val caseIndex: Int,
) : DependencyProvider {

    /**
     * The module argument is discarded, and the five providers and caseIndex pass through
     * unchanged, so any branch, including 7, can be chosen through this constructor.
     */
    constructor(
        module: Any?,
        firstProvider: ProviderRef,
        secondProvider: ProviderRef,
        thirdProvider: ProviderRef,
        fourthProvider: ProviderRef,
        fifthProvider: ProviderRef,
        caseIndex: Int,
    ) : this(firstProvider, secondProvider, thirdProvider, fourthProvider, fifthProvider, caseIndex)

    // The context holder takes the fifth slot; index 7 builds the photo uploader.
    constructor(
        daoModule: DaoModule,
        contextHolder: ContextHolder,
        firstProvider: ProviderRef,
        secondProvider: ProviderRef,
        thirdProvider: ProviderRef,
        fourthProvider: ProviderRef,
    ) : this(firstProvider, secondProvider, thirdProvider, fourthProvider, contextHolder, 7)

    /**
     * Only the branch for caseIndex runs, so providers used by other branches are never called;
     * the chosen branch calls get() on each of its providers once per call.
     */
    override fun get(): Any {
        return when(caseIndex) {
            0 -> {
                val dao1 = firstProvider.get() as ImageDao
                val dao2 = secondProvider.get() as WatermarkDao
                val dao3 = thirdProvider.get() as SettingsFetcher
                val dao4 = fourthProvider.get() as SessionHolder
                val dao5 = fifthProvider.get() as ReportFetcher
                // Cases 0 and 1 read the same five types in the same slot order and differ only in
                // the trailing integer passed to FormSyncer.
                FormSyncer(dao1, dao2, dao3, dao4, dao5, 0)
            }
            1 -> {
                val dao1 = firstProvider.get() as ImageDao
                val dao2 = secondProvider.get() as WatermarkDao
                val dao3 = thirdProvider.get() as SettingsFetcher
                val dao4 = fourthProvider.get() as SessionHolder
                val dao5 = fifthProvider.get() as ReportFetcher
                FormSyncer(dao1, dao2, dao3, dao4, dao5, 1)
            }
            2 -> {
                val dao1 = firstProvider.get() as AccountDao
                val dao2 = secondProvider.get() as ApiService
                val dao3 = thirdProvider.get() as ActivityRepository
                val dao4 = fourthProvider.get() as FormSyncRepository
                val dao5 = fifthProvider.get() as AppDatabase
                // ActivityFormsSyncer takes the ApiService before the AccountDao, the reverse of
                // the slot order in which they are read.
                ActivityFormsSyncer(dao2, dao1, dao3, dao4, dao5)
            }
            3 -> {
                val dao1 = firstProvider.get() as SessionHolder
                val dao2 = secondProvider.get() as ReportFetcher
                val dao3 = thirdProvider.get() as AnalyticsFetcher
                val dao4 = fourthProvider.get() as ImageDao
                val dao5 = fifthProvider.get() as EventHolder
                UploadCaptureHandler(dao1, dao2, dao3, dao4, dao5)
            }
            4 -> {
                val dao1 = firstProvider.get() as AppDatabase
                val dao2 = secondProvider.get() as AccountDao
                val api1 = thirdProvider.get() as ApiService
                val dao3 = fourthProvider.get() as ConfigFetcher
                val dao4 = fifthProvider.get() as FormSyncRepository
                // FormsRepository receives the FormSyncRepository from the fifth slot ahead of the
                // ConfigFetcher from the fourth.
                FormsRepository(dao1, dao2, api1, dao4, dao3)
            }
            5 -> {
                val dispatchers = firstProvider.get() as AppDispatchers
                val dao1 = secondProvider.get() as ChatRepository
                val dao2 = thirdProvider.get() as CommandSender
                val dao3 = fourthProvider.get() as ApiClient
                val dao4 = fifthProvider.get() as NotificationHelper
                ChatViewModel(dispatchers, dao1, dao2, dao3, dao4)
            }
            6 -> {
                val dispatchers = firstProvider.get() as AppDispatchers
                val dao1 = secondProvider.get() as FormsRepository
                val dao2 = thirdProvider.get() as FormRepository
                val dao3 = fourthProvider.get() as FormSyncService
                val dao4 = fifthProvider.get() as ApiClient
                // The fourth slot must yield a FormSyncService, the type MultiFormFactory builds,
                // and the second must yield a FormsRepository, the type case 4 builds.
                CaptureViewModel(dispatchers, dao1, dao2, dao3, dao4)
            }
            else -> {
                // Any caseIndex other than 0 to 6 lands here, including negatives and the 7 set by
                // the second constructor. The fifth slot is not resolved with get(); it is cast to
                // ContextHolder and its context is read directly. That slot must therefore be a
                // ContextHolder itself, so a plain ProviderRef passed there through the first
                // constructor makes this branch throw ClassCastException.
                val ctx1 = (fifthProvider as ContextHolder).context
                val dao1 = firstProvider.get() as AccountDao
                val dao2 = secondProvider.get() as CoroutineScope
                val dao3 = thirdProvider.get() as RejectedSubFormDao
                val api1 = fourthProvider.get() as ApiService
                PhotoUploader(ctx1, dao1, dao2, dao3, api1)
            }
        }
    }
}
