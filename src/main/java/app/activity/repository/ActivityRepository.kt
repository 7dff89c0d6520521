/*
 * Stores activity downloads on the device and reads them back for the list, map, detail and form
 * screens. Every query runs through read or write, which call Room's performSuspending on db: read
 * is read-only with no transaction, and write runs inside a transaction. syncActivityData reads
 * the current local statuses first and then, in one write, drops unsent assigned rows, upserts
 * each sent activity and replaces its forms, references, tags and the routes. Queries go through
 * the activities and capturedForms helpers. Both splice a WHERE clause into fixed SQL, bind each
 * argument as text and turn unparseable dates into the current time.
 */
package app.activity.repository

import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import app.activity.db.ActivityDao
import app.activity.entity.ActivityEntity
import app.activity.model.ActivityDetailUi
import app.activity.model.ActivityMapUi
import app.activity.model.CompletedActivityUi
import app.activity.model.PendingActivityUi
import app.forms3.CapturedFormEntity
import app.mapping.EntityMappers
import com.solbeno.data.source.local.db.AppDataBase
import com.solbeno.data.source.remote.models.activities.ActivityDTO
import com.solbeno.data.source.remote.models.activities.ActivityDataDTO
import com.solbeno.data.source.remote.models.activities.ActivityFormDTO
import com.solbeno.data.source.remote.models.activities.ReferencesDTO
import com.solbeno.domain.models.forms.FormStatus
import converters.DateTimeConverter
import java.time.LocalDateTime
import ui.chip.ChipUi
import java.time.format.DateTimeFormatter

/**
 * The activities kept on the device (tables Activity, ActivityForm, ActivityReferences,
 * ActivityTags, ActivityRoute and the CapturedForm rows of each activity); built by the dependency
 * graph. Local activityStatus: -1 assigned, 0 in progress, 1 done.
 */
