/*
 * Wires the app's objects together by hand: every binding is a Slot whose build lambda or factory
 * reads other slots with get() and casts the result to the type its consumer takes. An object and
 * everything it needs are therefore built on the first request, in request order. Slots handed
 * directly to a factory's constructor are read while App itself is being constructed, so they must
 * be declared above that line or the factory receives null. Slots read inside a build lambda may
 * be declared anywhere. Screens get their view models through the one ViewModelFactory, and
 * inject() fills activity and service fields, either at once or through Lazy.
 */
package app.solbeno.gather

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.room.Room
import app.activity.ActivityViewModel
import app.activity.ActivityViewModel2
import app.activity.ActivityViewModel3
import app.activity.DataViewModel
import app.activity.FormViewModel
import app.activity.RouteViewModel
import app.activity.SynFormsViewModel
import app.auth.AliasSignInViewModel
import app.auth.ProviderSignInViewModel
import app.auth.SessionViewModel
import app.auth.SignUpUseCase
import app.auth.SignUpViewModel
import app.capture.CaptureViewModel
import app.capture.CapturedFormsViewModel
import app.capture.CapturedViewModel
import app.capture.RejectedSubFormsViewModel
import app.capture.SubFormViewModel
import app.capture.SyncViewModel
import app.catalog.cache.CatalogCacheViewModel
import app.chat.ChatListViewModel
import app.chat.ChatSource
import app.chat.ChatViewModel
import app.code.CodeViewModel
import app.command.ChatUseCase
import app.command.DeviceInfoViewModel
import app.command.FoliosViewModel
import app.command.NotificationViewModel
import app.command.SignOutViewModel
import app.command.SosViewModel
import app.crashreport.DaoModule
import app.di.ViewModelFactory
import app.di2.ProviderFactory as PlainFactory
import app.di3.ProviderFactory as TripleFactory
import app.di4.MultiFormFactory
import app.di4.ProviderSwitchFactory
import app.di4.RepositoryFactory
import app.device.AppInfo
import app.form.sync.SyncTask
import app.form.sync.UploadTask
import app.inject.ContextHolder
import app.inject.ProviderRef
import app.location2.LocationEventHolder
import app.location3.LocationProvider
import app.login.TimerViewModel
import app.media.ApiClient
import app.media.AppContextHolder
import app.module.AppModule
import app.receiver.BluetoothStateReceiver
import app.receiver.SystemStateReceiver
import app.upload2.FormStatusUpdater
import com.google.android.gms.location.LocationServices
import com.solbeno.data.source.local.db.AppDataBase
import com.solbeno.presentation.services.AppService
import com.solbeno.presentation.services.socket.SocketServiceImpl
import com.solbeno.presentation.ui.auth.AuthActivity
import commands.CommandRepository
import dagger.Lazy
import events.EventRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import phone.VMCphoneCommand
import resetpassword.PasswordResetViewModel
import resetpassword.ResendTimerViewModel
import app.login.SessionViewModel as LoginSessionViewModel
import app.capture.SynFormsViewModel as CaptureSynFormsViewModel

/**
 * The app's dependency graph: one per process, built by MainApp. Every binding is a provider slot
 * filled by one of the provider switches (app.di2, app.di3, app.di4) or by the database; the app-wide
 * objects are built once, on first use, the view models anew for each screen.
 *
 * The screens reach the graph through its component accessors (presentationComponent(),
 * authComponent(), ...): they all lead to this one graph.
 */
class App(private val application: Application) {

    // --- the platform, the database and the app-wide scope ---

    private val contextHolder = ContextHolder(application)
    /**
     * Passed only to the notification helper's factory below.
     */
    private val contextSource = fd.c_2(application)

    /** Work that outlives a screen (uploads, the socket channel); failures stay in their own job. */
    val coroutineScopeProvider: Slot<CoroutineScope> = single { CoroutineScope(SupervisorJob() + Dispatchers.IO) }

