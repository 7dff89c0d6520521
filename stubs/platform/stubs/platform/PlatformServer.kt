// Stand-in for the app's platform, which can't be reached here: one small server on loopback with
// the REST paths of the four hosts (EVIDENCE, SYNC_FORMS, SERVICES, REPORTS), the socket command
// channel (/socket) and S3 object storage for TransferUtility's uploads (/<bucket>/<key>). It is
// seeded from stubs/platform-data.json, keeps what the app sends (device links, tokens, captures,
// statuses, files, socket messages) and answers from what it keeps. The link answer's block codes
// (1 unknown company, user or PIN; 2 no licences left; 3 contract not in force) come from the data.
// Start: PlatformServer.start(port) in a test, or main() (see stubs/README.md).
package stubs.platform

import com.squareup.moshi.Moshi
import io.ktor.http.ContentType
import io.ktor.http.HttpStatusCode
import io.ktor.server.application.ApplicationCall
import io.ktor.server.application.install
import io.ktor.server.cio.CIO
import io.ktor.server.engine.EmbeddedServer
import io.ktor.server.engine.embeddedServer
import io.ktor.server.request.header
import io.ktor.server.request.receiveChannel
import io.ktor.server.request.receiveText
import io.ktor.server.response.header
import io.ktor.server.response.respondBytes
import io.ktor.server.response.respondText
import io.ktor.server.routing.RoutingContext
import io.ktor.server.routing.delete
import io.ktor.server.routing.get
import io.ktor.server.routing.head
import io.ktor.server.routing.post
import io.ktor.server.routing.put
import io.ktor.server.routing.routing
import io.ktor.server.websocket.DefaultWebSocketServerSession
import io.ktor.server.websocket.WebSockets
import io.ktor.server.websocket.webSocket
import io.ktor.utils.io.toByteArray
import io.ktor.websocket.Frame
import io.ktor.websocket.close
import io.ktor.websocket.readText
import io.ktor.websocket.send
import kotlinx.coroutines.runBlocking
import java.io.ByteArrayOutputStream
import java.io.File
import java.nio.file.Files
import java.security.MessageDigest
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.util.Base64
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

typealias Obj = MutableMap<String, Any?>

class PlatformServer(dataFile: File, private val storage: File) {
    private val json = Moshi.Builder().build().adapter(Any::class.java).serializeNulls()

    @Suppress("UNCHECKED_CAST")
    private val seed = json.fromJson(dataFile.readText()) as Map<String, Any?>
    private val apiAuth = (seed["api"] as Map<*, *>).let {
        "Basic " + Base64.getEncoder().encodeToString("${it["user"]}:${it["password"]}".toByteArray(Charsets.ISO_8859_1))
    }
    val bucket = seed["bucket"] as String
    private val companies = list("companies")
    private val users = list("users")
    private val catalogChunks = list("catalogChunks")
    private val preloaded = list("preloadedData")
    private val routes = list("routes")

    // What the platform keeps (seeded where the data has it).
    val devices: MutableList<Obj> = list("devices")
    val forms: MutableList<Obj> = list("forms")
    val activities: MutableList<Obj> = list("activities")
    val rejections: MutableList<Obj> = list("rejections")
    val firebaseTokens = mutableListOf<Obj>()
    val subForms = mutableListOf<Obj>()
    val completedForms = mutableListOf<Obj>()
    val associations = mutableListOf<Obj>()
    val statuses = mutableListOf<Obj>()
    val history = mutableListOf<Obj>()
    val publicIps = mutableListOf<Obj>()
    val recaptures = mutableListOf<Obj>()
    val socketMessages = mutableListOf<Obj>()
    val platformCommands = mutableListOf<Obj>()
    val objects = mutableListOf<Obj>()
    private val uploads = ConcurrentHashMap<String, MutableMap<Int, ByteArray>>()
    private val sessions = ConcurrentHashMap<Long, DefaultWebSocketServerSession>()
    private var nextDeviceId = (devices.maxOfOrNull { it.long("id") } ?: 1000L) + 1
    private var nextSubFormId = 1L

    private lateinit var engine: EmbeddedServer<*, *>
    var port: Int = 0
        private set
    val baseUrl: String get() = "http://localhost:$port/"

