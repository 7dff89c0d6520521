/*
 * Copies form definitions received as remote DTOs into the local DAOs and reads them back as UI
 * models. syncForms is the main path: it optionally deletes local forms missing from the remote
 * list, then stores each form and calls saveSubForms, which stores sub form rows, watermarks
 * through saveWatermark, and controls through saveControls. saveWatermark changes the watermark
 * type of a sub form row after saveSubForms has inserted it with None, so that insert has to come
 * first. Catalogs and preloaded data are stored through separate calls, and the read methods map
 * DAO entities through formMapper.
 */
package app.sync

import catalog.CatalogDao
import catalog2.CatalogStructureEntity
import app.model.controls.BasicControlsEntity
import converter.DtoConverter
import entities.PreloadedDataEntity
import entities.SubFormEntityData
import tellatra.ControlDao
import tellatra.FormDao
import tellatra.SubFormRepository
import app.forms3.FormEntity
import mapper.FormMapper
import app.api.FormUi
import app.api.WatermarkType
import app.data.entity.SubFormEntity
import app.forms.model.SubFormUi
import watermark.WatermarkDao
import app.watermark.WatermarkEntity
import app.watermark.WatermarkFieldsEntity
import com.solbeno.data.source.remote.models.catalog.CatalogDTO
import com.solbeno.data.source.remote.models.form.FormDTO
import com.solbeno.data.source.remote.models.form.subfrom.SubFormDTO
import com.solbeno.data.source.remote.models.form.subfrom.controls.ControlsDTO
import com.solbeno.data.source.remote.models.form.subfrom.preloaded.PreloadedDataDTO
import com.solbeno.data.source.remote.models.form.watermark.WatermarkDTO
import java.time.OffsetDateTime
import java.time.ZoneId

