package app.coroutine2

/** The app's Room database under the name the repositories use. */
typealias AppDatabase = com.solbeno.data.source.local.db.AppDataBase
