/*
 * Builds the screen payload for one sub-form capture and decodes stored control values and
 * watermark text, reading from catalog, control, answer, code, image, metadata and watermark DAOs.
 * Callers must assign subFormUi and arguments first: buildFormContent returns null while either is
 * unset, and buildWaterMark reads subFormUi at once, so it would throw. buildFormContent picks a
 * payload by sub-form type. For basic control forms it sends each control through
 * resolveFieldValue, parseFieldValue and parseSelections to turn raw strings into typed values.
 * buildWaterMark turns an ordered list of watermark fields into multi-line text with date and time
 * placeholders, plus a separate string of captured values.
 */
package app.network

import android.net.Uri
import app.api.FormArguments
import app.capture.db.ImageDao
import app.catalog.dao.CatalogDao
import app.crashreport.AnalyticsFetcher
import app.crashreport.ReportFetcher
import app.crashreport.SessionHolder
import app.forms.model.SubFormUi
import app.log.Logger
import app.metadata.MetadataPayload
import app.model.controls.BasicControlsEntity
import app.model3.BasicControl
import app.model3.BasicSubFormPayload
import app.model3.CaptureGroup
import app.model3.CatalogConfig
import app.model3.CatalogDataSource
import app.model3.DefaultValueParser
import app.model3.FieldValues
import app.model3.ParsedValue
import app.model.ErrorListenerState
import app.model.SelectionState
import payload.MultiCodePayload
import app.model3.TextConversion
import app.payload.CodePayload
import app.photo2.PhotoPayload
import app.poi.payload.PoiPayload
import signature.SignaturePayload
import app.support.ExceptionFormatter
import app.model3.OrderComparator
import app.watermark.WatermarkDao
import com.bumptech.glide.c_2
import com.solbeno.camera.model.WaterMark
import entities.SubFormEntityData
import entities2.BasicEntity
import tellatra.TellaTraDao
import java.util.Locale

/**
 * The only mutable state is the two lateinit properties below, so one instance describes one
 * sub-form and capture at a time, and each build call re-queries the DAOs.
 */