    /**
     * Built on the first get() of this slot or of any DAO slot. AppDataBase.instance is assigned
     * only then, so code that reads that static before any such request does not find this graph's
     * database there.
     */
    val database: Slot<*> = single {
        Room.databaseBuilder(application, AppDataBase::class.java, DATABASE_NAME)
            .addMigrations(*app.database.migration.appMigrations(application)).build()
            .also { AppDataBase.instance = it }
    }

    /**
     * Each DAO slot is single and reads the single database slot, so asking for any DAO builds the
     * database once and all DAOs share it.
     */
    private fun dao(read: (AppDataBase) -> Any): Slot<Any> = single { read(database.get() as AppDataBase) }

    /**
     * Go by the getter each slot calls, not the field name: imageDao, for one, holds what
     * getEventDao() returns, and every use site casts it to the type it needs.
     */
    private val accountDao = dao { it.getAccountDao() }
    private val imageDao = dao { it.getEventDao() }
    private val formDao = dao { it.getCommandDao() }
    private val analyticsFetcher = dao { it.getUserDao() }
    private val rejectedSubFormDao = dao { it.getChatDao() }
    private val subFormRepository = dao { it.getActivityDao() }
    private val watermarkDao = dao { it.getWatermarkDao() }
    private val activityDao = dao { it.getCatalogDao() }
    private val sessionHolder = dao { it.getFolioDao() }
    private val configFetcher = dao { it.getSubFormDao() }
    private val settingsFetcher = dao { it.getImageDao() }
    private val chatDao = dao { it.getPreloadDao() }
    private val reportFetcher = dao { it.getBasicDao() }
    private val eventHolder = dao { it.getConditionalDao() }
    private val catalogDao = dao { it.getMetadataDao() }
    private val commandDao = dao { it.getCodeDao() }
    private val folioDao = dao { it.getOfflineDao() }

    // --- plain bindings (app.di2) ---

    val dispatchersProvider: Slot<*> = single(PlainFactory(0))
    /**
     * Read only by the bleService slot.
     */
    private val bleScanner = single(PlainFactory(1))
    /**
     * Handed to FormSyncManager, which takes it as a JsonAdapter.
     */
    val syncDataAdapter: Slot<*> = single(PlainFactory(2))
    val apiServiceProvider: Slot<*> = single(PlainFactory(3))
    private val entityMappers = single(PlainFactory(4))
    private val reportBlockMapper = single(PlainFactory(5))
    /**
     * Shared by chatRepository and entryRepository.
     */
    private val eventDateFormatter = single(PlainFactory(6))
    private val statusFormatter = single(PlainFactory(7))
    /**
     * Read only by rejectedUrlsSync.
     */
    private val rejectedUrlMapper = single(PlainFactory(8))

    // --- settings, device and platform channel ---

    val appPreferencesProvider: Slot<ApiClient> = single { AppContextHolder(application) }
    private val appInfo = single { AppInfo(application) }
    /**
     * A factory argument, so contextSource, appPreferencesProvider and formDao are read at
     * construction and must stay declared above this line.
     */
    val notificationHelper: Slot<*> = single(TripleFactory(contextSource, appPreferencesProvider, formDao))

    /** The platform's socket command channel. */
    val commandSender: Slot<*> = single {
        // Building the channel first builds, through these get() calls, the scope, the chat DAO,
        // the forms repository, the activity syncer and the form sync service. Several of these
        // are declared lower down, which works only because this lambda runs after construction.
        val db = database.get() as AppDataBase
        SocketServiceImpl(
            coroutineScopeProvider.get() as CoroutineScope, VMCphoneCommand(), CommandRepository(db),
            device.command.CommandHandler(
                appPreferencesProvider.get(), chatDao.get() as app.chat2.ChatDao, formsRepository.get() as app.forms.sync.FormsRepository,
                activityFormsSyncer.get() as app.activity.forms.ActivityFormsSyncer, formSyncService.get() as app.coroutine.FormSyncService,
                formDao.get() as tellatra.TransactionRunner
            ), EventRepository(db)
        )
    }

    // --- repositories and syncers (app.di3, app.di4) ---

