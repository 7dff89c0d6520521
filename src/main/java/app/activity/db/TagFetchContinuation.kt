/*
 * Passes the DAO and ids to LocaleUtils.process, suspending until it returns.
 */
package app.activity.db

import app.support.LocaleUtils

suspend fun fetchTags(dao: ActivityDao, ids: List<Long>): Unit {
    LocaleUtils.process(dao, ids)
}