    @Suppress("UNCHECKED_CAST")
    private fun list(key: String): MutableList<Obj> =
        (seed[key] as List<Map<String, Any?>>? ?: emptyList()).map { copy(it) }.toMutableList()

    @Suppress("UNCHECKED_CAST")
    private fun copy(value: Any?): Any? = when (value) {
        is Map<*, *> -> value.entries.associateTo(LinkedHashMap<String, Any?>()) { it.key as String to copy(it.value) }
        is List<*> -> value.map { copy(it) }.toMutableList()
        else -> value
    }

    private fun copy(value: Map<String, Any?>): Obj = copy(value as Any?) as Obj

    // --- start and stop ---

    private fun listen(port: Int): PlatformServer {
        engine = embeddedServer(CIO, port = port, host = "localhost") { module(this) }
        engine.start(wait = false)
        this.port = runBlocking { engine.engine.resolvedConnectors().first().port }
        return this
    }

    fun stop() = engine.stop(100, 1000)

    /** Back to the seed on the same port: all that was kept is forgotten, as on a new platform. */
    @Synchronized
    fun reset() {
        for ((kept, key) in listOf(devices to "devices", forms to "forms", activities to "activities", rejections to "rejections")) {
            kept.clear()
            kept.addAll(list(key))
        }
        listOf(firebaseTokens, subForms, completedForms, associations, statuses, history, publicIps, recaptures,
            socketMessages, platformCommands, objects).forEach { it.clear() }
        uploads.clear()
        nextDeviceId = (devices.maxOfOrNull { it.long("id") } ?: 1000L) + 1
        nextSubFormId = 1L
    }

    // --- the platform's commands to a device ---

    /** Sends "CODE DATE[,MESSAGE]" to the device's open channel; false when it is not connected. */
    fun sendCommand(deviceId: Long, code: String, message: String = "", date: String = now()): Boolean =
        runBlocking { send(deviceId, code, message, date) }

    suspend fun send(deviceId: Long, code: String, message: String = "", date: String = now()): Boolean {
        val session = sessions[deviceId] ?: return false
        if (code == "CNLSRV") {
            val id = message.substringBefore(',').toLongOrNull()
            synchronized(this) { activities.filter { it.long("IdServicio") == id }.forEach { it["_cancelled"] = true } }
        }
        val text = if (message.isEmpty()) "$code $date" else "$code $date,$message"
        // Kept before it goes out: the device may answer before send returns.
        synchronized(this) {
            platformCommands.add(mutableMapOf("deviceId" to deviceId, "code" to code, "date" to date, "text" to text, "answer" to null))
        }
        session.send(text)
        return true
    }

    fun connected(deviceId: Long): Boolean = sessions.containsKey(deviceId)

    /**
     * While true the socket channel is down, as when the platform can't be reached: the open
     * channels are closed and new ones are closed as soon as they open.
     */
    @Volatile
    var channelDown = false
        set(value) {
            field = value
            if (value) runBlocking { sessions.values.forEach { it.close() } }
        }

    /** Everything kept, as one JSON object. */
    fun state(): String = synchronized(this) {
        json.toJson(
            norm(
                mapOf(
                    "devices" to devices, "activities" to activities, "firebaseTokens" to firebaseTokens,
                    "subForms" to subForms, "completedForms" to completedForms, "associations" to associations,
                    "statuses" to statuses, "history" to history, "publicIps" to publicIps, "recaptures" to recaptures,
                    "rejections" to rejections, "socketMessages" to socketMessages, "platformCommands" to platformCommands,
                    "objects" to objects, "connected" to sessions.keys.toList(),
                ),
            ),
        )
    }

    // --- the server ---

