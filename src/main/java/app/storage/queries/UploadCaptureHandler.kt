/*
 * Turns one bound sub-form and its capture context into UI models by branching on the sub-form's
 * numeric type. Each branch pulls data from a different source: a query run through
 * CoroutineUtils, a file lookup in the image DAO via BundleUtil, or one of the report or analytics
 * fetchers. Call bind first to set the shared state that loadStatus and collectItems read. Until
 * then, loadStatus returns a placeholder and collectItems returns an empty list. buildItems works
 * only on the sub-form passed to it plus the injected sources, so it does not depend on bind.
 */
package app.storage.queries

import app.model3.Metadata as Photo
import app.capture.db.ImageDao
import app.crashreport.AnalyticsFetcher
import app.crashreport.CodeQuery
import app.crashreport.EventHolder
import app.crashreport.ReportFetcher
import app.crashreport.SessionHolder
import app.crashreport.WatermarkQueryFunction
import app.data.entity.SubFormEntity
import app.util.CoroutineUtils
import app.model3.FieldValues
import entities2.BasicEntity
import app.forms.capture.GalleryItem
import app.forms.capture.SubFormKind
import app.forms.model.CapturedSubFormUi
import app.forms3.CapturedSubFormEntity
import app.subform2.SubFormBodyReview
import app.subform2.SubFormHeaderReview
import app.subform2.SubFormSyncTrackingUi
import app.subform2.ListItem
import app.util.BundleUtil
import com.solbeno.domain.models.forms.subforms.SubFormStatus
import java.time.LocalDateTime

/**
 * The unchecked-cast suppression covers the casts of runQuery results to List<BasicEntity> in the
 * type 1 branches.
 */