    private val deviceStatusHandler = single(TripleFactory(appInfo, accountDao, appPreferencesProvider, 0))
    /**
     * Used only by CatalogCacheViewModel.
     */
    private val evidenceRepository = single(TripleFactory(database, apiServiceProvider, catalogDao, 1))
    private val commandPoller = single(TripleFactory(commandDao, accountDao, apiServiceProvider, 2))
    /**
     * Used only by FoliosViewModel.
     */
    private val folioRepository = single(TripleFactory(folioDao, accountDao, apiServiceProvider, 3))
    /**
     * chatRepository feeds ChatViewModel. entryRepository, on the next line, feeds
     * ChatListViewModel and ChatSource, both over the same chat DAO and formatter.
     */
    private val chatRepository = single(RepositoryFactory(AppModule(), chatDao, eventDateFormatter))
    private val entryRepository = single { app.repository.EntryRepository(chatDao.get() as app.chat2.ChatDao, eventDateFormatter.get() as app.report.format.EventDateFormatter) }
    /**
     * Shared by nine view models in the map below (sign-in, sign-up, session, timer and password
     * reset among them), so they all work through one AuthRepository.
     */
    private val authRepository = single {
        app.auth2.AuthRepository(
            apiServiceProvider.get() as app.remote.ApiService, appInfo.get() as AppInfo,
            accountDao.get() as app.account.dao.AccountDao, appPreferencesProvider.get() as ApiClient
        )
    }
    /**
     * Feeds RejectedSubFormsViewModel together with rejectedPhotoUploader.
     */
    private val rejectedUrlsSync = single {
        app.forms.sync.RejectedUrlsSync(
            accountDao.get() as app.account.AccountDao, apiServiceProvider.get() as app.remote.ApiService,
            rejectedUrlMapper.get() as app.mapper.rejected.RejectedUrlMapper, rejectedSubFormDao.get() as app.crashreport.RejectedSubFormDao
        )
    }
    /**
     * formDao is cast to four types across the graph: FormDao and ControlDao here, TellaTraDao in
     * formRepository and TransactionRunner in the socket channel. The object getCommandDao()
     * returns must be all of them, or the cast throws when its slot is first used.
     */
    private val formSyncRepository = single {
        app.sync.FormSyncRepository(
            formDao.get() as tellatra.FormDao, reportBlockMapper.get() as mapper.FormMapper, subFormRepository.get() as tellatra.SubFormRepository,
            formDao.get() as tellatra.ControlDao, statusFormatter.get() as converter.DtoConverter, catalogDao.get() as catalog.CatalogDao,
            watermarkDao.get() as watermark.WatermarkDao
        )
    }
    /**
     * Read only by activityFormsSyncer's factory.
     */
    private val activityRepository = single { app.activity.repository.ActivityRepository(database.get() as AppDataBase) }
    /**
     * Same five inputs as selectionSyncer below; only the trailing number (1 here, 0 there)
     * differs, and each slot keeps its own instance.
     */
    private val formSyncer = single(ProviderSwitchFactory(imageDao, watermarkDao, settingsFetcher, sessionHolder, reportFetcher, 1))
    private val selectionSyncer = single(ProviderSwitchFactory(imageDao, watermarkDao, settingsFetcher, sessionHolder, reportFetcher, 0))
    /**
     * Passed as a factory argument, so activityRepository, formSyncRepository and database must
     * stay declared above. The result is shared by the socket channel, activitySyncManager and six
     * view models.
     */
    private val activityFormsSyncer = single(ProviderSwitchFactory(accountDao, apiServiceProvider, activityRepository, formSyncRepository, database, 2))
    private val uploadCaptureHandler = single(ProviderSwitchFactory(sessionHolder, reportFetcher, analyticsFetcher, imageDao, eventHolder, 3))
    private val formsRepository = single(ProviderSwitchFactory(database, accountDao, apiServiceProvider, configFetcher, formSyncRepository, 4))
    /**
     * Used only by CaptureViewModel.
     */
    private val formRepository = single {
        app.network.FormRepository(
            catalogDao.get() as catalog.db.CatalogDao, formDao.get() as tellatra.TellaTraDao, sessionHolder.get() as app.crashreport.SessionHolder,
            reportFetcher.get() as app.crashreport.ReportFetcher, imageDao.get() as app.capture.db.ImageDao,
            analyticsFetcher.get() as app.crashreport.AnalyticsFetcher, watermarkDao.get() as app.watermark.WatermarkDao
        )
    }