    private fun module(app: io.ktor.server.application.Application) {
        app.install(WebSockets)
        app.routing {
            // EVIDENCE
            post("/v1/Gather/EP") { rest { text -> link(parse(text), byCode = true) } }
            post("/v1/Gather/EPP") { rest { text -> link(parse(text), byCode = false) } }
            post("/v1/CodigoAcceso/Info") { rest { text -> accountInfo(parse(text)) } }
            post("/v1/FireBase/Token") {
                rest { text ->
                    val body = parse(text)
                    firebaseTokens.add(mutableMapOf("deviceId" to body.long("IdMovil"), "token" to body["Token"], "at" to nowIso()))
                    Answer(true)
                }
            }
            post("/v1/Evidence/FormulariosDinamicos/PorFormulariosIds/Catalogos") {
                rest { text ->
                    val ids = ids(text)
                    Answer(forms.filter { it.long("Id") in ids }.map { out(it) })
                }
            }
            post("/v2/Evidence/PerfilValoresDefault/PorPerfilIds") {
                rest { text ->
                    val ids = ids(text)
                    Answer(preloaded.filter { it.long("Id") in ids }.map { out(it) })
                }
            }
            get("/v1/Evidence/FormulariosDinamicos/{idMovil}/InfoCatalogo") {
                rest { text ->
                    val device = device(call.parameters["idMovil"]) ?: return@rest notFound("device")
                    val companyForms = forms.filter { it.long("_company") == device.long("companyId") }
                    val catalogs = companyForms.flatMap { (it["Catalogos"] as List<*>?) ?: emptyList() }
                    Answer(mapOf("Formularios" to companyForms.map { out(it) }, "Catalogos" to catalogs))
                }
            }
            get("/v2/Folios/{deviceId}") { rest { text -> folios(call.parameters["deviceId"]) } }
            get("/v1/Evidence/CatalogosDeUsuario/Cascada/{parentId}/Total") {
                rest { text -> Answer(cascade(call.parameters["parentId"]!!).size) }
            }
            get("/v1/Evidence/CatalogosDeUsuario/Cascada/{parentId}/Completo/Offset/{offset}") {
                rest { text ->
                    val all = cascade(call.parameters["parentId"]!!)
                    val offset = call.parameters["offset"]!!.toInt().coerceAtLeast(0)
                    val page = all.drop(offset).take(PAGE_SIZE)
                    Answer(mapOf("NextOffset" to offset + page.size, "CatalogoChunk" to page))
                }
            }
            // SYNC_FORMS
            post("/Servicios/Asociar/{idMovil}/{idFormulario}/{idGrupo}/{idServicio}") {
                rest { text ->
                    val p = call.parameters
                    associations.add(
                        mutableMapOf(
                            "deviceId" to p["idMovil"]!!.toLong(), "formId" to p["idFormulario"]!!.toLong(),
                            "captureId" to p["idGrupo"], "activityId" to p["idServicio"]!!.toLong(), "at" to nowIso(),
                        ),
                    )
                    Answer(true)
                }
            }
            post("/Subformulario/{deviceId}/{subFormId}/{captureId}/{type}") { rest { text -> subForm(call, text) } }
            post("/Formulario/Completado") {
                rest { text ->
                    val body = parse(text)
                    completedForms.add(body.also { it["at"] = nowIso() })
                    Answer(null)
                }
            }
            post("/Servicios/Estatus/{idMovil}/{idEstatus}") {
                rest { text ->
                    val status = call.parameters["idEstatus"]!!.toInt()
                    @Suppress("UNCHECKED_CAST")
                    val list = json.fromJson(text) as List<Map<String, Any?>>
                    list.forEach { item ->
                        statuses.add(copy(item).also { it["at"] = nowIso() })
                        activities.filter { it.long("IdServicio") == (item["idServicio"] as Number).toLong() }
                            .forEach { it["EstatusActividad"] = status }
                    }
                    Answer(true)
                }
            }
            get("/Servicios/SinAsignar/Total/{idMovil}") {
                rest { text ->
                    val device = device(call.parameters["idMovil"]) ?: return@rest notFound("device")
                    Answer(activities.count { it.long("_company") == device.long("companyId") && it.long("IdDispositivo") == 0L && it["_user"] == null })
                }
            }
            // SERVICES
            post("/v1/Movil/VerificaEstatus/{idMovil}") {
                rest { text ->
                    val deviceId = call.parameters["idMovil"]!!.toLong()
                    val open = openActivities(deviceId).map { it.long("IdServicio") }.toSet()
                    Answer(ids(text).filter { it !in open })
                }
            }
            get("/v4/Movil/{idMovil}") {
                rest { text ->
                    val device = device(call.parameters["idMovil"]) ?: return@rest notFound("device")
                    val polylines = routes.filter { it.long("_company") == device.long("companyId") && it["_user"] == device["userCode"] }
                        .map { it["polyline"] }
                    Answer(mapOf("Servicios" to openActivities(device.long("id")).map { out(it) }, "Polylineas" to polylines))
                }
            }
            post("/Historico/{command}/{deviceId}") {
                rest { text ->
                    history.add(
                        mutableMapOf(
                            "command" to call.parameters["command"], "deviceId" to call.parameters["deviceId"]!!.toLong(),
                            "data" to json.fromJson(text), "at" to nowIso(),
                        ),
                    )
                    Answer(true)
                }
            }
            post("/Dispositivo/{deviceId}/IpPublica") {
                rest { text ->
                    publicIps.add(mutableMapOf("deviceId" to call.parameters["deviceId"]!!.toLong(), "body" to text, "at" to nowIso()))
                    Answer(null)
                }
            }
            // REPORTS
            // The app asks with its device id (AccountDao.getUserId).
            get("/v1/Rechazos/{idUsuario}") {
                rest { text ->
                    val device = device(call.parameters["idUsuario"])
                    val open = rejections.filter { device != null && it.long("_company") == device.long("companyId") && it["_answered"] != true }
                    Answer(mapOf("UrlCloud" to "${baseUrl}$bucket/", "FirmaCloud" to "", "UrlsRechazadas" to open.map { out(it) }))
                }
            }
            post("/v1/Rechazos/Recaptura/{idMovil}") { rest { text -> recapture(call, text, "UrlRechazada") } }
            post("/v1/Rechazos/CapturaVacia/{idMovil}") { rest { text -> recapture(call, text, "IdRechazo") } }
            // S3 object storage
            put("/$bucket/{key...}") { s3 { putObject(call) } }
            post("/$bucket/{key...}") { s3 { multipart(call) } }
            delete("/$bucket/{key...}") { s3 { abort(call) } }
            get("/$bucket/{key...}") { s3 { getObject(call, body = true) } }
            head("/$bucket/{key...}") { s3 { getObject(call, body = false) } }
            // the socket command channel
            webSocket("/socket") {
                val deviceId = call.request.queryParameters["device"]?.toLongOrNull() ?: -1L
                if (channelDown) return@webSocket close()
                sessions[deviceId] = this
                try {
                    for (frame in incoming) {
                        if (frame is Frame.Text) socketMessage(deviceId, frame.readText())?.let { send(it) }
                    }
                } finally {
                    sessions.remove(deviceId, this)
                }
            }
            // control of the stand-in (tests, by hand)
            get("/_stub/state") { call.respondText(state(), ContentType.Application.Json) }
            post("/_stub/devices/{id}/commands") {
                val body = parse(call.receiveText())
                val sent = send(call.parameters["id"]!!.toLong(), body["code"] as String, body["message"] as String? ?: "")
                call.respondText(json.toJson(sent), ContentType.Application.Json, if (sent) HttpStatusCode.OK else HttpStatusCode.NotFound)
            }
        }
    }

