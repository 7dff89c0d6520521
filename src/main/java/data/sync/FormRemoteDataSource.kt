package data.sync

import app.forms3.CapturedSubFormEntity

/** Builds the upload payload (a com.solbeno.data.source.remote.models.sync.Data) of a captured sub-form; null while it can't be built yet. */
interface FormRemoteDataSource {
    suspend fun buildSyncData(subForm: CapturedSubFormEntity): Any?
}