    // The answer stores of the form sync: one per kind of captured field.
    private val basicStore = single { captures.BasicAnswerStore(sessionHolder.get() as app.crashreport.SessionHolder) }
    /**
     * SyncTask and UploadTask each serve two stores, told apart by the number (0 or 1). Apart from
     * scannedCodeStore, which goes to CodeViewModel, these stores go only into the formSyncService
     * factory.
     */
    private val metadataStore = single { SyncTask(analyticsFetcher.get(), 0) }
    private val multiCodesStore = single { SyncTask(reportFetcher.get(), 1) }
    /** The stand-alone code scan's codes, kept as Image rows for the code uploader. */
    private val scannedCodeStore = single { app.code.ScannedCodeStore(imageDao.get() as app.capture.db.ImageDao) }
    private val poiStore = single { UploadTask(imageDao.get() as app.capture.db.ImageDao, 0) }
    private val signatureStore = single { UploadTask(imageDao.get() as app.capture.db.ImageDao, 1) }
    /**
     * Reads both imageDao and reportFetcher, unlike the single-input stores above.
     */
    private val codeStore = single { app.form.sync.CodeStore(imageDao.get() as app.capture.db.ImageDao, reportFetcher.get() as app.crashreport.ReportFetcher) }

    /** The local answers of the captured forms (app.coroutine.FormSyncService). */
    val formSyncService: Slot<*> = single(
        MultiFormFactory(
            AppModule(), subFormRepository, configFetcher, settingsFetcher, uploadCaptureHandler, formDao, activityDao,
            basicStore, formSyncer, signatureStore, codeStore, poiStore, selectionSyncer, multiCodesStore, metadataStore, database
        )
    )

    /** The upload of completed forms (app.sync.FormSyncService = SynFormsService): one FormSyncManager. */
    val syncFormsService: Slot<*> = single {
        // Every dependency is fetched with get() here. The first request for syncFormsService
        // therefore builds the network monitor, the socket channel behind it, the form photo
        // uploader and the location provider. Only ActivitySyncManager is deferred behind a
        // Provider and built when FormSyncManager first calls it.
        val db = database.get() as AppDataBase
        app.worker.FormSyncManager(
            accountDao.get() as app.account.AccountDao, configFetcher.get() as app.crashreport.ConfigFetcher,
            settingsFetcher.get() as app.crashreport.SettingsFetcher, data.sync.SyncDataBuilder(db),
            apiServiceProvider.get() as app.remote.ApiService, coroutineScopeProvider.get() as CoroutineScope,
            captureState.get() as network.CaptureState, formPhotoUploader.get() as FormStatusUpdater,
            app.activitylog.ActivityLogSource(db), locationProvider.get() as LocationProvider,
            syncDataAdapter.get() as json.adapters.JsonAdapter<Any>, app.analytics.EventLogger(),
            formSyncService.get() as app.coroutine.FormSyncService, notificationHelper.get() as app.notification.NotificationHelper,
            javax.inject.Provider { activitySyncManager.get() as app.sync3.ActivitySyncManager }
        )
    }

    // --- uploaders ---

