/*
 * Assembles a FormSyncService from fifteen provider references, resolving each one on every get()
 * call and casting the result to the type the service expects. The casts go by position, not by
 * the property names: for example the provider held as subFormDao must yield a SubFormRepository,
 * and the one held as capturedFormDao must yield a ConfigFetcher. Nothing is cached here, so
 * whether repeated calls share instances rests on the providers. A provider yielding another type
 * makes get() fail with ClassCastException before the service is built.
 */
package app.di4

import api.ResponseHandler
import app.activity.db.ActivityDao
import app.coroutine.FormSyncService
import app.coroutine2.AppDatabase
import app.crashreport.ConfigFetcher
import app.crashreport.SettingsFetcher
import app.storage.queries.UploadCaptureHandler
import app.module.AppModule
import app.inject.DependencyProvider
import app.inject.ProviderRef
import tellatra.FormDao
import tellatra.SubFormRepository

class MultiFormFactory(
    appModule: AppModule,
    private val subFormDao: ProviderRef,
    private val capturedFormDao: ProviderRef,
    private val capturedSubFormDao: ProviderRef,
    private val capturedSubFormFactory: ProviderRef,
    private val formDao: ProviderRef,
    private val activityDao: ProviderRef,
    private val basicControlsStore: ProviderRef,
    private val photoStore: ProviderRef,
    private val signatureStore: ProviderRef,
    private val codesStore: ProviderRef,
    private val poiStore: ProviderRef,
    private val multiPhotoStore: ProviderRef,
    private val multiCodesStore: ProviderRef,
    private val metadataStore: ProviderRef,
    private val database: ProviderRef
) : DependencyProvider {
    override fun get(): Any {
        val formsDao = subFormDao.get() as SubFormRepository
        val capturedDao = capturedFormDao.get() as ConfigFetcher
        val basicDao = capturedSubFormDao.get() as SettingsFetcher
        val basicInterface = capturedSubFormFactory.get() as UploadCaptureHandler
        val formsDb = formDao.get() as FormDao
        val activityDb = activityDao.get() as ActivityDao
        val deviceStore = basicControlsStore.get() as ResponseHandler
        // From here each local shadows the constructor property of the same name; the right-hand
        // side still reads the property, because a local is not in scope within its own
        // initializer.
        val photoStore = photoStore.get() as ResponseHandler
        val signatureStore = signatureStore.get() as ResponseHandler
        val codesStore = codesStore.get() as ResponseHandler
        val poiStore = poiStore.get() as ResponseHandler
        val multiPhotoStore = multiPhotoStore.get() as ResponseHandler
        val multiCodesStore = multiCodesStore.get() as ResponseHandler
        val metadataStore = metadataStore.get() as ResponseHandler
        val db = database.get() as AppDatabase
        // The argument order differs from the resolution order: formsDb and activityDb come first,
        // then formsDao, the two fetchers and the upload handler, then the eight ResponseHandler
        // stores in the order they were read, with db last.
        return FormSyncService(formsDb, activityDb, formsDao, capturedDao, basicDao, basicInterface, deviceStore, photoStore, signatureStore, codesStore, poiStore, multiPhotoStore, multiCodesStore, metadataStore, db)
    }
}