    // --- REST ---

    private class Answer(val body: Any?, val status: HttpStatusCode = HttpStatusCode.OK)

    /** Checks the API's basic credentials, reads the body, answers under the lock of what is kept. */
    private suspend fun RoutingContext.rest(handler: (String) -> Answer) {
        if (call.request.header("Authorization") != apiAuth) {
            call.respondText("{\"Message\":\"Authorization has been denied for this request.\"}", ContentType.Application.Json, HttpStatusCode.Unauthorized)
            return
        }
        val text = call.receiveText()
        val answer = synchronized(this@PlatformServer) { handler(text) }
        if (answer.body == null) call.respondText("", status = answer.status)
        else call.respondText(json.toJson(norm(answer.body)), ContentType.Application.Json, answer.status)
    }

    private fun notFound(what: String) = Answer(mapOf("Message" to "Unknown $what"), HttpStatusCode.NotFound)

    @Suppress("UNCHECKED_CAST")
    private fun parse(text: String): Obj = copy(json.fromJson(text) as Map<String, Any?>)

    private fun ids(text: String): List<Long> = (json.fromJson(text) as List<*>).map { (it as Number).toLong() }

    private fun device(id: String?): Obj? = devices.firstOrNull { it.long("id") == id?.toLongOrNull() }

    /** The DTO as the app gets it: without the stand-in's own (_) keys. */
    private fun out(item: Map<String, Any?>): Map<String, Any?> = item.filterKeys { !it.startsWith("_") }