class FormRepository(
    private val catalogDao: CatalogDao,
    private val basicControlDao: TellaTraDao,
    private val basicDao: SessionHolder,
    private val codesDao: ReportFetcher,
    private val imageDao: ImageDao,
    private val metadataDao: AnalyticsFetcher,
    private val watermarkDao: WatermarkDao
) {
    companion object {
        /**
         * Fallback id for catalog segments whose lookup finds nothing or whose repeated id is
         * "-1", and the parent id given to placeholder segments.
         */
        private const val EMPTY_ID = "00000000-0000-0000-0000-000000000000"

        @JvmStatic
        fun roundDecimals(decimals: Int, value: Double): Double {
            val text = String.format(Locale.ENGLISH, "%.${decimals}f", value)
            return text.toDouble()
        }
    }

    /**
     * Supplies the form id, sub-form id, type, photo count and validation flags read by every
     * branch of buildFormContent and by buildWaterMark.
     */
    lateinit var subFormUi: SubFormUi
    /**
     * Supplies the capture, source and repeater ids that scope the DAO queries.
     */
    lateinit var arguments: FormArguments

    /**
     * Maps a control's raw string to a typed value by UI type: 4 and 5 go to option lists, 14 to a
     * catalog config, 16 to an Int, 18 to a ParsedValue, and any other type returns the string
     * unchanged.
     */
    suspend fun parseFieldValue(uiType: Int, rawValue: String): Any? {
        return when (uiType) {
            4, 5 -> FieldValues.options(rawValue)
            14 -> {
                // The raw value holds the catalog id before the first "|" and the level after it.
                val catalogId = rawValue.split("|").firstOrNull() ?: "no_id"
                val catalog = catalogDao.findStructure(catalogId)
                val synced = catalogDao.findSyncedCatalog(catalogId) != null
                val catalogName = catalog?.name ?: ".."
                val status = if (synced) CaptureGroup.Synchronized else CaptureGroup.UnSynchronized
                // Synchronized catalogs get "-" as separator and unsynchronized ones "--"; sync
                // depends only on whether findSyncedCatalog finds a row.
                val separator = if (synced) "-" else "--"
                val parts = rawValue.split("|")
                val sourceId = parts.firstOrNull() ?: "no_id"
                // For "abc|3" the source id is "abc" and the level 3; a missing or non-numeric
                // level becomes 0.
                val level = parts.getOrNull(1)?.toIntOrNull() ?: 0
                CatalogConfig(sourceId, catalogName, FieldValues.levels(level, sourceId), separator, status)
            }
            // Non-numeric text yields 0 rather than null.
            16 -> rawValue.toIntOrNull() ?: 0
            // The result is cast to ParsedValue, so a null or other result makes the cast throw.
            18 -> c_2.v(ParsedValue(), TextConversion(rawValue, 12)) as ParsedValue
            else -> rawValue
        }
    }

    /**
     * Picks the raw string by precedence: a non-blank saved response, otherwise a default parsed
     * from the defaults row, otherwise the control's own arguments. Only buildFormContent calls
     * it, for types 4 and 5.
     */
    suspend fun resolveFieldValue(
        ui: BasicControlsEntity,
        answers: BasicEntity?,
        defaults: SubFormEntityData?
    ): Any? {
        val response = answers?.response
        val rawValue: String = if (response == null || response.isBlank()) {
            if (defaults != null) {
                val defaultIndex = defaults.defaultData
                // The result is cast to String?, and a null result falls back to the control's
                // arguments.
                c_2.v(
                    "Error - Failed to parse => " + defaultIndex,
                    DefaultValueParser(ui.arguments, defaultIndex, 0)
                ) as String? ?: ui.arguments
            } else {
                ui.arguments
            }
        } else {
            response
        }
        // If parsing the chosen string gives null, it parses the control's arguments as a second
        // try.
        return parseFieldValue(ui.type, rawValue) ?: parseFieldValue(ui.type, ui.arguments)
    }

    suspend fun parseSelections(formattedSelections: String): CatalogConfig {
        var lastId = ""
        val segments = ArrayList<CatalogDataSource>()
        formattedSelections.split("|").filter { !it.isBlank() }
            .forEach { chunk ->
                val parts = chunk.split("@@")
                var id = parts.firstOrNull() ?: EMPTY_ID
                // Only a change of id triggers a DAO lookup, and lastId is updated only here, so
                // each run of equal ids yields one full segment followed by placeholders.
                if (lastId != id) {
                    // A missing match still adds a segment, built from the fallbacks below.
                    val match = catalogDao.findById(id)
                    segments.add(
                        CatalogDataSource(
                            match?.id ?: EMPTY_ID,
                            match?.children ?: emptyList(),
                            match?.value ?: "",
                            match?.parentId ?: EMPTY_ID,
                            false
                        )
                    )
                    lastId = id
                } else {
                    // "-1" is swapped for EMPTY_ID only in repeated positions; a first occurrence
                    // of "-1" goes to findById as it is.
                    if (id == "-1") {
                        id = EMPTY_ID
                    }
                    segments.add(CatalogDataSource(id, emptyList(), "", EMPTY_ID, false))
                }
            }

        // The catalog is identified by the parent id of the last segment, and status depends only
        // on whether findStructure finds that id.
        val leafId = segments.lastOrNull()?.parentId ?: ""
        val lastItemFound = catalogDao.findStructure(leafId)
        val catalogName = lastItemFound?.name ?: ".."
        val status = if (lastItemFound != null) CaptureGroup.Synchronized else CaptureGroup.UnSynchronized
        return CatalogConfig(leafId, catalogName, segments, "", status)
    }

    /**
     * Returns the watermark and the plain concatenation of captured values, or (null, "") when no
     * watermark is configured for this form and sub-form.
     */
    suspend fun buildWaterMark(latitude: Double, longitude: Double): Pair<WaterMark?, String> {
        val cfg = watermarkDao.getWatermark(subFormUi.formId, subFormUi.subFormId) ?: return Pair(null, "")
        var text = ""
        val data = WaterMark.Data(text = "")
        // The time/date pairing below only checks neighbours in this sorted order.
        val fields = cfg.fields.sortedWith(OrderComparator(3))
        // Collects only the captured values (controls, codes and free text).
        var limitText = ""
        // A manual index is used because a time/date pair consumes two fields in one pass.
        var index = 0
        while (index < fields.size) {
            val field = fields[index]
            val format = field.value
            var current = index
            val next = current + 1
            // Both fields are consumed by moving current to next, and their formats are stored in
            // data instead of being written out.
            if (field.type == "hora" && next < fields.size && fields[next].type == "fecha") {
                // A time directly followed by a date is written on one line.
                text += "\n@@:@@ @@/@@/@@@@\n"
                data.dateFormat = fields[next].value
                data.timeFormat = format
                current = next
            } else if (field.type == "fecha" && next < fields.size && fields[next].type == "hora") {
                text += "\n@@/@@/@@@@ @@:@@\n"
                data.dateFormat = format
                data.timeFormat = fields[next].value
                current = next
            } else if (field.type == "coords") {
                if (text.isNotEmpty() && !text.endsWith("\n")) {
                    text += "\n"
                }
                // A missing or non-numeric format gives 7 decimals; format "2" turns latitude
                // 10.456 into "Lat: 10.46".
                val decimals = format.toIntOrNull() ?: 7
                text = text + "Lat: " + roundDecimals(decimals, latitude) +
                    " Long: " + roundDecimals(decimals, longitude) + "\n"
            } else if (field.type == "fecha") {
                data.dateFormat = format
                if (text.isNotEmpty() && !text.endsWith("\n")) {
                    text += "\n"
                }
                text = text + "@@/@@/@@@@" + "\n"
            } else if (field.type == "hora") {
                data.timeFormat = format
                if (text.isNotEmpty() && !text.endsWith("\n")) {
                    text += "\n"
                }
                text = text + "@@:@@" + "\n"
            } else {
                // Captured values share a line separated by " | ", but a value right after a date,
                // time or coordinates line starts a new line with no separator.
                var line = if (text.isNotEmpty() && !text.endsWith("\n")) text + " | " else text
                when (field.type) {
                    "ctrl" -> {
                        val answer = basicDao.getAnswerById(field.id, arguments.captureId)
                        if (answer != null) {
                            var response = answer.response
                            if (answer.type == 6) {
                                response = c_2.p(response)
                            }
                            // Values over 100 characters are cut to 99 plus an ellipsis, e.g. 150
                            // characters become 100.
                            if (response.length > 100) {
                                response = response.substring(0, 99) + "\u2026"
                            }
                            line += response
                            limitText += response
                        } else {
                            // A missing answer still takes up a slot as "?" in both the watermark
                            // text and limitText.
                            line += "?"
                            limitText += "?"
                        }
                    }
                    "txt" -> {
                        // Free text uses the field's value directly, with no lookup.
                        line += format
                        limitText += format
                    }
                    "sub" -> {
                        // The code is looked up by field id within the current capture.
                        val code = codesDao.getCodeById(field.id, arguments.captureId)
                        if (code != null) {
                            var codeText = code.code
                            if (codeText.length > 100) {
                                codeText = codeText.substring(0, 99) + "\u2026"
                            }
                            line += codeText
                            limitText += codeText
                        } else {
                            line += "?"
                            limitText += "?"
                        }
                    }
                }
                text = line
            }
            // Continues after the last consumed field, which is one ahead when a pair was merged.
            index = current + 1
        }
        Logger.debug("limit_x -> $limitText")
        data.text = text
        // Position and size are resolved from the stored config values and passed on with its
        // colours and opacity.
        val position = WaterMark.Position.get(cfg.position)
        val size = WaterMark.Size.get(cfg.size)
        return Pair(
            WaterMark(data, WaterMark.Config(cfg.textColor, cfg.bgColor, cfg.opacity, position, size)),
            limitText
        )
    }

    suspend fun buildFormContent(): Any? {
        if (!::subFormUi.isInitialized || !::arguments.isInitialized) return null
        // Dispatches on subFormUi.type, and unknown types give null. Unless both lateinit
        // properties are set, the result is null.
        return when (val type = subFormUi.type) {
            // Each archived report becomes a read-only CodePayload with viewType 10; a blank local
            // URL becomes Uri.EMPTY.
            10 -> {
                val controls = codesDao.fetchArchivedReports(subFormUi.subFormId, arguments.captureId, arguments.repeaterSubGroupId)
                val codes = controls.map { control ->
                    CodePayload(
                        control.code, control.format, if (control.localURL.isBlank()) Uri.EMPTY else Uri.parse(control.localURL),
                        subFormUi.formId, control.subFormId, control.captureId, arguments.repeaterGroupId,
                        arguments.repeaterSubGroupId, true, control.latitude, control.longitude, viewType = 10
                    )
                }
                MultiCodePayload(
                    codes, subFormUi.formId, subFormUi.subFormId, arguments.captureId,
                    arguments.repeaterGroupId, arguments.repeaterSubGroupId, subFormUi.hasValidations,
                    0.0, 0.0, false
                )
            }
            // Photo types 2 and 8 use the sub-form type as the image kind, and a null or blank
            // path gives Uri.EMPTY.
            2, 8 -> {
                val image = imageDao.getImage(
                    arguments.captureId, subFormUi.subFormId, type, arguments.repeaterSubGroupId
                )
                val path = image?.path
                val uri = if (path != null && !path.isBlank()) Uri.parse(path) else Uri.EMPTY
                PhotoPayload(
                    uri, image?.caption ?: "", subFormUi.formId, subFormUi.subFormId, arguments.captureId,
                    arguments.repeaterGroupId, arguments.repeaterSubGroupId, subFormUi.hasValidations,
                    image?.latitude ?: 0.0, image?.longitude ?: 0.0, true, image?.watermarkTxt, type
                )
            }
            // Here only a null path gives Uri.EMPTY; a blank path is passed to Uri.parse.
            3 -> {
                val image = imageDao.getImage(
                    arguments.captureId, subFormUi.subFormId, type, arguments.repeaterSubGroupId
                )
                val uri = image?.path?.let { Uri.parse(it) } ?: Uri.EMPTY
                val latitude = image?.latitude ?: 0.0
                val longitude = image?.longitude ?: 0.0
                SignaturePayload(
                    uri, subFormUi.formId, subFormUi.subFormId, arguments.captureId, arguments.repeaterGroupId,
                    arguments.repeaterSubGroupId, subFormUi.hasValidations, latitude, longitude, true
                )
            }
            // Builds one code payload and also loads the image for this type, whose path becomes
            // the payload's URI.
            4, 5 -> {
                val code = codesDao.getCode(
                    subFormUi.subFormId, arguments.captureId, arguments.repeaterSubGroupId
                )
                val image = imageDao.getImage(
                    arguments.captureId, subFormUi.subFormId, subFormUi.type, arguments.repeaterSubGroupId
                )
                val codeText = code?.code ?: ""
                val description = code?.format ?: ""
                val uri = image?.path?.let { Uri.parse(it) } ?: Uri.EMPTY
                // A captured code always reports these fixed coordinates.
                val latitude = if (code != null) 19.2727424 else 0.0
                val longitude = if (code != null) -99.088123 else 0.0
                CodePayload(
                    codeText, description, uri, subFormUi.formId, subFormUi.subFormId, arguments.captureId,
                    arguments.repeaterGroupId, arguments.repeaterSubGroupId, subFormUi.hasValidations,
                    latitude, longitude, viewType = subFormUi.type
                )
            }
            // The point of interest keeps its path as a plain string, "" when no image exists.
            6 -> {
                val image = imageDao.getImage(
                    arguments.captureId, subFormUi.subFormId, type, arguments.repeaterSubGroupId
                )
                val caption = image?.caption ?: ""
                val path = image?.path ?: ""
                val latitude = image?.latitude ?: 0.0
                val longitude = image?.longitude ?: 0.0
                PoiPayload(
                    caption, path, subFormUi.formId, subFormUi.subFormId, arguments.captureId,
                    arguments.repeaterGroupId, arguments.repeaterSubGroupId, subFormUi.hasValidations,
                    latitude, longitude
                )
            }
            // Multi-photo types load every image for the capture and keep each id, watermark text
            // and caption alongside its URI.
            7, 9, 11 -> {
                val images = imageDao.getImages(
                    arguments.captureId, subFormUi.subFormId, arguments.repeaterSubGroupId
                )
                val photos = images.map { image ->
                    ErrorListenerState(Uri.parse(image.path), image.id, image.watermarkTxt, image.caption)
                }
                SelectionState(
                    photos, subFormUi.formId, subFormUi.subFormId, arguments.captureId, arguments.repeaterGroupId,
                    arguments.repeaterSubGroupId, subFormUi.type, subFormUi.numberOfPhotos, subFormUi.hasValidations,
                    subFormUi.requireAllPhotos
                )
            }
            // Basic control form: each control gets a typed value, a display string and an
            // editable flag, and the results are then ordered.
            1 -> {
                val codeGroup = codesDao.getCodeGroup(
                    subFormUi.subFormId, arguments.captureId, arguments.repeaterSubGroupId
                )
                // Defaults are only looked up when this capture has a code group; without one
                // every control falls back to its arguments.
                val groupId = codeGroup?.groupId
                val controls = basicControlDao.getControls(subFormUi.subFormId)
                val values = controls.map { control ->
                    val defaults = if (groupId != null) {
                        basicControlDao.getDefaults(control.id.toInt(), control.order, groupId, subFormUi.subFormId)
                    } else {
                        null
                    }
                    val answer = basicDao.getAnswer(
                        control.id, arguments.sourceId, arguments.captureId, arguments.repeaterSubGroupId
                    )
                    // Types 4 and 5 use resolveFieldValue; other types parse their arguments and
                    // ignore the saved answer here.
                    val value: Any? = when (control.type) {
                        4, 5 -> resolveFieldValue(control, answer, defaults)
                        14 -> {
                            val response = answer?.response
                            // For type 14 with no answer, parsed is null and the fallback below
                            // parses the arguments; a non-blank answer goes through
                            // parseSelections, which never returns null.
                            val parsed = when {
                                response == null -> null
                                response.isBlank() -> parseFieldValue(control.type, control.arguments)
                                else -> parseSelections(response)
                            }
                            parsed ?: parseFieldValue(control.type, control.arguments)
                        }
                        else -> parseFieldValue(control.type, control.arguments)
                    }

                    // The display text is the saved response unless it is missing or blank, in
                    // which case it comes from the defaults row.
                    var displayText = answer?.response
                    if (displayText == null || displayText.isBlank()) {
                        var parsedDefault: String? = null
                        if (defaults != null) {
                            val structure = control.arguments
                            val defaultData = defaults.defaultData
                            parsedDefault = when (control.type) {
                                // Type 5 passes defaultData and the control arguments in the
                                // opposite order from types 4 and 6, with a different mode number.
                                4 -> c_2.v(
                                    "Error - Failed to parse => " + defaultData,
                                    DefaultValueParser(structure, defaultData, 0)
                                ) as String?
                                5 -> c_2.v(
                                    "Error - Failed to parse => " + defaultData,
                                    DefaultValueParser(defaultData, structure, 2)
                                ) as String?
                                6 -> c_2.v(
                                    "Error - Failed to parse => " + defaultData,
                                    DefaultValueParser(structure, defaultData, 1)
                                ) as String?
                                11 -> c_2.v(
                                    "Error - Failed to parse date => " + defaultData,
                                    TextConversion(defaultData, 13)
                                ) as String?
                                12 -> {
                                    // A default shorter than four characters throws while being
                                    // indexed, and the catch returns this error text instead;
                                    // "0930" gives "09:30".
                                    val errorText = "Error - Failed to parse date => " + defaultData
                                    // Default times are stored as HHmm.
                                    try {
                                        "" + defaultData[0] + defaultData[1] + ":" + defaultData[2] + defaultData[3]
                                    } catch (e: Exception) {
                                        println("app_x " + ExceptionFormatter.format(e))
                                        errorText
                                    }
                                }
                                else -> defaultData
                            }
                        }
                        // Without a usable default, type 3 shows its arguments and every other
                        // type shows "".
                        displayText = parsedDefault ?: if (control.type == 3) control.arguments else ""
                    }
                    val displayValue = displayText ?: ""
                    // Controls without a defaults row are editable.
                    val editable = defaults?.isEditable ?: true
                    BasicControl(
                        control.id, control.type, value, displayValue, subFormUi.formId, control.subFormId,
                        arguments.captureId, arguments.repeaterGroupId, arguments.repeaterSubGroupId,
                        control.isMandatory, isEditable = editable, order = control.order
                    )
                }
                // Controls are built in DAO order and then sorted before being handed to the
                // payload.
                val sorted = values.sortedWith(OrderComparator(2))
                BasicSubFormPayload(
                    sorted, subFormUi.formId, subFormUi.subFormId, arguments.captureId,
                    arguments.repeaterGroupId, arguments.repeaterSubGroupId, subFormUi.hasValidations,
                    0.0, 0.0, false
                )
            }
            // Builds a catalog-metadata payload from the saved metadata and the catalog named in
            // the first control's arguments.
            16 -> {
                val metadata = metadataDao.getMetadata(
                    subFormUi.subFormId, arguments.captureId, arguments.repeaterSubGroupId
                )
                // With no control, the whole method returns null, not just this branch.
                val control = basicControlDao.getFirstControl(subFormUi.subFormId) ?: return null
                val catalogId = control.arguments.split("|").firstOrNull() ?: "no_id"
                val catalog = catalogDao.findStructure(catalogId)
                // A null count is treated as 0, which makes the status below UnSynchronized.
                val itemCount = catalogDao.countItems(catalogId) ?: 0
                val catalogName = catalog?.name ?: "..."
                val itemId = metadata?.code ?: ""
                val itemName = metadata?.format ?: ""
                // Only Metadata instances are kept from the stored list, and a missing list gives
                // an empty path.
                val path = metadata?.metadata?.filterIsInstance<app.model3.Metadata>() ?: emptyList()
                val status = if (itemCount == 0) CaptureGroup.UnSynchronized else CaptureGroup.Synchronized
                MetadataPayload(
                    catalogId, catalogName, itemId, itemName, path, false, "", status,
                    subFormUi.formId, subFormUi.subFormId, arguments.captureId, arguments.repeaterGroupId,
                    arguments.repeaterSubGroupId, subFormUi.hasValidations, 0.0, 0.0
                )
            }
            else -> null
        }
    }
}