class FormSyncRepository(
    val formDao: FormDao,
    private val formMapper: FormMapper,
    val subFormRepository: SubFormRepository,
    val controlDao: ControlDao,
    dtoConverter: DtoConverter,
    val catalogDao: CatalogDao,
    val watermarkDao: WatermarkDao,
) {

    suspend fun getForms(): List<FormUi> =
        formDao.getAll().map { formMapper.toModel(it) }

    /**
     * Returns null when the DAO has no form with this id, without calling the mapper.
     */
    suspend fun getForm(id: Long): FormUi? {
        val entity = formDao.getById(id) ?: return null
        return formMapper.toModel(entity)
    }

    suspend fun getFormsByIds(ids: ArrayList<Long>): List<FormUi> =
        formDao.getByIds(ids).map { formMapper.toModel(it) }

    suspend fun searchForms(query: String): List<FormUi> =
        formDao.search(query).map { formMapper.toModel(it) }

    /**
     * Copies the sub form entity into a SubFormUi field by field, in the order of the constructor
     * arguments, so a new field must be added in both places.
     */
    suspend fun getSubForm(id: Long): SubFormUi? {
        val entity = subFormRepository.getById(id) ?: return null
        return SubFormUi(
            entity.id,
            entity.formId,
            entity.name,
            entity.order,
            entity.type,
            entity.numberOfPhotos,
            entity.isMandatory,
            entity.aspectRatio,
            entity.quality,
            entity.requireAllPhotos,
            entity.watermarkType,
            entity.containsWatermarkData,
        )
    }

    suspend fun saveCatalogs(catalogs: List<CatalogDTO>) {
        for (catalog in catalogs) {
            var columns: List<String> = emptyList()
            val definition = catalog.data
            // Expected format: a single "key:col1,col2,..." section separated by '|'
            if (definition != null) {
                // Blank sections are dropped first, so "|cols:a,b|" leaves the single part
                // "cols:a,b", and the columns become [a, b]. With zero parts or more than one
                // part, columns stay empty and the catalog is still inserted.
                val parts = definition.split("|").filter { !it.isBlank() }
                if (parts.size == 1) {
                    columns = parts[0].split(":")[1].split(",")
                }
            }
            catalogDao.insert(CatalogStructureEntity(catalog.id, catalog.name, columns))
        }
    }

    suspend fun syncForms(forms: List<FormDTO>, deleteMissing: Boolean): List<FormUi> {
        val localIds = formDao.getAll().map { it.id }
        val remoteIds = forms.map { it.id }.toSet()
        // Local ids that are absent from the remote list, for example local [1, 2, 3] and remote
        // {2, 3, 4} give [1]. They are deleted only when deleteMissing is true.
        val removedIds = localIds.subtract(remoteIds).toList()
        if (removedIds.isNotEmpty() && deleteMissing) {
            formDao.deleteByIds(removedIds)
        }
        for (form in forms) {
            // The sub form count comes from the DTO list. The two trailing zeros are the starting
            // values for this row.
            val entity = FormEntity(form.id, form.name, form.description, form.sendOverWifi, form.subForms.size, 0, 0)
            formDao.insert(entity)
            saveSubForms(form.id, form.subForms, form)
            // The form is refreshed after its sub forms are stored, so the refresh sees the new
            // sub form rows.
            formDao.refresh(form.id)
        }
        // A second pass collects only controls of type 14 or 19 that belong to sub forms of type 1
        // or 16, and inserts them again after every form has been stored.
        val controls = ArrayList<ControlsDTO>()
        for (form in forms) {
            formDao.refresh(form.id)
            for (subForm in form.subForms) {
                for (control in subForm.controls) {
                    if (subForm.type != 1 && subForm.type != 16) continue
                    if (control.type != 14 && control.type != 19) continue
                    controls.add(control)
                }
            }
        }
        saveControls(controls)
        controls.clear()
        // Reads the result back from the DAO, so forms kept because deleteMissing was false are
        // also returned.
        return formDao.getAll().map { formMapper.toModel(it) }
    }

    suspend fun savePreloadedData(preloadedData: PreloadedDataDTO) {
        // The offset timestamp is moved to the same instant in the device's default zone, and then
        // the offset is dropped. A malformed lastUpdate makes parse throw before anything is
        // inserted.
        val date = OffsetDateTime.parse(preloadedData.lastUpdate)
            .atZoneSameInstant(ZoneId.systemDefault())
            .toLocalDateTime()
        formDao.insertPreloadedData(
            PreloadedDataEntity(preloadedData.profileId, preloadedData.name, preloadedData.formId, date)
        )
        for (subFormData in preloadedData.subForms) {
            // The sub form's own value is stored with order -1, which keeps it apart from the
            // per-control rows that follow under the same sub form.
            formDao.insertPreloadedValue(
                SubFormEntityData(
                    preloadedData.profileId,
                    subFormData.subFormId,
                    subFormData.defaultData,
                    subFormData.isEditable,
                    -1,
                    subFormData.type,
                )
            )
            // Each control row is keyed by the same profile and sub form as the sub form row. The
            // slots that held -1 and the sub form type carry the control's order and id instead.
            for (controlData in subFormData.controls) {
                formDao.insertPreloadedValue(
                    SubFormEntityData(
                        preloadedData.profileId,
                        subFormData.subFormId,
                        controlData.defaultData,
                        controlData.isEditable,
                        controlData.order,
                        controlData.id,
                    )
                )
            }
        }
    }

    suspend fun saveSubForms(formId: Long, subForms: List<SubFormDTO>, form: FormDTO) {
        for (subForm in subForms) {
            val watermarkType = WatermarkType.None
            // A type 1 sub form is required when any of its controls is mandatory. Every other
            // type uses the sub form's own flag.
            val required = if (subForm.type != 1) {
                subForm.isMandatory
            } else {
                subForm.controls.map { it.isMandatory }.contains(true)
            }
            // A missing requireAllPhotosBit is treated as "0", which means not referenced.
            val reference = subForm.requireAllPhotosBit ?: "0"
            val repetitions = subForm.numberOfPhotos
            var type = subForm.type
            // Referenced sub forms get a dedicated type depending on how often they repeat
            if (type == 2 && reference != "0" && repetitions == 1) {
                type = 8
            } else if (type == 7 && reference != "0" && repetitions > 1) {
                type = 11
            }
            // Every sub form starts with watermark type None and false in the last slot.
            // saveWatermark may raise the watermark type afterwards.
            val entity = SubFormEntity(
                subForm.id,
                formId,
                subForm.name,
                subForm.order,
                type,
                subForm.numberOfPhotos,
                required,
                subForm.aspect,
                subForm.quality,
                subForm.requireAllPhotos,
                watermarkType,
                false,
            )
            // The sub form row must exist before saveWatermark runs, because saveWatermark updates
            // this row's watermark type.
            subFormRepository.insert(entity)
            val watermark = subForm.watermarkDTO
            if (watermark != null) {
                saveWatermark(form, subForm.id, watermark)
            }
            if (subForm.controls.isNotEmpty()) {
                saveControls(subForm.controls)
            }
        }
    }

    suspend fun saveControls(controls: List<ControlsDTO>) {
        if (controls.isEmpty()) return
        for (control in controls) {
            // Controls without a server id get a negative id derived from their sub form and order
            val id = control.id ?: -(control.idSubForm + control.order)
            controlDao.insert(
                BasicControlsEntity(
                    id,
                    control.order,
                    control.isMandatory,
                    control.arguments,
                    control.idSubForm,
                    control.type,
                )
            )
        }
    }

    suspend fun saveWatermark(form: FormDTO, subFormId: Long, watermark: WatermarkDTO) {
        // Field rows are written only for fields with a positive id, but the watermark entity
        // receives the full field list.
        val fields = watermark.fields.filter { it.id > 0L }.map {
            WatermarkFieldsEntity(form.id, subFormId, it.id, it.order, it.value, it.type)
        }
        val entity = WatermarkEntity(
            form.id,
            subFormId,
            watermark.size,
            watermark.position,
            watermark.opacity,
            watermark.fields,
            watermark.textColor,
            watermark.bgColor,
        )
        watermarkDao.insertFields(fields)
        watermarkDao.insert(entity)

        // Fields of type "sub" point at sub forms, and fields of type "ctrl" point at controls.
        // Only positive ids count.
        val subFormIds = watermark.fields.filter { it.id > 0L && it.type == "sub" }.map { it.id }
        val controlIds = watermark.fields.filter { it.id > 0L && it.type == "ctrl" }.map { it.id }
        // A watermark with no sub form or control references is a plain Normal watermark, and
        // nothing is marked as a source.
        if (controlIds.isEmpty() && subFormIds.isEmpty()) {
            subFormRepository.updateWatermarkType(WatermarkType.Normal, subFormId)
            return
        }
        subFormRepository.updateWatermarkType(WatermarkType.Metadata, subFormId)
        if (subFormIds.isNotEmpty()) {
            // Keeps only the referenced ids that match a sub form of this same form.
            val ids = form.subForms.filter { subFormIds.contains(it.id) }.map { it.id }
            subFormRepository.markMetadataSources(ids)
        }
        if (controlIds.isEmpty()) return

        // Collects the owning sub form id of every referenced control, for example control 5 with
        // idSubForm 20 adds 20. The ids are distinct within each sub form, but the same id can
        // repeat across sub forms.
        val linkedSubFormIds = ArrayList<Long>()
        for (subForm in form.subForms) {
            linkedSubFormIds.addAll(
                subForm.controls.filter { controlIds.contains(it.id) }.map { it.idSubForm }.distinct()
            )
        }
        println("id_x $subFormId -> $linkedSubFormIds")
        // The sub forms that own the referenced controls are marked as metadata sources, alongside
        // any sub forms marked directly above.
        subFormRepository.markMetadataSources(linkedSubFormIds)
    }
}