    /** E1/E2: links the device to a user of the company named by the alias, within its licences and contract. */
    private fun link(request: Obj, byCode: Boolean): Answer {
        val company = companies.firstOrNull { (it["alias"] as String).equals(request["Alias"] as String?, ignoreCase = true) }
            ?: return blocked(0, 1)
        val companyId = company.long("id")
        val user = users.firstOrNull {
            it.long("companyId") == companyId && if (byCode) it["code"] == request["IdUsuario"]
            else (it["username"] as String).equals(request["Username"] as String?, ignoreCase = true) && it["pin"] == request["PinOPassword"]
        } ?: return blocked(companyId, 1)
        val today = LocalDate.now()
        if (today.isBefore(LocalDate.parse(company["contractStart"] as String)) || today.isAfter(LocalDate.parse(company["contractEnd"] as String))) {
            return blocked(companyId, 3)
        }
        val installation = request["Codigo16Caracteres"] as String? ?: ""
        var device = devices.firstOrNull { it.long("companyId") == companyId && it["installationCode"] == installation }
        if (device == null) {
            if (devices.count { it.long("companyId") == companyId } >= company.long("licences")) return blocked(companyId, 2)
            device = mutableMapOf("id" to nextDeviceId++, "companyId" to companyId, "installationCode" to installation)
            devices.add(device)
        }
        device["alias"] = company["alias"]
        device["userCode"] = user["code"]
        device["cognitoUserId"] = request["IdUsuarioCognito"]
        device["provider"] = request["TipoProveedorIdentidad"]
        device["appVersion"] = request["VersionApp"]
        device["linkedAt"] = nowIso()
        val deviceId = device.long("id")
        activities.filter { it.long("_company") == companyId && it["_user"] == user["code"] }.forEach { it["IdDispositivo"] = deviceId }
        return Answer(mapOf("IdEmpresa" to companyId, "IdMovil" to deviceId, "CodigoDeBloqueo" to 0))
    }

    private fun blocked(companyId: Long, code: Int) =
        Answer(mapOf("IdEmpresa" to companyId, "IdMovil" to 0, "CodigoDeBloqueo" to code), HttpStatusCode.Forbidden)

    /** E3: the device linked to this sign-in user, if any. */
    private fun accountInfo(request: Obj): Answer {
        val device = devices.lastOrNull { it["cognitoUserId"] == request["Codigo"] }
            ?: return Answer(mapOf("ExisteCodigo" to false, "IdMovil" to 0, "IdEmpresa" to 0, "Alias" to ""))
        return Answer(mapOf("ExisteCodigo" to true, "IdMovil" to device.long("id"), "IdEmpresa" to device.long("companyId"), "Alias" to device["alias"]))
    }

    /** E8: the forms the device has completed, with the activity each capture was for. */
    private fun folios(deviceId: String?): Answer {
        val id = deviceId?.toLongOrNull() ?: return notFound("device")
        return Answer(
            completedForms.filter { it.long("idMovil") == id }.map { done ->
                val form = forms.firstOrNull { it.long("Id") == done.long("idFormulario") }
                val activityId = associations.lastOrNull { it["captureId"] == done["idGrupo"] }?.long("activityId")
                val activity = activities.firstOrNull { it.long("IdServicio") == activityId }
                mapOf(
                    "Folio" to done["folio"], "IdFormulario" to done.long("idFormulario"), "Formulario" to (form?.get("Nombre") ?: ""),
                    "FechaSincronizacion" to done["fechaFinal"],
                    "InfoServicio" to activity?.let { mapOf("Id" to it.long("IdServicio"), "Titulo" to it["Titulo"], "IdExterno" to it["IdInterno"]) },
                )
            },
        )
    }