@Suppress("UNCHECKED_CAST")
class UploadCaptureHandler(
    private val client: SessionHolder,
    private val mediaSource: ReportFetcher,
    private val remoteSource: AnalyticsFetcher,
    private val dataSource: ImageDao,
    private val localSource: EventHolder,
) {
    /**
     * Null until bind is called, and loadStatus and collectItems stop early while it is null.
     */
    private var capture: SubFormEntity? = null
    /**
     * When this is null, loadStatus falls back to NOT_STARTED status and collectItems adds neither
     * a header nor a body.
     */
    private var subForm: CapturedSubFormEntity? = null
    /**
     * Starts empty and is passed as-is to every query and file lookup if bind has not overwritten
     * it.
     */
    private var captureId: String = ""
    private var repeaterSubGroupId: String = ""

    fun bind(entity: SubFormEntity?, captured: CapturedSubFormEntity?, captureId: String, repeaterSubGroupId: String) {
        capture = entity
        subForm = captured
        // Ids stored on the captured entity win over the arguments. For example,
        // captured.captureId "c1" with argument "c2" stores "c1", and the argument is used only
        // when captured is null.
        this.captureId = captured?.captureId ?: captureId
        this.repeaterSubGroupId = captured?.repeaterSubGroupId ?: repeaterSubGroupId
    }

    /**
     * Converts one raw response string into a display value according to its field type. Types it
     * does not list pass through unchanged as the string.
     */
    private fun resolveValue(type: Int, value: String): Any {
        return when (type) {
            3 -> Photo(type.toString(), value)
            4,5 -> FieldValues.responses(type, value)
            6 -> try {
                // Blank input gives "N/D". Otherwise the text after the first "@@" is kept and
                // each "@@@" in it becomes a comma: "a@@b@@@c" splits into ["a", "b@@@c"] and
                // yields "b,c". Input with no "@@" has no index 1, so it throws and falls into the
                // catch.
                if (value.isNotBlank()) value.split("@@", limit = 2)[1].replace("@@@", ",") else "N/D"
            } catch (e: Exception) {
                println("app_x ${e.stackTraceToString()}")
                "Warning!! could not get response"
            }
            // The lambda keeps only the text before the first semicolon, so "x;y;z" becomes "x".
            // The other argument is a message built from the raw value.
            14 -> com.bumptech.glide.c_2.v("Could not get, the format is incorrect. $value") {
                value.split(";").first()
            }
            else -> value
        }
    }

    suspend fun loadStatus(): CapturedSubFormUi {
        // The placeholder uses id and formId -1, UNKNOWN status and the current time, and it stays
        // enabled.
        val form = capture ?: return CapturedSubFormUi(
            id = -1,
            formId = -1,
            name = "",
            order = 0,
            type = 0,
            data = null,
            status = SubFormStatus.UNKNOWN,
            updateDate = LocalDateTime.now(),
            enable = true,
        )

        // Each branch below assigns this, and the final value becomes the enable flag of the
        // returned model.
        var isClickable = false
        val value: Any? =
            when (form.type) {
                1 -> {
                    isClickable = true
                    // Without a captured sub-form, the query is skipped and the data is null,
                    // although the item is still clickable.
                    subForm?.let {
                        val flow = CoroutineUtils.runQuery(
                            CodeQuery(form.subFormId, 0, captureId, repeaterSubGroupId),
                            client.store,
                            true,
                            false
                        ) as List<BasicEntity>
                        // At most the first 8 entries are converted for the status preview.
                        flow.take(8).map {
                            resolveValue(it.type, it.response)
                        }
                    }
                }
                2,8 -> {
                    // The query result counts as a record only when it equals exactly 1. Any other
                    // result, including a missing one, leaves the item unclickable.
                    val hasRecord = CoroutineUtils.runQuery(
                        WatermarkQueryFunction(form.formId, form.subFormId, captureId, 1),
                        localSource.store,
                        true,
                        false
                    ) == 1
                    // Metadata sub-forms also need a match on the second query to be clickable
                    isClickable = if (!hasRecord) {
                        false
                    } else if (form.kind != SubFormKind.Metadata) {
                        true
                    } else {
                        CoroutineUtils.runQuery(
                            WatermarkQueryFunction(form.formId, form.subFormId, captureId, 0),
                            localSource.store,
                            true,
                            false
                        ) == 1
                    }
                    println("mkl_x $isClickable    ${form.formId}  ${form.subFormId}, $captureId, $hasRecord")
                    // The file lookup runs whatever the clickability outcome, so a non-clickable
                    // item can still show its photo.
                    val item = BundleUtil.findFile(
                        dataSource,
                        captureId,
                        form.subFormId,
                        form.type
                    )
                    // The data is null when no file matches, and otherwise it is a Photo built
                    // from the file's path and caption.
                    item?.let { Photo(it.path, it.caption) }
                }
                3 -> {
                    isClickable = true
                    val item = BundleUtil.findFile(
                        dataSource,
                        captureId,
                        form.subFormId,
                        form.type
                    )
                    // Only the file path is exposed, or null when no file exists.
                    item?.path
                }
                4,5 -> {
                    isClickable = true
                    // The data is the report's code, or null when no report is returned.
                    val report = mediaSource.fetchReports(
                        form.subFormId, captureId, repeaterSubGroupId
                    )
                    report?.code
                }
                6 -> {
                    isClickable = true
                    val item = BundleUtil.findFile(
                        dataSource,
                        captureId,
                        form.subFormId,
                        form.type
                    )
                    // This branch also yields just the file path, or null.
                    item?.path
                }
                7, 9, 11-> {
                    // Clickability follows the same two-step query rule as the single-photo
                    // branch, but the data here is every matching file.
                    val hasRecord = CoroutineUtils.runQuery(
                        WatermarkQueryFunction(form.formId, form.subFormId, captureId, 1),
                        localSource.store,
                        true,
                        false
                    ) == 1
                    // Metadata sub-forms also need a match on the second query to be clickable
                    isClickable = if (!hasRecord) {
                        false
                    } else if (form.kind != SubFormKind.Metadata) {
                        true
                    } else {
                        CoroutineUtils.runQuery(
                            WatermarkQueryFunction(form.formId, form.subFormId, captureId, 0),
                            localSource.store,
                            true,
                            false
                        ) == 1
                    }
                    println("mkl_x MULTI_PHOTO $isClickable ${form.formId}  ${form.subFormId}, $captureId")
                    val flow = BundleUtil.findFiles(
                        dataSource,
                        captureId,
                        form.subFormId,
                    )
                    // Each GalleryItem carries the total file count, so three files yield three
                    // items that each hold size 3.
                    flow.map { GalleryItem(flow.size, it.path) }
                }
                10 -> {
                    isClickable = true
                    val flow = mediaSource.fetchArchivedReports(
                        form.subFormId, captureId, repeaterSubGroupId
                    )
                    // Up to 8 archived codes are joined one per line. An empty result gives an
                    // empty string, not null.
                    flow.take(8).joinToString("\n") { it.code }
                }
                16 -> {
                    isClickable = true
                    val flow = remoteSource.fetchAnalytics(form.subFormId, captureId, repeaterSubGroupId)
                    // Null when the fetch or its metadata is null, and otherwise at most 8
                    // metadata entries.
                    flow?.metadata?.take(8)
                }
                else -> {
                    // Types not listed above stay clickable and carry no data.
                    isClickable = true
                    null
                }
            }

        // updateDate comes straight from the captured sub-form and is null when none is bound.
        return CapturedSubFormUi(
            id = form.subFormId,
            formId = form.formId,
            name = form.name,
            order = form.order,
            type = form.type,
            data = value,
            status = subForm?.status ?: SubFormStatus.NOT_STARTED,
            updateDate = subForm?.updateDated,
            enable = isClickable,
        )
    }

    /**
     * Builds upload-tracking rows for the given sub-form. Photo types give one row per stored
     * file, with progress taken from its byte counters, and every other type gives a single row
     * with no upload data.
     */
    suspend fun buildItems(subForm: CapturedSubFormEntity): List<SubFormSyncTrackingUi> {
        val items = mutableListOf<SubFormSyncTrackingUi>()
        when (subForm.type) {
            2, 8 -> {
                val item = BundleUtil.findFile(
                    dataSource,
                    subForm.captureId,
                    subForm.subFormId,
                    subForm.type
                )

                // When no file is found, no row is added and the result is empty for this type.
                item?.let {
                    // Progress is a whole-number percentage. Multiplying before dividing keeps
                    // precision, so 250 of 1000 bytes gives 25. A zero or negative count on either
                    // side gives 0, which also avoids dividing by zero.
                    val progress = if (it.currentBytes > 0 && it.totalBytes > 0)
                        ((it.currentBytes * 100) / it.totalBytes).toInt()
                    else 0

                    items.add(
                        SubFormSyncTrackingUi(
                            id = subForm.subFormId,
                            name = subForm.name,
                            status = subForm.status,
                            uploadStatus = it.status,
                            progress = progress,
                            type = subForm.type
                        )
                    )
                }
            }
            7,9,11 -> {
                val flow = BundleUtil.findFiles(
                    dataSource,
                    subForm.captureId,
                    subForm.subFormId,
                )
                // Every file adds its own row, and all the rows share the sub-form's id and name,
                // differing only in upload status and progress.
                flow.forEach {
                    var progress = 0
                    if (it.currentBytes > 0 && it.totalBytes > 0) {
                        // Same percentage rule as the single-file case: 999 of 1000 gives 99,
                        // because integer division rounds down.
                        progress = ((it.currentBytes * 100) / it.totalBytes).toInt()
                    }
                    items.add(
                        SubFormSyncTrackingUi(
                            id = subForm.subFormId,
                            name = subForm.name,
                            status = subForm.status,
                            uploadStatus = it.status,
                            progress = progress,
                            type = subForm.type
                        )
                    )
                }
            }
            else -> {
                // Non-photo types always get exactly one row with an empty upload status and zero
                // progress.
                items.add(
                    SubFormSyncTrackingUi(
                        id = subForm.subFormId,
                        name = subForm.name,
                        status = subForm.status,
                        uploadStatus = "",
                        progress = 0,
                        type = subForm.type
                    )
                )
            }
        }
        return items
    }

    /**
     * Builds the review list: a header for the bound sub-form, then body entries whose payload
     * depends on its type. Lookups use the subFormId and type of the bound SubFormEntity, while
     * the body entries use the captured sub-form's fields.
     */
    suspend fun collectItems(): List<ListItem> {
        val form = capture ?: return emptyList()

        val items = mutableListOf<ListItem>()
        // The header is always the first entry when a captured sub-form exists.
        subForm?.let { items.add(SubFormHeaderReview(it.subFormId, it.name, it.status,  it.updateDated, subType = it.type)) }

        // When subForm is null, no branch matches and the empty list is returned.
        when (subForm?.type) {
            2,8 -> {
                subForm?.let {
                    val item = BundleUtil.findFile(
                        dataSource,
                        captureId,
                        form.subFormId,
                        form.type
                    )
                    // A body entry is added even when no file exists, with a null payload in that
                    // case.
                    items.add(SubFormBodyReview(it.subFormId, it.name, item?.let { file -> Photo(file.path, file.caption) },it.status, it.updateDated, it.type))
                }
            }
            7, 9, 11 -> {
                subForm?.let {
                    val flow = BundleUtil.findFiles(
                        dataSource,
                        captureId,
                        form.subFormId,
                    )
                    // Files are ordered by path so the review lists them in a stable order.
                    flow.sortedBy { file -> file.path }.forEach { file ->
                        items.add(SubFormBodyReview(it.subFormId, it.name, Photo(file.path, file.caption),it.status, it.updateDated, it.type))
                    }
                }
            }
            5,4 -> {
                subForm?.let {
                    // A missing report or file returns the list early with only the header.
                    val value = mediaSource.fetchReports(
                        form.subFormId,
                        captureId,
                        repeaterSubGroupId
                    ) ?: return items
                    val item = BundleUtil.findFile(
                        dataSource,
                        captureId,
                        form.subFormId,
                        form.type
                    ) ?: return items
                    items.add(
                        SubFormBodyReview(
                            it.subFormId,
                            it.name,
                            Photo(item.path, value.code),
                            it.status,
                            it.updateDated,
                            it.type
                        )
                    )
                }
            }
            6 -> {
                subForm?.let {
                    val item = BundleUtil.findFile(
                        dataSource,
                        captureId,
                        form.subFormId,
                        form.type
                    ) ?: return items
                    // This type's payload is a plain pair of path and caption rather than a Photo.
                    items.add(SubFormBodyReview(it.subFormId, it.name, Pair(item.path, item.caption), it.status, it.updateDated, it.type))
                }
            }
            16 -> {
                subForm?.let {
                    val value = remoteSource.fetchAnalytics(
                        form.subFormId,
                        captureId,
                        repeaterSubGroupId
                    )?.metadata
                    // The payload can be null when the fetch or its metadata is null, and the
                    // entry is still added.
                    items.add(SubFormBodyReview(it.subFormId, it.name, value,it.status, it.updateDated, it.type))
                }
            }
            3 -> {
                subForm?.let {
                    val item = BundleUtil.findFile(
                        dataSource,
                        captureId,
                        form.subFormId,
                        form.type
                    )
                    // Only the path is passed, and it is null when no file is found.
                    items.add(SubFormBodyReview(it.subFormId, it.name, item?.path,  it.status, it.updateDated, it.type))
                }
            }
            10 -> {
                subForm?.let {
                    val flow = mediaSource.fetchArchivedReports(form.subFormId, captureId, repeaterSubGroupId)
                    // All codes are joined with no limit of 8. A blank result becomes "N/D", so
                    // the single "Codes" entry always has text.
                    val text = flow.joinToString("\n") { report -> report.code }.takeUnless { text -> text.isBlank() } ?: "N/D"
                    items.add(SubFormBodyReview(it.subFormId, it.name, listOf(Photo("Codes", text)),  it.status, it.updateDated, it.type))
                }
            }
            1 -> {
                subForm?.let {
                    val flow = CoroutineUtils.runQuery(
                        CodeQuery(form.subFormId, 0, captureId, repeaterSubGroupId),
                        client.store,
                        true,
                        false
                    ) as List<BasicEntity>
                    // Unlike the status preview, every returned entry is converted here, not only
                    // the first 8.
                    val values = flow.map { code -> resolveValue(code.type, code.response) }
                    items.add(SubFormBodyReview(it.subFormId, it.name, values,  it.status, it.updateDated, it.type))
                }
            }
        }

        // The list holds at most the header plus one body entry, except for the photo types, which
        // add one body entry per file.
        return items
    }
}
