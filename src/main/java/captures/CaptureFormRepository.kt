package captures

import androidx.room.RoomDatabase
import androidx.room.util.performSuspending
import app.activity.cache.ActivityCache
import app.capture.db.CaptureDao
import app.crashreport.CodeQuery
import app.crashreport.ResponseByIdQuery
import app.crashreport.SessionHolder
import entities2.BasicEntity

/**
 * The Basic DAO (answers of basic controls) as its Kotlin callers see it; SessionHolder (its Room implementation)
 * implements it.
 */
interface CaptureFormRepository {
    val database: RoomDatabase get() = (this as SessionHolder).store

    val basicInsertAdapter: ActivityCache get() = (this as SessionHolder).cache

    /** Inserts or replaces the answers. */
    suspend fun insert(answers: List<BasicEntity>) {
        performSuspending(database, false, true) { connection -> basicInsertAdapter.write(connection, answers) }
    }

    /** The answer of control [id] in capture [captureId] (any sub-form); null when there is none. */
    suspend fun getAnswerById(id: Long, captureId: String): BasicEntity? =
        performSuspending(database, true, false, CaptureDao(id, captureId, 1)) as BasicEntity?

    suspend fun getControlElement(captureId: String, id: Long): BasicEntity? = getAnswerById(id, captureId)

    /** The answer of control [id] of sub-form [subFormId] in one capture and repeater subgroup. */
    suspend fun getAnswer(id: Long, subFormId: Long, captureId: String, repeaterSubGroupId: String): BasicEntity? =
        performSuspending(database, true, false, ResponseByIdQuery(id, subFormId, captureId, repeaterSubGroupId))

    /** Every answer of sub-form [subFormId] in one capture and repeater subgroup. */
    @Suppress("UNCHECKED_CAST")
    suspend fun getFormsUpload(captureId: String, repeaterSubGroupId: String, subFormId: Long): List<BasicEntity> =
        performSuspending(database, true, false, CodeQuery(subFormId, 0, captureId, repeaterSubGroupId)) as List<BasicEntity>

    /** Deletes the answers of sub-form [subFormId] in capture [captureId]; returns the rows removed. */
    suspend fun deleteAnswers(captureId: String, subFormId: Long): Int =
        performSuspending(database, false, true, CaptureDao(subFormId, captureId, 2)) as Int
}