    /** E10: keeps one sub-form's data; the same sub-form of the same capture twice is a duplicate key. */
    private fun subForm(call: ApplicationCall, text: String): Answer {
        val p = call.parameters
        val body = parse(text)
        val deviceId = p["deviceId"]!!.toLong()
        val subFormId = p["subFormId"]!!.toLong()
        val captureId = p["captureId"]!!
        val duplicate = subForms.any {
            it.long("deviceId") == deviceId && it.long("subFormId") == subFormId && it["captureId"] == captureId &&
                (it["data"] as Map<*, *>)["SubGrupoRepetidor"] == body["SubGrupoRepetidor"] && (it["data"] as Map<*, *>)["Orden"] == body["Orden"]
        }
        if (duplicate) {
            return Answer(mapOf("Message" to "Violation of UNIQUE KEY constraint 'UQ_Subformulario'. Cannot insert duplicate key."), HttpStatusCode.InternalServerError)
        }
        val id = nextSubFormId++
        subForms.add(
            mutableMapOf(
                "id" to id, "deviceId" to deviceId, "subFormId" to subFormId, "captureId" to captureId,
                "type" to p["type"]!!.toInt(), "data" to body, "at" to nowIso(),
            ),
        )
        return Answer(id)
    }

    /** E21/E22: keeps a recapture and closes the rejection it answers. */
    private fun recapture(call: ApplicationCall, text: String, matchBy: String): Answer {
        val body = parse(text)
        val rejection = rejections.firstOrNull {
            if (matchBy == "IdRechazo") it.long("IdRechazo") == (body["IdRechazo"] as Number?)?.toLong()
            else it["UrlFotoRechazada"] == body["UrlRechazada"]
        } ?: return notFound("rejection")
        rejection["_answered"] = true
        val id = UUID.randomUUID().toString()
        recaptures.add(body.also { it["id"] = id; it["deviceId"] = call.parameters["idMovil"]!!.toLong(); it["at"] = nowIso() })
        return Answer(id)
    }

    private fun openActivities(deviceId: Long): List<Obj> = activities.filter {
        it.long("IdDispositivo") == deviceId && it["_cancelled"] != true && it.long("EstatusActividad") < DONE
    }

    /** The catalog entries under [parentId], depth first. */
    private fun cascade(parentId: String): List<Map<String, Any?>> =
        catalogChunks.filter { it["IdPadre"] == parentId }.flatMap { listOf(out(it)) + cascade(it["Id"] as String) }

    // --- the socket channel ---

    /**
     * Keeps a device message and gives the acknowledgement the device waits for: "NAME KEY" for a
     * message "NAME,KEY,..." (SOS is confirmed as on: "SOS KEY,1"), the same for an answer
     * "OKCODE DATE[,ARGS]" to a platform command (the oldest unanswered one of that code is then marked
     * answered: the device dates its answer when it sends it). Ping is only kept.
     */
    private fun socketMessage(deviceId: Long, text: String): String? = synchronized(this) {
        val firstSpace = text.indexOf(' ')
        val firstComma = text.indexOf(',')
        val answer = firstSpace in 0 until (if (firstComma < 0) Int.MAX_VALUE else firstComma)
        val name = if (answer) text.substring(0, firstSpace) else text.substringBefore(',')
        val key = if (answer) text.substring(firstSpace + 1).substringBefore(',') else text.substringAfter(',', "").substringBefore(',')
        socketMessages.add(mutableMapOf("deviceId" to deviceId, "name" to name, "key" to key, "text" to text, "at" to nowIso()))
        if (answer && name.startsWith("OK")) {
            platformCommands.firstOrNull { it["deviceId"] == deviceId && "OK${it["code"]}" == name && it["answer"] == null }?.set("answer", text)
        }
        when {
            name.isEmpty() || name == "Ping" -> null
            name == "SOS" && !answer -> "SOS $key,1"
            else -> "$name $key"
        }
    }

    // --- S3 ---

    private suspend fun RoutingContext.s3(handler: suspend () -> Unit) {
        val authorization = call.request.header("Authorization") ?: ""
        // Only the shape is checked here: an Authorization header starting with the SigV4 scheme
        // and a non-empty x-amz-security-token. S3 itself recomputes the signature from the
        // request and rejects a mismatch. Here any header of that form passes.
        if (!authorization.startsWith("AWS4-HMAC-SHA256 Credential=") || call.request.header("x-amz-security-token").isNullOrEmpty()) {
            call.respondText(s3Error("AccessDenied", "Request must be signed with temporary credentials"), ContentType.Application.Xml, HttpStatusCode.Forbidden)
            return
        }
        handler()
    }

    private fun key(call: ApplicationCall) = call.parameters.getAll("key")!!.joinToString("/")

