package app.activity.repository

import com.solbeno.data.source.local.db.AppDataBase

/** The activities kept on the device; built by the dependency graph. */
class ActivityRepository(
    val db: AppDataBase
)
