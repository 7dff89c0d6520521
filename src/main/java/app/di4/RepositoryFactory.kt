/*
 * Maps a caseIndex set at construction to one of seventeen branches, each reading both provider
 * slots, casting them and passing them to the class that branch returns. Most branches expect an
 * AppDispatchers in the first slot and a repository or syncer in the second. Branches 0 and 4 use
 * other layouts, so providers must be wired to match the chosen index. Nothing is cached, so both
 * slots are resolved again on every get().
 */
package app.di4

import app.activity.ActivityViewModel
import app.activity.ActivityViewModel2
import app.activity.ActivityViewModel3
import app.activity.DataViewModel
import app.activity.FormViewModel
import app.auth.AliasSignInViewModel
import app.auth.ProviderSignInViewModel
import app.auth.SessionViewModel
import app.auth.SignUpUseCase
import app.auth.SignUpViewModel
import app.catalog.cache.CatalogCacheViewModel
import app.chat2.ChatDao
import app.command.ChatUseCase
import app.command.FoliosViewModel
import app.folio.sync.FolioRepository
import app.forms.sync.FormsRepository
import app.login.SessionViewModel as LoginSessionViewModel
import app.login.TimerViewModel
import app.module.AppModule
import app.report.format.EventDateFormatter
import app.activity.forms.ActivityFormsSyncer
import app.repository.ChatRepository
import catalog.EvidenceRepository
import app.inject.ProviderRef
import app.inject.DependencyProvider
import app.auth.repository.AuthRepository
import resetpassword.PasswordResetViewModel
import app.dispatchers.AppDispatchers

// Builds one of several bindings, selected by caseIndex.
class RepositoryFactory(
    private val firstProvider: ProviderRef,
    private val secondProvider: ProviderRef,
    private val caseIndex: Int,
) : DependencyProvider {

    /**
     * The AppModule argument is discarded and caseIndex is set to 0, so an instance made this way
     * always yields a ChatRepository built from a ChatDao and an EventDateFormatter.
     */
    constructor(
        appModule: AppModule,
        firstProvider: ProviderRef,
        secondProvider: ProviderRef,
    ) : this(firstProvider, secondProvider, 0)

    /**
     * Every call takes the same branch because caseIndex never changes. Each cast fails with
     * ClassCastException if its provider yields another type.
     */
    override fun get(): Any {
        return when(caseIndex) {
            0 -> {
                val dao = firstProvider.get() as ChatDao
                val mapper = secondProvider.get() as EventDateFormatter
                ChatRepository(dao, mapper)
            }
            1 -> {
                val dispatchers = firstProvider.get() as AppDispatchers
                val api1 = secondProvider.get() as AuthRepository
                ChatUseCase()
            }
            2 -> {
                val dispatchers = firstProvider.get() as AppDispatchers
                val repo = secondProvider.get() as FolioRepository
                FoliosViewModel(dispatchers, repo)
            }
            3 -> {
                val dispatchers = firstProvider.get() as AppDispatchers
                val dao3 = secondProvider.get() as ActivityFormsSyncer
                // ActivityViewModel takes the syncer before the dispatchers, the reverse of the
                // slot order in which this branch reads them.
                ActivityViewModel(dao3, dispatchers)
            }
            4 -> {
                // Unlike cases 3, 6 and 7, this branch reads the ActivityFormsSyncer from the
                // first slot and the dispatchers from the second. Providers wired for those cases
                // would therefore fail the casts here, even though the constructor again takes the
                // syncer first.
                val dao3 = firstProvider.get() as ActivityFormsSyncer
                val dispatchers = secondProvider.get() as AppDispatchers
                ActivityViewModel2(dao3, dispatchers)
            }
            5 -> {
                val dispatchers = firstProvider.get() as AppDispatchers
                val forms = secondProvider.get() as FormsRepository
                FormViewModel(dispatchers, forms)
            }
            6 -> {
                val dispatchers = firstProvider.get() as AppDispatchers
                val dao3 = secondProvider.get() as ActivityFormsSyncer
                DataViewModel(dao3, dispatchers)
            }
            7 -> {
                val dispatchers = firstProvider.get() as AppDispatchers
                val dao3 = secondProvider.get() as ActivityFormsSyncer
                ActivityViewModel3(dao3, dispatchers)
            }
            8 -> {
                val dispatchers = firstProvider.get() as AppDispatchers
                val repo = secondProvider.get() as AuthRepository
                // Cases 8 to 15 share one shape: AppDispatchers from the first slot and
                // AuthRepository from the second, passed in that order. Only the class built
                // differs, so the same two providers serve any of these indices.
                SessionViewModel(dispatchers, repo)
            }
            9 -> {
                val dispatchers = firstProvider.get() as AppDispatchers
                val repo = secondProvider.get() as AuthRepository
                AliasSignInViewModel(dispatchers, repo)
            }
            10 -> {
                val dispatchers = firstProvider.get() as AppDispatchers
                val repository = secondProvider.get() as AuthRepository
                ProviderSignInViewModel(dispatchers, repository)
            }
            11 -> {
                val dispatchers = firstProvider.get() as AppDispatchers
                val repository = secondProvider.get() as AuthRepository
                SignUpViewModel(dispatchers, repository)
            }
            12 -> {
                val dispatchers = firstProvider.get() as AppDispatchers
                val repository = secondProvider.get() as AuthRepository
                SignUpUseCase(dispatchers, repository)
            }
            13 -> {
                val dispatchers = firstProvider.get() as AppDispatchers
                val repo = secondProvider.get() as AuthRepository
                LoginSessionViewModel(dispatchers, repo)
            }
            14 -> {
                val dispatchers = firstProvider.get() as AppDispatchers
                val repo = secondProvider.get() as AuthRepository
                TimerViewModel(dispatchers, repo)
            }
            15 -> {
                val dispatchers = firstProvider.get() as AppDispatchers
                val repo = secondProvider.get() as AuthRepository
                PasswordResetViewModel(dispatchers, repo)
            }
            else -> {
                // Every caseIndex outside 0 to 15, such as 16 or -1, falls through to this branch
                // and builds a CatalogCacheViewModel from the dispatchers and an
                // EvidenceRepository.
                val dispatchers = firstProvider.get() as AppDispatchers
                val api1 = secondProvider.get() as EvidenceRepository

                CatalogCacheViewModel(dispatchers, api1)
            }
        }
    }
}