    private suspend fun body(call: ApplicationCall): ByteArray {
        val raw = call.receiveChannel().toByteArray()
        val streaming = call.request.header("x-amz-content-sha256")?.startsWith("STREAMING-") == true ||
            call.request.header("Content-Encoding")?.contains("aws-chunked") == true
        return if (streaming) decodeChunks(raw) else raw
    }

    /** aws-chunked: "<hex size>;chunk-signature=...\r\n<data>\r\n" ... until a chunk of size 0. */
    private fun decodeChunks(raw: ByteArray): ByteArray {
        val out = ByteArrayOutputStream()
        var i = 0
        while (i < raw.size) {
            var end = i
            while (end + 1 < raw.size && !(raw[end] == '\r'.code.toByte() && raw[end + 1] == '\n'.code.toByte())) end++
            val size = String(raw, i, end - i, Charsets.US_ASCII).substringBefore(';').trim().toInt(16)
            if (size == 0) break
            out.write(raw, end + 2, size)
            i = end + 2 + size + 2
        }
        return out.toByteArray()
    }

    private fun md5(bytes: ByteArray) = MessageDigest.getInstance("MD5").digest(bytes).joinToString("") { "%02x".format(it) }

    private fun store(call: ApplicationCall, key: String, bytes: ByteArray, etag: String) {
        val file = File(storage, "$bucket/$key")
        file.parentFile.mkdirs()
        file.writeBytes(bytes)
        val metadata = call.request.headers.entries().filter { it.key.lowercase().startsWith("x-amz-meta-") }
            .associate { it.key.lowercase() to it.value.joinToString(",") }
        synchronized(this) {
            objects.removeAll { it["key"] == key }
            objects.add(
                mutableMapOf(
                    "bucket" to bucket, "key" to key, "size" to bytes.size, "etag" to etag, "file" to file.path,
                    "contentType" to call.request.header("Content-Type"), "tagging" to call.request.header("x-amz-tagging"),
                    "metadata" to metadata, "at" to nowIso(),
                ),
            )
        }
    }

    private suspend fun putObject(call: ApplicationCall) {
        val key = key(call)
        val bytes = body(call)
        val uploadId = call.request.queryParameters["uploadId"]
        val etag = "\"${md5(bytes)}\""
        if (uploadId != null) {
            val parts = uploads[uploadId] ?: return call.respondText(s3Error("NoSuchUpload", uploadId), ContentType.Application.Xml, HttpStatusCode.NotFound)
            parts[call.request.queryParameters["partNumber"]!!.toInt()] = bytes
        } else {
            store(call, key, bytes, etag)
        }
        call.response.header("ETag", etag)
        call.respondText("", status = HttpStatusCode.OK)
    }

    private suspend fun multipart(call: ApplicationCall) {
        val key = key(call)
        val query = call.request.queryParameters
        if (query.contains("uploads")) {
            val uploadId = UUID.randomUUID().toString()
            uploads[uploadId] = ConcurrentHashMap()
            call.respondText(
                "<?xml version=\"1.0\" encoding=\"UTF-8\"?><InitiateMultipartUploadResult><Bucket>$bucket</Bucket><Key>${xml(key)}</Key><UploadId>$uploadId</UploadId></InitiateMultipartUploadResult>",
                ContentType.Application.Xml,
            )
            return
        }
        val uploadId = query["uploadId"] ?: return call.respondText(s3Error("InvalidRequest", "POST needs uploads or uploadId"), ContentType.Application.Xml, HttpStatusCode.BadRequest)
        // The CompleteMultipartUpload body, which lists the parts and their ETags, is read and
        // thrown away. Every part stored under the upload id is joined in part-number order. S3
        // assembles only the listed parts and answers InvalidPart when a listed ETag does not
        // match.
        call.receiveText()
        val parts = uploads.remove(uploadId) ?: return call.respondText(s3Error("NoSuchUpload", uploadId), ContentType.Application.Xml, HttpStatusCode.NotFound)
        val whole = ByteArrayOutputStream().also { out -> parts.toSortedMap().values.forEach { out.write(it) } }.toByteArray()
        val etag = "\"${md5(parts.toSortedMap().values.fold(ByteArray(0)) { acc, p -> acc + MessageDigest.getInstance("MD5").digest(p) })}-${parts.size}\""
        // The metadata, Content-Type and tagging are taken from the headers of this complete
        // request. S3 takes them from the CreateMultipartUpload request that started the upload.
        store(call, key, whole, etag)
        call.respondText(
            "<?xml version=\"1.0\" encoding=\"UTF-8\"?><CompleteMultipartUploadResult><Location>${xml(baseUrl + bucket + "/" + key)}</Location><Bucket>$bucket</Bucket><Key>${xml(key)}</Key><ETag>${xml(etag)}</ETag></CompleteMultipartUploadResult>",
            ContentType.Application.Xml,
        )
    }