    private val formPhotoUploader = single {
        // Read as FormStatusUpdater by FormSyncManager and, through Lazy, as the service's
        // photoStorage; both get this one instance.
        app.upload2.PhotoUploader(application, accountDao.get() as app.account.AccountDao, imageDao.get() as app.capture.db.ImageDao,
            coroutineScopeProvider.get() as CoroutineScope)
    }
    /**
     * This slot and evidencePhotoUploader build the same class from the same inputs in a different
     * argument order, as two separate instances. This one serves CodeViewModel and the service's
     * codeService; the other serves PhotoEvidenceViewModel and s3Storage.
     */
    private val codePhotoUploader = single {
        app.upload.PhotoUploader(application, coroutineScopeProvider.get() as CoroutineScope, accountDao.get() as app.account.AccountDao,
            imageDao.get() as app.capture.db.ImageDao, commandSender.get() as socket.CommandSender, notificationHelper.get() as app.notification.NotificationHelper)
    }
    private val evidencePhotoUploader = single {
        app.upload.PhotoUploader(application, accountDao.get() as app.account.AccountDao, coroutineScopeProvider.get() as CoroutineScope,
            imageDao.get() as app.capture.db.ImageDao, commandSender.get() as socket.CommandSender, notificationHelper.get() as app.notification.NotificationHelper)
    }
    /**
     * DaoModule() is made here at construction and passed along with five slots. The result serves
     * RejectedSubFormsViewModel and the service's rejectedPhotoService.
     */
    private val rejectedPhotoUploader = single(
        ProviderSwitchFactory(DaoModule(), contextHolder, accountDao, coroutineScopeProvider, rejectedSubFormDao, apiServiceProvider)
    )

    // --- the background service's parts ---

    private val locationProvider = single { LocationProvider(application, LocationServices.getFusedLocationProviderClient(application)) }
    /**
     * From here to shakeDetector, each slot is read only by inject(AppService), with two
     * exceptions: captureState, which FormSyncManager also uses, and bleService, which reads
     * bleScanner.
     */
    private val locationEvents = single { LocationEventHolder(application) }
    /**
     * One receiver class, two instances that differ only by the number; the first becomes
     * batteryBroadcast, the second gpsBroadcast.
     */
    private val batteryReceiver = single { SystemStateReceiver(application, 0) }
    private val gpsReceiver = single { SystemStateReceiver(application, 1) }
    private val bluetoothReceiver = single { BluetoothStateReceiver(application) }
    /**
     * Needs the socket channel, so building the network monitor also builds commandSender and
     * everything behind it.
     */
    private val captureState = single {
        network.NetworkStateMonitor(
            application, application.getSystemService(android.telephony.TelephonyManager::class.java),
            application.getSystemService(android.net.ConnectivityManager::class.java),
            application.getSystemService(android.net.wifi.WifiManager::class.java), coroutineScopeProvider.get() as CoroutineScope,
            appPreferencesProvider.get() as ApiClient, commandSender.get() as socket.CommandSender
        )
    }
    private val bleService = single { bluetooth.BleService(application, bleScanner.get() as app.bluetooth.BleScanner) }
    /**
     * Built only when the service first calls shakeManager.get(), because inject() wraps this slot
     * in Lazy.
     */
    private val shakeDetector = single { app.shake.ShakeDetector(application) }

    /** The location the main screen shows. */
    val repositoryProvider: Slot<app.navigation.LocationRepository> = single { app.navigation.LocationRepository(application) }

    /** The activity statuses, the unassigned-activity count and the push token of the service. */
    val activitySyncManager: Slot<*> = single {
        // FormSyncManager reaches this manager only through a Provider, so it is not built as part
        // of syncFormsService.
        app.sync3.ActivitySyncManager(
            database.get() as AppDataBase, activityFormsSyncer.get() as app.activity.forms.ActivityFormsSyncer,
            appPreferencesProvider.get() as ApiClient, apiServiceProvider.get() as app.remote.ApiService
        )
    }

    // --- view models: built anew for each screen, keyed by class ---