class ActivityRepository(
    val db: AppDataBase
) {
    /**
     * Built over the same database. Used for the activity insert adapter, the tag lookup and the
     * group count in records.
     */
    val dao = ActivityDao(db)

    /** Builds the list rows of the activity queries. */
    val mapper = RecordMapper

    /**
     * Turns each tag into its string form before EntityMappers builds the list row.
     */
    object RecordMapper {
        fun toEntityRecord(hasSubPlan: Boolean, tags: List<Any>, entity: ActivityEntity): ActivityRecord =
            EntityMappers.buildEntityRecord(hasSubPlan, tags.map { it.toString() }, entity)
    }

    // ---------------------------------------------------------------------------
    // Download (ACTSER)
    // ---------------------------------------------------------------------------

    /**
     * Stores what the platform sent: each activity with its forms, references and tags, and the
     * routes. A stored activity keeps its local status; assigned activities the platform no
     * longer sends are removed.
     */
    suspend fun syncActivityData(data: ActivityDataDTO) {
        // Ids in this download; any stored assigned activity not among them is deleted below.
        val received = data.activities.map { it.id }
        // Read before the write starts, so each resent activity keeps its local status: stored id
        // 7 with status 0 is stored again with 0, while a new id gets -1.
        val local = statuses()
        write { connection ->
            connection.prepare("SELECT id FROM Activity WHERE activityStatus = -1").use { st ->
                val dropped = ArrayList<Long>()
                // Only assigned rows (-1) are candidates, so in-progress and done activities stay
                // even when the platform stops sending them.
                while (st.step()) st.getLong(0).takeIf { it !in received }?.let(dropped::add)
                dropped
            }.forEach { id ->
                for (table in listOf("Activity" to "id", "ActivityForm" to "activityId", "ActivityReferences" to "activityId", "ActivityTags" to "activityId")) {
                    // Table and column names come from the fixed list above, and only the id is
                    // bound. The dropped id's rows go from Activity, ActivityForm,
                    // ActivityReferences and ActivityTags; CapturedForm is not touched.
                    connection.prepare("DELETE FROM `${table.first}` WHERE `${table.second}` = ?").use { it.bindLong(1, id); it.step() }
                }
            }
            data.activities.forEach { activity ->
                val entity = activity.toEntity(local[activity.id] ?: -1)
                dao.getActivityInsertAdapter().insert(connection, entity)
                // Forms and references are deleted and reinserted, so any the platform no longer
                // lists for this activity disappear.
                connection.prepare("DELETE FROM ActivityForm WHERE activityId = ?").use { it.bindLong(1, activity.id); it.step() }
                // A fresh statement is prepared for each form and closed by insertForm's use
                // block.
                activity.forms.forEach { form -> insertForm(connection.prepare("INSERT OR REPLACE INTO `ActivityForm` (`formId`,`activityId`,`profileId`) VALUES (?,?,?)"), activity.id, form) }
                connection.prepare("DELETE FROM ActivityReferences WHERE activityId = ?").use { it.bindLong(1, activity.id); it.step() }
                activity.references.forEach { reference -> insertReference(connection.prepare("INSERT OR REPLACE INTO `ActivityReferences` (`id`,`activityId`,`value`,`key`) VALUES (?,?,?,?)"), activity.id, reference) }
                connection.prepare("INSERT OR REPLACE INTO `ActivityTags` (`activityId`,`tags`) VALUES (?,?)").use {
                    it.bindLong(1, activity.id)
                    // All tags are stored in one comma-joined row. tags() and loadFilterChips
                    // split on commas, so a tag that itself contains a comma comes back as
                    // separate tags.
                    it.bindText(2, activity.tags.joinToString(","))
                    it.step()
                }
            }
            // Routes are replaced wholesale on every sync.
            connection.prepare("DELETE FROM ActivityRoute").use { it.step() }
            data.polylines.forEach { route ->
                connection.prepare("INSERT OR REPLACE INTO `ActivityRoute` (`route`) VALUES (?)").use { it.bindText(1, route); it.step() }
            }
        }
    }

    /**
     * A null profileId is stored as 0.
     */
    private fun insertForm(statement: SQLiteStatement, activityId: Long, form: ActivityFormDTO) = statement.use {
        it.bindLong(1, form.id)
        it.bindLong(2, activityId)
        it.bindLong(3, form.profileId ?: 0L)
        it.step()
    }

    private fun insertReference(statement: SQLiteStatement, activityId: Long, reference: ReferencesDTO) = statement.use {
        it.bindLong(1, reference.id)
        it.bindLong(2, activityId)
        it.bindText(3, reference.value)
        it.bindText(4, reference.key)
        it.step()
    }

    /**
     * The platform's status goes to platformActivityStatus and the local one to activityStatus.
     * Dates that fail to parse become the current time through parseDate.
     */
    private fun ActivityDTO.toEntity(localStatus: Int) = ActivityEntity(
        id = id,
        assignedDate = parseDate(assignedDate),
        group = group,
        longitude = longitude,
        latitude = latitude,
        creationDate = parseDate(creationDate),
        order = order,
        activityStatus = localStatus,
        platformActivityStatus = activityStatus.toInt(),
        address = address,
        internalId = internalId,
        description = description,
        name = name,
    )

    /** The stored activities, as the platform describes them (the answer of a download without data). */
    suspend fun loadCapturedFormRows(): List<ActivityDTO>? = read { connection ->
        activities(connection, "1 = 1").map { entity ->
            val forms = connection.prepare("SELECT formId, profileId FROM ActivityForm WHERE activityId = ?").use { st ->
                st.bindLong(1, entity.id)
                // "1 = 1" in the call above selects every stored activity. Each form row is
                // rebuilt with an empty name and the activity's own id.
                val rows = ArrayList<ActivityFormDTO>()
                while (st.step()) rows.add(ActivityFormDTO(st.getLong(0), entity.id, "", st.getLong(1)))
                rows
            }
            val references = connection.prepare("SELECT id, value, `key` FROM ActivityReferences WHERE activityId = ?").use { st ->
                st.bindLong(1, entity.id)
                val rows = ArrayList<ReferencesDTO>()
                // References are rebuilt from the stored id, value and key, under this activity's
                // id.
                while (st.step()) rows.add(ReferencesDTO(st.getLong(0), entity.id, st.getText(1), st.getText(2)))
                rows
            }
            // The form ids also fill the DTO's id list. Dates are formatted back with
            // DateTimeConverter, and the status sent back is the platform's, not the local one.
            ActivityDTO(
                entity.id, DateTimeConverter.format(entity.assignedDate), entity.group, entity.longitude,
                entity.latitude, forms.map { it.id }, tags(connection, entity.id), forms, references,
                DateTimeConverter.format(entity.creationDate), entity.order, entity.platformActivityStatus.toLong(),
                0L, entity.address, entity.internalId, entity.description, entity.name,
            )
        }
    }

    // ---------------------------------------------------------------------------
    // Lists
    // ---------------------------------------------------------------------------

    /** The assigned activities (not started yet), by group and order. */
    /** The capture id of activity [activityId]'s captured form ("" when it has none): where its answers are kept. */
    suspend fun loadFormTitle(activityId: Long): String = read { connection ->
        capturedForms(connection, "activityId = ?", activityId.toString()).firstOrNull()?.captureId.orEmpty()
    }

    /**
     * Rows come back sorted by group and then order, from the activities helper.
     */
    suspend fun loadAssignedActivities(): List<ActivityRecord> = records("activityStatus = -1")

    /** The assigned activities whose name, address or description contains [text]. */
    suspend fun searchAssignedActivities(text: String): List<ActivityRecord> =
        records("activityStatus = -1 AND (name LIKE ? OR address LIKE ? OR description LIKE ?)", "%$text%", "%$text%", "%$text%")

    /**
     * Tags come through the dao outside the read block, so each row costs one extra lookup after
     * the activity query.
     */
    private suspend fun records(where: String, vararg args: String): List<ActivityRecord> {
        val entities = read { activities(it, where, *args) }
        return entities.map { entity ->
            val tags = dao.getActivityTags(entity.id)?.tags ?: emptyList()
            // hasSubPlan is true when fetchActivityIdentity returns more than 1 for the activity's
            // group.
            mapper.toEntityRecord(dao.fetchActivityIdentity(entity.group) > 1, tags, entity)
        }
    }

    /** The activities in progress with the capture started for each (the pending tab). */
    suspend fun getAll(): List<PendingActivityUi> = pending("")

    /** The pending activities whose name, address or form name contains [query]. */
    suspend fun search(query: String): List<PendingActivityUi> = pending(query)

    /**
     * Takes every unsent capture linked to an activity, newest first, and keeps it only when that
     * activity is in progress (0). An activity with two unsent captures therefore yields two rows.
     */
    private suspend fun pending(query: String): List<PendingActivityUi> = read { connection ->
        val captures = capturedForms(connection, "activityId > 0 AND status <> ?", FormStatus.SENT.name)
        captures.mapNotNull { capture ->
            val entity = activities(connection, "id = ? AND activityStatus = 0", capture.activityId.toString()).firstOrNull()
            entity?.let { EntityMappers.buildFormRecord(capture, it) }
        }.filter {
            // A blank query keeps every row; otherwise the name, address or form name must contain
            // it, ignoring case.
            query.isBlank() || listOf(it.name, it.address, it.formName).any { text -> text.contains(query, ignoreCase = true) }
        }
    }

    /** The finished activities with the state of their capture (the completed tab). */
    suspend fun loadCompletedActivities(): List<CompletedActivityUi> = read { connection ->
        activities(connection, "activityStatus = 1").mapNotNull { entity ->
            val capture = capturedForms(connection, "activityId = ?", entity.id.toString()).firstOrNull() ?: return@mapNotNull null
            // An activity is listed only when it has a capture, and status and counts come from
            // the newest one, because capturedForms orders by captureStartDate descending.
            CompletedActivityUi(
                id = entity.id,
                name = entity.name,
                address = entity.address,
                status = capture.status,
                order = entity.order,
                assignedDate = DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm").format(entity.assignedDate),
                captureId = capture.captureId,
                sent = capture.quantityCaptured,
                total = capture.total,
            )
        }
    }

    /** The filter chips: each tag of the assigned activities (type 0) and each reference as "key:value" (type 1). */
    suspend fun loadFilterChips(): List<ChipUi> = read { connection ->
        val tags = connection.prepare("SELECT t.tags FROM ActivityTags t JOIN Activity a ON a.id = t.activityId WHERE a.activityStatus = -1").use { st ->
            val values = LinkedHashSet<String>()
            // The LinkedHashSet drops duplicate tags across activities and keeps first-seen order;
            // blank pieces between commas are skipped.
            while (st.step()) values.addAll(st.getText(0).split(",").filter { it.isNotBlank() })
            values
        }
        val references = connection.prepare("SELECT DISTINCT r.`key`, r.value FROM ActivityReferences r JOIN Activity a ON a.id = r.activityId WHERE a.activityStatus = -1").use { st ->
            val values = ArrayList<String>()
            // Only distinct key and value pairs from assigned activities are kept, each joined as
            // "key:value".
            while (st.step()) values.add(st.getText(0) + ":" + st.getText(1))
            values
        }
        // Chip ids follow on from the tag ids: 3 tags and 2 references give tag chips 0, 1 and 2
        // and reference chips 3 and 4.
        tags.mapIndexed { index, tag -> ChipUi(index.toLong(), tag, false, 0) } +
            references.mapIndexed { index, reference -> ChipUi((tags.size + index).toLong(), reference, false, 1) }
    }

    // ---------------------------------------------------------------------------
    // Map and detail
    // ---------------------------------------------------------------------------

    /** The encoded polylines of the routes. */
    suspend fun loadEncodedPolylines(): List<String> = read { connection ->
        connection.prepare("SELECT route FROM ActivityRoute").use { st ->
            val routes = ArrayList<String>()
            // There is no ORDER BY, so routes come back in whatever order the query returns them.
            while (st.step()) routes.add(st.getText(0))
            routes
        }
    }

    /** The activities not yet done as map cards, by group and order; the position is the card's place. */
    suspend fun loadRouteNames(): List<ActivityMapUi> = read { connection ->
        activities(connection, "activityStatus <> 1").mapIndexed { index, entity ->
            ActivityMapUi(
                id = entity.id,
                name = entity.name,
                address = entity.address,
                order = entity.order,
                assignedDate = DateTimeConverter.format(entity.assignedDate),
                latitude = entity.latitude,
                longitude = entity.longitude,
                status = entity.activityStatus,
                position = index,
                group = entity.group,
            )
        }
    }

    /** The capture id and form id of the capture started for an activity, ("", 0) when none is. */
    suspend fun loadRoute(activityId: Long): Pair<String, Long> = read { connection ->
        capturedForms(connection, "activityId = ? AND status <> ?", activityId.toString(), FormStatus.SENT.name)
            .firstOrNull()?.let { it.captureId to it.formId } ?: ("" to 0L)
    }

    /** The detail of one activity, or null when it is not stored. */
    suspend fun loadById(activityId: Long): ActivityDetailUi? = read { connection ->
        activities(connection, "id = ?", activityId.toString()).firstOrNull()?.let { entity ->
            ActivityDetailUi(
                id = entity.id,
                name = entity.name,
                address = entity.address,
                order = entity.order,
                assignedDate = DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm").format(entity.assignedDate),
                observation = entity.description,
                latitude = entity.latitude,
                longitude = entity.longitude,
            )
        }
    }

    /** The forms of an activity as (form id, form name), in the order the platform sent them. */
    suspend fun loadActivityForms(activityId: Long): List<Pair<Long, String>> = read { connection ->
        connection.prepare("SELECT af.formId, COALESCE(f.name, '') FROM ActivityForm af LEFT JOIN Form f ON f.id = af.formId WHERE af.activityId = ?").use { st ->
            st.bindLong(1, activityId)
            // The LEFT JOIN keeps a form missing from Form, and COALESCE gives it the name "".
            // Rows keep the stored insertion order only because there is no ORDER BY.
            val forms = ArrayList<Pair<Long, String>>()
            while (st.step()) forms.add(st.getLong(0) to st.getText(1))
            forms
        }
    }

    // ---------------------------------------------------------------------------
    // Rows
    // ---------------------------------------------------------------------------

    private suspend fun statuses(): Map<Long, Int> = read { connection ->
        connection.prepare("SELECT id, activityStatus FROM Activity").use { st ->
            val map = HashMap<Long, Int>()
            // The status is stored as an integer column and narrowed to Int, keyed by activity id.
            while (st.step()) map[st.getLong(0)] = st.getLong(1).toInt()
            map
        }
    }

    /**
     * where is spliced into the SQL while args fill its ? marks in order from 1, all as text, so
     * callers pass numeric ids as strings. Rows are always sorted by group and then order.
     */
    private fun activities(connection: androidx.sqlite.SQLiteConnection, where: String, vararg args: String): List<ActivityEntity> =
        connection.prepare("SELECT id, assignedDate, `group`, longitude, latitude, creationDate, `order`, activityStatus, platformActivityStatus, address, internalId, description, name FROM Activity WHERE $where ORDER BY `group`, `order`").use { st ->
            args.forEachIndexed { index, value -> st.bindText(index + 1, value) }
            val rows = ArrayList<ActivityEntity>()
            // The column order of the SELECT must match ActivityEntity's positional parameters,
            // from id through name.
            while (st.step()) {
                rows.add(
                    ActivityEntity(
                        st.getLong(0), parseDate(st.getText(1)), st.getLong(2), st.getDouble(3), st.getDouble(4),
                        parseDate(st.getText(5)), st.getLong(6), st.getLong(7).toInt(), st.getLong(8).toInt(),
                        st.getText(9), st.getText(10), st.getText(11), st.getText(12),
                    )
                )
            }
            rows
        }

    /**
     * Sorted newest capture first, which is why callers take firstOrNull as the latest capture.
     */
    private fun capturedForms(connection: androidx.sqlite.SQLiteConnection, where: String, vararg args: String): List<CapturedFormEntity> =
        connection.prepare("SELECT formId, name, captureId, quantityCaptured, total, comments, captureStartDate, activityId, status, lastUpdateDate FROM CapturedForm WHERE $where ORDER BY captureStartDate DESC").use { st ->
            args.forEachIndexed { index, value -> st.bindText(index + 1, value) }
            val rows = ArrayList<CapturedFormEntity>()
            while (st.step()) {
                // A status text that names no FormStatus becomes UNKNOWN instead of failing the
                // whole read.
                rows.add(
                    CapturedFormEntity(
                        st.getLong(0), st.getText(1), st.getText(2), st.getLong(3).toInt(), st.getLong(4).toInt(),
                        st.getText(5), parseDate(st.getText(6)), st.getLong(7),
                        runCatching { FormStatus.valueOf(st.getText(8)) }.getOrDefault(FormStatus.UNKNOWN),
                        parseDate(st.getText(9)),
                    )
                )
            }
            rows
        }

    private fun tags(connection: androidx.sqlite.SQLiteConnection, activityId: Long): List<String> =
        connection.prepare("SELECT tags FROM ActivityTags WHERE activityId = ?").use { st ->
            st.bindLong(1, activityId)
            // Only the first row is read, and an activity without a tags row gives an empty list.
            // Empty pieces are dropped, so "a,,b" gives a and b.
            if (st.step()) st.getText(0).split(",").filter { it.isNotEmpty() } else emptyList()
        }

    /**
     * Read-only and not in a transaction.
     */
    private suspend fun <R> read(block: (androidx.sqlite.SQLiteConnection) -> R): R = performSuspending(db, true, false, block)

    /**
     * Runs in a transaction, so a sync's deletes and inserts are applied together or not at all.
     */
    private suspend fun <R> write(block: (androidx.sqlite.SQLiteConnection) -> R): R = performSuspending(db, false, true, block)

    /**
     * Any parse failure, whether a malformed or empty text, becomes the current time instead of
     * throwing.
     */
    private fun parseDate(value: String): LocalDateTime =
        runCatching { DateTimeConverter.parse(value) }.getOrElse { LocalDateTime.now() }
}