    private suspend fun abort(call: ApplicationCall) {
        // The answer is 204 even when the uploadId is missing or was never started. S3 answers
        // NoSuchUpload (404) for an unknown upload id.
        call.request.queryParameters["uploadId"]?.let { uploads.remove(it) }
        call.respondText("", status = HttpStatusCode.NoContent)
    }

    private suspend fun getObject(call: ApplicationCall, body: Boolean) {
        val key = key(call)
        val kept = synchronized(this) { objects.firstOrNull { it["key"] == key } }
            ?: return call.respondText(s3Error("NoSuchKey", key), ContentType.Application.Xml, HttpStatusCode.NotFound)
        val bytes = File(kept["file"] as String).readBytes()
        call.response.header("ETag", kept["etag"] as String)
        // The bytes go out as application/octet-stream whatever Content-Type was kept, and any
        // Range header is ignored. S3 returns the stored Content-Type and x-amz-meta- headers, and
        // serves a requested range with 206.
        if (body) call.respondBytes(bytes, ContentType.Application.OctetStream)
        else call.respondText("", status = HttpStatusCode.OK)
    }

    private fun xml(text: String) = text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;")

    private fun s3Error(code: String, message: String) =
        "<?xml version=\"1.0\" encoding=\"UTF-8\"?><Error><Code>$code</Code><Message>${xml(message)}</Message></Error>"

    companion object {
        const val DEFAULT_PORT = 8480
        const val PAGE_SIZE = 50
        /** Activities at this status or past it are done and no longer sent to the device. */
        const val DONE = 5L

        /** Starts a stand-in on [port] (0: any free port) with the data of [dataFile]; files go to [storage]. */
        @JvmStatic
        @JvmOverloads
        fun start(
            port: Int = 0,
            dataFile: File = File(System.getProperty("platform.data", "stubs/platform-data.json")),
            storage: File = Files.createTempDirectory("platform-storage").toFile(),
        ): PlatformServer = PlatformServer(dataFile, storage).listen(port)

        fun now(): String = LocalDateTime.now(ZoneOffset.UTC).format(DateTimeFormatter.ofPattern("yyMMddHHmmss"))

        fun nowIso(): String = LocalDateTime.now().withNano(0).toString()
    }
}

private fun Map<String, Any?>.long(key: String): Long = (this[key] as Number?)?.toLong() ?: 0L

/** Whole numbers as integers in the JSON (Moshi reads every number as a Double). */
private fun norm(value: Any?): Any? = when (value) {
    is Double -> if (value % 1.0 == 0.0 && kotlin.math.abs(value) < 1e15) value.toLong() else value
    is Map<*, *> -> value.entries.associate { it.key to norm(it.value) }
    is List<*> -> value.map { norm(it) }
    else -> value
}

/** Runs the stand-in: --port N (default 8480), --data FILE, --storage DIR. */
fun main(args: Array<String>) {
    fun arg(name: String) = args.toList().let { a -> a.indexOf(name).takeIf { it >= 0 }?.let { a.getOrNull(it + 1) } }
    val server = PlatformServer.start(
        port = arg("--port")?.toInt() ?: PlatformServer.DEFAULT_PORT,
        dataFile = File(arg("--data") ?: System.getProperty("platform.data", "stubs/platform-data.json")),
        storage = arg("--storage")?.let { File(it).apply { mkdirs() } } ?: Files.createTempDirectory("platform-storage").toFile(),
    )
    println("platform stand-in on ${server.baseUrl} (socket ${server.baseUrl}socket, bucket ${server.bucket})")
    Runtime.getRuntime().addShutdownHook(Thread { server.stop() })
    Thread.currentThread().join()
}