    private val viewModels: Map<Class<out ViewModel>, javax.inject.Provider<ViewModel>> = mapOf(
        DeviceInfoViewModel::class.java to vm(TripleFactory(dispatchersProvider, commandSender, appPreferencesProvider, 4)),
        SignOutViewModel::class.java to vm(TripleFactory(dispatchersProvider, database, formSyncService, 5)),
        NotificationViewModel::class.java to vm(TripleFactory(dispatchersProvider, accountDao, appPreferencesProvider, 6)),
        SynFormsViewModel::class.java to vm(TripleFactory(dispatchersProvider, activityFormsSyncer, syncFormsService, 7)),
        ActivityViewModel3::class.java to vm(TripleFactory(dispatchersProvider, activityFormsSyncer, commandSender, 8)),
        ChatListViewModel::class.java to vm(TripleFactory(dispatchersProvider, entryRepository, commandSender, 9)),
        ChatSource::class.java to vm(TripleFactory(dispatchersProvider, entryRepository, commandSender, 10)),
        CodeViewModel::class.java to vm(TripleFactory(dispatchersProvider, scannedCodeStore, codePhotoUploader, 11)),
        CaptureSynFormsViewModel::class.java to vm(TripleFactory(dispatchersProvider, formsRepository, syncFormsService, 12)),
        CapturedFormsViewModel::class.java to vm(TripleFactory(dispatchersProvider, formSyncService, syncFormsService, 13)),
        SyncViewModel::class.java to vm(TripleFactory(dispatchersProvider, formsRepository, commandSender, 14)),
        CapturedViewModel::class.java to vm(TripleFactory(dispatchersProvider, formsRepository, formSyncService, 15)),
        RejectedSubFormsViewModel::class.java to vm(TripleFactory(dispatchersProvider, rejectedUrlsSync, rejectedPhotoUploader, 16)),
        app.command.PhotoEvidenceViewModel::class.java to vm {
            // A new SubmissionRepository is built for every PhotoEvidenceViewModel, over the
            // shared ImageDao; the uploader is the shared evidence instance.
            app.command.PhotoEvidenceViewModel(dispatchersProvider.get() as dispatchers.AppDispatchers,
                app.records.SubmissionRepository(imageDao.get() as app.capture.db.ImageDao), evidencePhotoUploader.get() as FormStatusUpdater)
        },
        SubFormViewModel::class.java to vm(TripleFactory(dispatchersProvider, formsRepository, formSyncService, 17)),
        ChatViewModel::class.java to vm(ProviderSwitchFactory(dispatchersProvider, chatRepository, commandSender, appPreferencesProvider, notificationHelper, 5)),
        CaptureViewModel::class.java to vm(ProviderSwitchFactory(dispatchersProvider, formsRepository, formRepository, formSyncService, appPreferencesProvider, 6)),
        ChatUseCase::class.java to vm(RepositoryFactory(dispatchersProvider, authRepository, 1)),
        FoliosViewModel::class.java to vm(RepositoryFactory(dispatchersProvider, folioRepository, 2)),
        ActivityViewModel::class.java to vm(RepositoryFactory(dispatchersProvider, activityFormsSyncer, 3)),
        ActivityViewModel2::class.java to vm(RepositoryFactory(activityFormsSyncer, dispatchersProvider, 4)),
        FormViewModel::class.java to vm(RepositoryFactory(dispatchersProvider, formsRepository, 5)),
        DataViewModel::class.java to vm(RepositoryFactory(dispatchersProvider, activityFormsSyncer, 6)),
        SessionViewModel::class.java to vm(RepositoryFactory(dispatchersProvider, authRepository, 8)),
        AliasSignInViewModel::class.java to vm(RepositoryFactory(dispatchersProvider, authRepository, 9)),
        ProviderSignInViewModel::class.java to vm(RepositoryFactory(dispatchersProvider, authRepository, 10)),
        SignUpViewModel::class.java to vm(RepositoryFactory(dispatchersProvider, authRepository, 11)),
        SignUpUseCase::class.java to vm(RepositoryFactory(dispatchersProvider, authRepository, 12)),
        LoginSessionViewModel::class.java to vm(RepositoryFactory(dispatchersProvider, authRepository, 13)),
        TimerViewModel::class.java to vm(RepositoryFactory(dispatchersProvider, authRepository, 14)),
        PasswordResetViewModel::class.java to vm(RepositoryFactory(dispatchersProvider, authRepository, 15)),
        CatalogCacheViewModel::class.java to vm(RepositoryFactory(dispatchersProvider, evidenceRepository, 16)),
        app.dispatch.GatherViewModel::class.java to vm { app.dispatch.GatherViewModel(dispatchersProvider.get() as dispatchers.AppDispatchers, database.get() as androidx.room.RoomDatabase) },
        RouteViewModel::class.java to vm { RouteViewModel(activityFormsSyncer.get() as app.activity.forms.ActivityFormsSyncer, dispatchersProvider.get() as dispatchers.AppDispatchers) },
        ResendTimerViewModel::class.java to vm { ResendTimerViewModel(dispatchersProvider.get() as dispatchers.AppDispatchers) },
        SosViewModel::class.java to vm {
            // Asking for this view model builds commandSender if nothing has built it yet.
            SosViewModel(dispatchersProvider.get() as dispatchers.AppDispatchers, commandSender.get() as socket.CommandSender,
                appPreferencesProvider.get() as ApiClient, formSyncService.get() as app.coroutine.FormSyncService)
        },
    )

