package device.command

import app.activity.forms.ActivityFormsSyncer
import app.chat2.ChatDao
import app.coroutine.FormSyncService
import app.commands.PlatformCommand
import app.forms.sync.FormsRepository
import app.media.ApiClient
import app.media.AppContextHolder
import app.media.MediaKey
import app.runtime.CursorUtil
import app.support.ContextPrefs
import app.capture.db.CaptureUpdateDao
import app.capture.db.ChatQuery
import app.solbeno.util.ConfigUtils
import app.util.CoroutineUtils
import app.util.ErrorListenerState
import app.util.Logger
import app.util.MessageEntity
import app.util.UserEntity
import app.util.PollingEntry
import app.crashreport.ActionDispatcher
import app.chat2.ChatEntitySaveCoroutine
import app.util.TagGroupDeletion
import app.util.CatalogUtils
import settings.SettingKey
import tellatra.TransactionRunner
import java.time.LocalDateTime
import java.util.UUID
import java.util.regex.Pattern

/**
 * Handlers acknowledge with "OK<name> <timestamp>", adding ",<args>" when args are not blank. An
 * unknown nomenclature gets an empty response.
 */
class CommandHandler(
    val settings: ApiClient,
    val dispatcher: ChatDao,
    val repository: FormsRepository,
    val scheduler: ActivityFormsSyncer,
    val syncer: FormSyncService,
    val runner: TransactionRunner,
) : ErrorListenerState {


    /** Builds the "OK" acknowledgement for [name], appending [responseArgs] when it is not blank. */
    @Synchronized
    fun buildOkResponse(name: String, responseArgs: String): String =
        if (responseArgs.isBlank()) "OK$name ${CursorUtil.timestamp()}"
        else "OK$name ${CursorUtil.timestamp()},$responseArgs"


    /** Handles CNLSRV: resolves the activity's form, hands it to the form syncer and removes the activity's tag group. */
    suspend fun handleCnlServer(command: PlatformCommand): String {
        val activityId = try {
            // Only the first comma-separated field is the activity id, so "42,x" gives 42.
            command.message.split(",")[0].toLong()
        } catch (e: Exception) {
            Logger.logFailure(e, "Can't parse ${command.message}")
            null
        }

        // Ids of zero or below skip the form sync and the tag-group removal but are still
        // acknowledged.
        if (activityId != null && activityId > 0) {
            val repository = scheduler.activityRepository
            val formId = repository.loadFormTitle(activityId)
            syncer.saveAnswers(formId)
            // Remove the tag group of the activity.
            val dao = repository.dao
            CoroutineUtils.runIn(dao.db, TagGroupDeletion(dao, listOf(activityId), null))
        }
        // When parsing failed, activityId is null and the acknowledgement carries the text "null".
        return buildOkResponse(command.nomenclature, activityId.toString())
    }


    /** Stores an incoming chat message in its chat, then acknowledges it. */
    suspend fun handleIndividualMessage(command: PlatformCommand): String {
        var responseIdMessage = ""
        try {
            val id = command.message.split(",")
            // The second-to-last element identifies the chat partner.
            responseIdMessage = id[id.size - 2].lowercase()
        } catch (e: Exception) { Logger.logException(e) }
        // Get the chat ID for this partner. If it does not exist, create a new one
        var chatId = CoroutineUtils.runQuery(ChatQuery(responseIdMessage, 16), dispatcher.db, waitForResult = true, fireAndForget = false) as String?
        // No chat exists for this partner yet, so the message starts a new chat under a fresh id.
        if (chatId == null) chatId = UUID.randomUUID().toString()

        val element = try {
            val data = command.message.split(",")
            MessageEntity(
                id = UUID.randomUUID().toString(),
                userId = data[data.size - 2].lowercase(),
                message = data.subList(1, data.size - 2).joinToString(separator = ","), // Drop the leading date and the two trailing fields
                chatId = chatId,
                date = CursorUtil.parseDateTime(data[0]) ?: LocalDateTime.now(),
                read = false,
                3,
                0,
            ).apply { lastToken = data.lastOrNull() ?: "unknown" }
        } catch (e: Exception) { Logger.logException(e); null }

        // Only a parsed message is stored, but the acknowledgement below is sent either way.
        if (element != null) CoroutineUtils.runIn(dispatcher.db, ChatEntitySaveCoroutine(dispatcher, element, null))
        return buildOkResponse(command.nomenclature, "")
    }


    /** Parses the SLUS user list and hands it to the chat DAO; returns an empty response. */
    suspend fun handleUserSelection(command: PlatformCommand): String {
        val elements = try {
            // The second "|" field of the date names the user for single-field entries. With date
            // "a|Q", entry "abc" becomes id "q", code "abc", while entry "A,b" becomes id "a",
            // code "b".
            val code = command.date.split("|").getOrNull(1)?.lowercase()
            command.message.split("|").map { element ->
                val parts = element.split(",")
                UserEntity(
                    id = if (parts.size == 1) code ?: parts[0] else parts[0].lowercase(),
                    username = if (parts.size == 1) parts[0] else parts[1]
                )
            }
        } catch (e: Exception) { Logger.logException(e);  emptyList() }
        // On a parse failure an empty list is still handed over.
        CoroutineUtils.runQuery(ActionDispatcher(6, dispatcher, elements), dispatcher.db, waitForResult = false, fireAndForget = true)
        // Unlike the other handlers, this one builds no OK response.
        return ""
    }


    /** Parses a response tag into its command name and parameter value, or null if it does not match. */
    fun parseResponse(response: String): Pair<String, String>? {
        val nomenclature = Pattern.compile(" .*$").matcher(response).replaceAll("");
        // Group 1 is the text after the first space up to the first comma, so "ABC x,y" gives
        // Pair("ABC", "x"). A response with no space never matches and yields null.
        val matcher1 = Pattern.compile("^[^ ]* ([^,]*)").matcher(response);
        if (!matcher1.find(0)) return null;
        val matchResult = matcher1.group(1) ?: return null;
        return Pair(nomenclature, matchResult);
    }


    /** Dispatches the incoming platform command to the correct handler and returns the response tag. */
    suspend fun dispatchCommand(command: PlatformCommand): String = when (command.nomenclature) {
        "SLUS" -> handleUserSelection(command)
        "MSJINDV" -> handleIndividualMessage(command)
        "CNLSRV" -> handleCnlServer(command)
        "ACTSER" -> handleSyncActivities(command)
        "ACTF" -> handleSyncForms(command)
        "ACTCATFORM" -> handleCategoryForm(command)
        "SOS" -> handleSosEnable(command)
        "SOSOFF" -> handleSosOff(command)
        "UNBLOCK" -> {
            Logger.log("prof_x $command")
            val parts = command.message.split(",")
            val directBlock = ConfigUtils.toBoolean(parts.getOrNull(0))
            // The flag is written inverted: a true first field stores direct_block as false,
            // whereas LK stores it as sent.
            val sup = Pair(
                directBlock,
                parts.getOrNull(1) ?: ""
            )
            // Store the direct blocking value
            try {
                ContextPrefs.preferences((settings as AppContextHolder).context)
                    .edit()
                    .putBoolean("direct_block", !sup.first)
                    .apply()
            } catch (e: Exception) { Logger.logException(e) }
            buildOkResponse(command.nomenclature, "")
        }
        "CAM", "CDC", "CBTH", "CGPS" -> {
            val value = command.message.split(",").getOrNull(1)
            // A missing second field stores false, and the acknowledgement reports the stored
            // value as 1 or 0.
            val status = value != null && ConfigUtils.toBoolean(value)
            try { // Store the flag under the command's own name
                ContextPrefs.preferences((settings as AppContextHolder).context)
                    .edit()
                    .putBoolean(command.nomenclature, status)
                    .apply()
            } catch (e: Exception) { Logger.logException(e) }
            buildOkResponse(command.nomenclature, if (status) "1" else "0")
        }

        "ACTRESCAM" -> {
            // A non-numeric message throws here, outside the try, and the exception leaves
            // dispatchCommand.
            val responseId = command.message.toInt()
            try { // Store the photo quality preference
                ContextPrefs.preferences((settings as AppContextHolder).context)
                    .edit()
                    .putInt("photo_quality", responseId)
                    .apply()
            } catch (e: Exception) { Logger.logException(e) }
            buildOkResponse(command.nomenclature, command.message)
        }

        "ACTBLEWL" -> {
            Logger.log("PlaX: $command")
            buildOkResponse(command.nomenclature, "")
        }

        "REVF" -> buildOkResponse(command.nomenclature, command.message)
        "LK" -> applyLockoutSettings(command)
        "FBP" -> {
            var pollingProfile = ""
            var defaultProfile = 0
            // With limit 2, the text before the first "|" is the default profile and everything
            // after it is the profile list. A message without "|" makes elements[1] throw.
            val elements = command.message.split("|", limit = 2)
            pollingProfile = elements[0]
            val pollingProfiles = elements[1]
            // "2|1|1|30,2|0|60" yields blocks "1|1|30" and "2|0|60", i.e. ids 1 and 2 with values
            // 30000 and 60000, since the third field is multiplied by 1000.
            val pollingProfilesList: List<PollingEntry> = emptyList<PollingEntry>() + pollingProfiles.split(",").map { block ->
                val parts = block.split("|")
                PollingEntry(
                    id = parts[0].toInt(),
                    value = parts[2].toLong() * 1000,
                    default = ConfigUtils.toBoolean(parts[1])
                )
            }

            // A non-numeric first field falls back to profile 1, but the acknowledgement echoes
            // the raw text.
            defaultProfile = pollingProfile.toIntOrNull() ?: 1

            // Update the default active polling ID in preferences
            try {
                ContextPrefs.preferences((settings as AppContextHolder).context)
                    .edit()
                    .putInt("polling_profile_id", defaultProfile)
                    .apply()
            } catch (e: Exception) {
                Logger.logException(e)
            }

            buildOkResponse(command.nomenclature, pollingProfile)
        }
        else -> ""
    }


    /** Enables or disables the SOS state based on the message payload, then acknowledges the command. */
    suspend fun handleSosEnable(command: PlatformCommand): String {
        val sos = ConfigUtils.toBoolean(command.message)
        (settings as AppContextHolder).saveValue(MediaKey.sosEnabled, sos)
        return buildOkResponse(command.nomenclature, "")
    }


    /** Disables the SOS state and acknowledges the SOSOFF command. */
    suspend fun handleSosOff(command: PlatformCommand): String {
        (settings as AppContextHolder).saveValue(MediaKey.sosEnabled, false)
        return buildOkResponse(command.nomenclature, "")
    }


    /** Syncs activities when enabled, stores the activity count, then acknowledges the ACTSER command. */
    suspend fun handleSyncActivities(command: PlatformCommand): String {
        // Syncing runs unless the setting is set to something other than 1. The count is fetched
        // and saved either way.
        if (ConfigUtils.getInt(SettingKey.SyncActivities, 1) == 1) scheduler.syncActivities()
        val result = scheduler.fetchActivityCount()
        (settings as AppContextHolder).saveValue(MediaKey.activityCount, result)
        return buildOkResponse(command.nomenclature, "")
    }


    /** Parses the catalog assignment of a form and stores it, then acknowledges the ACTCATFORM command. */
    suspend fun handleCategoryForm(command: PlatformCommand): String {
        val catalogIds = CatalogUtils.parse(command.message)
        if (catalogIds != null) {
            // The catalog id and levels are packed into one "|"-separated value.
            val ids = "${catalogIds.catalogId}|${catalogIds.levels}"
            val dee = catalogIds.subFormId
            val tim = catalogIds.order
            CoroutineUtils.runQuery(CaptureUpdateDao(tim, 2, dee, ids), runner.db, waitForResult = false, fireAndForget = true)
        }
        return buildOkResponse(command.nomenclature, "")
    }


    /** Syncs forms from the server when the sync form flag is enabled, then acknowledges the ACTF command. */
    suspend fun handleSyncForms(command: PlatformCommand): String {
        // Forms are fetched unless the setting is set to something other than 1. It counts as
        // enabled when unset.
        if (ConfigUtils.getInt(SettingKey.SyncForms, 1) == 1) repository.fetchForms(true)
        return buildOkResponse(command.nomenclature, "")
    }


    /** Applies lockout settings (direct block, over-speed lockout, speed lockout) and acknowledges the LK command. */
    fun applyLockoutSettings(command: PlatformCommand): String {
        Logger.log("prof_x $command")
        val parts = command.message.split(",")
        val directBlock = ConfigUtils.toBoolean(parts.getOrNull(0))
        val overSpeedLock = ConfigUtils.toBoolean(parts.getOrNull(1))
        // A missing or non-numeric third field stores 0.
        val speedLock = parts.getOrNull(2)?.toLongOrNull() ?: 0L

        try { // Store the direct blocking preference
            ContextPrefs.preferences((settings as AppContextHolder).context)
                .edit()
                .putBoolean("direct_block", directBlock)
                .apply()
        } catch (e: Exception) { Logger.logException(e) }

        try { // Store the over-speed lockout preference
            ContextPrefs.preferences((settings as AppContextHolder).context)
                .edit()
                .putBoolean("over_speed_lockout", overSpeedLock)
                .apply()
        } catch (e: Exception) { Logger.logException(e) }

        try { // Store the speed lockout preference
            ContextPrefs.preferences((settings as AppContextHolder).context)
                .edit()
                .putLong("speed_lockout", speedLock)
                .apply()
        } catch (e: Exception) { Logger.logException(e) }

        return buildOkResponse(command.nomenclature, command.message)
    }
}