    /**
     * Built once over the map, so every screen gets the same factory and the same providers.
     */
    private val viewModelFactory = single { ViewModelFactory(viewModels) }

    /** The factory every screen builds its view models with. */
    fun viewModelFactory(): ViewModelFactory = viewModelFactory.get() as ViewModelFactory

    /**
     * The same factory as viewModelFactory(), under the name some callers use.
     */
    fun factory(): ViewModelFactory = viewModelFactory()

    // --- the components the screens ask for: all are this graph ---

    /** The graph as MainActivity reads it (appPreferencesProvider, repositoryProvider, coroutineScopeProvider). */
    val primary: App get() = this

    /**
     * Every accessor from here to fragmentComponentBuilder returns this graph. Whichever one a
     * screen calls, it reads the same slots and shares their instances.
     */
    fun appComponent(): App = this
    fun presentationComponent(): App = this
    fun authComponent(): App = this
    fun screenComponent(): App = this
    fun mapScreen(): App = this
    fun sessionComponent(): App = this
    fun uiComponent(): App = this
    fun viewModelComponent(): App = this
    fun viewModelFactoryComponent(): App = this
    fun formsComponent(): App = this
    fun fragmentComponent(): App = this
    fun fragmentComponentBuilder(): App = this

    /** The graph's long-lived services, as the point-of-interest map takes them (singletonComponent). */
    val socketServiceProvider: javax.inject.Provider<socket.CommandSender> get() = javax.inject.Provider { commandSender.get() as socket.CommandSender }
    /**
     * Each of these providers re-reads its slot on every call. As the slots are single, every call
     * returns the same object, and the first call builds it.
     */
    val locationServiceProvider: javax.inject.Provider<LocationProvider> get() = javax.inject.Provider { locationProvider.get() as LocationProvider }
    val notifyProvider: javax.inject.Provider<app.notification.NotificationHelper> get() = javax.inject.Provider { notificationHelper.get() as app.notification.NotificationHelper }
    /**
     * More names for this graph; only i() returns something else, a Builder.
     */
    fun build(): App = this
    fun create(): App = this
    fun core2(): App = this
    fun C(): App = this
    fun i(): Builder = Builder()
    fun dependencies(): App = this
    val singletonComponent: App get() = this

    /** The dispatchers, typed (SettingsFragment). */
    val dispatcherProvider: javax.inject.Provider<dispatchers.AppDispatchers>
        get() = javax.inject.Provider { dispatchersProvider.get() as dispatchers.AppDispatchers }

    /** The signed-in user's settings store (the chat screens). */
    fun sessionProvider(): Slot<ApiClient> = appPreferencesProvider

    /** The graph as a builder of the view-model factory: component().factory().build(). */
    fun component(): Builder = Builder()
    /**
     * Each call makes a new Builder, which holds no state: every build-style method on it returns
     * the one shared ViewModelFactory.
     */
    fun factoryComponent(): Builder = Builder()
    fun viewModelFactories(): Builder = Builder()

    /**
     * Inner, so its methods can reach the enclosing graph's viewModelFactory(). factory() and
     * dependencies() return the builder itself, so calls can chain.
     */
    inner class Builder {
        fun factory(): Builder = this
        fun build(): ViewModelFactory = viewModelFactory()
        fun create(): ViewModelFactory = viewModelFactory()
        fun a(): ViewModelFactory = viewModelFactory()
        fun dependencies(): Builder = this
        fun provide(): ViewModelFactory = viewModelFactory()
    }

    /**
     * AuthActivity and SplashActivity get the same shared factory, set directly into their fields.
     */
    fun inject(activity: AuthActivity) {
        activity.viewModelFactory = viewModelFactory()
    }

    fun inject(activity: SplashActivity) {
        activity.factory = viewModelFactory()
    }

    /**
     * Fields set with get() are built now, which through captureState and syncFormsService brings
     * in the socket channel, the network monitor and FormSyncManager. The four uploaders and the
     * shake detector are wrapped in Lazy and built on first use.
     */
    fun inject(service: AppService) {
        service.locationService = locationProvider.get() as LocationProvider
        service.arService = locationEvents.get() as LocationEventHolder
        service.socketService = commandSender.get() as socket.CommandSender
        service.preferences = appPreferencesProvider.get() as ApiClient
        service.notify = notificationHelper.get() as app.notification.NotificationHelper
        // lazy() casts to FormStatusUpdater at the first get(), so each uploader slot must build
        // an object of that type or that call throws ClassCastException.
        service.photoStorage = lazy(formPhotoUploader)
        service.s3Storage = lazy(evidencePhotoUploader)
        service.rejectedPhotoService = lazy(rejectedPhotoUploader)
        service.codeService = lazy(codePhotoUploader)
        service.dispatcher = dispatchersProvider.get() as dispatchers.AppDispatchers
        service.batteryBroadcast = batteryReceiver.get() as app.receiver.EventHandler
        service.bluetoothBroadcast = bluetoothReceiver.get() as app.receiver.EventHandler
        service.gpsBroadcast = gpsReceiver.get() as app.receiver.EventHandler
        service.connection = captureState.get() as network.CaptureState
        service.synFormsService = syncFormsService.get() as forms.FormSyncService
        service.bleService = bleService.get() as bluetooth.BleService
        // A dagger.Lazy made from a lambda; the detector is built on the service's first get().
        service.shakeManager = Lazy { shakeDetector.get() as app.shake.ShakeDetector }
    }

    /**
     * Each get() on the returned Lazy goes back to the slot, which hands out its one instance.
     */
    @Suppress("UNCHECKED_CAST")
    private fun lazy(slot: Slot<*>): Lazy<FormStatusUpdater> = Lazy { slot.get() as FormStatusUpdater }

    /**
     * One slot of the graph. A single slot builds its instance on the first get() (under a lock) and
     * hands out that instance afterwards; a plain slot builds anew on each get().
     */
    class Slot<T : Any>(private val build: () -> T, private val once: Boolean) : fd.d_2<Any>, ProviderRef {
        /**
         * Volatile, so a thread that takes the lock-free path below sees a fully built instance
         * once another thread has stored it.
         */
        @Volatile
        private var instance: T? = null

        /**
         * Double-checked: a stored instance returns without locking. Otherwise the re-check under
         * the lock makes a second thread that raced in take the first thread's instance instead of
         * building its own.
         */
        override fun get(): T {
            // A plain slot never stores its result, so each call builds a new object.
            if (!once) return build()
            instance?.let { return it }
            return synchronized(this) { instance ?: build().also { instance = it } }
        }
    }

    /**
     * Every slot in this graph is created through the two single() overloads, so every one of them
     * builds once.
     */
    private fun <T : Any> single(build: () -> T): Slot<T> = Slot(build, true)

    /**
     * The factory is asked once, on the slot's first get(); the !! throws NullPointerException
     * there if the factory returns null.
     */
    private fun single(factory: javax.inject.Provider<*>): Slot<Any> = Slot({ factory.get()!! }, true)

    /**
     * No Slot is involved here: the provider goes to the factory on every request.
     */
    private fun vm(factory: javax.inject.Provider<*>): javax.inject.Provider<ViewModel> =
        javax.inject.Provider { factory.get() as ViewModel }

    /**
     * The lambda runs on each request and builds a new view model.
     */
    private fun vm(build: () -> ViewModel): javax.inject.Provider<ViewModel> = javax.inject.Provider { build() }

    companion object {
        /**
         * The Room database file name. A different name opens a different, initially empty file
         * and leaves the old data where it is.
         */
        const val DATABASE_NAME = "gather.db"
    }
}
