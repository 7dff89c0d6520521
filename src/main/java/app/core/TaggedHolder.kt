/*
 * Holds one untyped value and a kind code, and implements many unrelated callback interfaces so
 * one object can stand behind whichever one a caller needs. Each constructor picks what goes into
 * value, some by argument type and some by kind. Every method casts value to the type it needs, so
 * a holder must only reach callers whose interface matches what its constructor stored; a mismatch
 * fails with ClassCastException. onError, onSuccess and setFutureResult branch again on kind.
 * value is a public mutable field, and the only locking is what individual methods take
 * themselves, such as clearPreferences and reportUncaughtException.
 */
package app.core

import actions.ActivityAction
import adapters.ResultHook
import adapters.ResultSink
import android.app.Application
import android.content.Context
import android.content.res.AssetManager
import android.media.Image
import android.net.Uri
import android.os.HandlerThread
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import android.view.MenuItem
import android.view.ViewGroup
import appcheck.TokenResult
import appcore.AppInstance
import async.ResumeHandle
import camera.CaptureConfig
import camera.FrameHandle
import chain.ChainedContinuation
import checks.Require
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.internal.firebase_auth_api.zze
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton
import com.google.firebase.FirebaseException
import com.google.firebase.auth.internal.RecaptchaActivity
import com.solbeno.presentation.MainActivity
import config.Config
import crash.CrashController
import crash.TaskWaiter
import crash.UncaughtExceptionJob
import creds.AwsKeys
import crypto.HashFunction
import decoding.ImageProvider
import deferred.PendingAction
import deps.ComponentPair
import encoding.HexEncoder
import events.ConfigEvent
import extras.ExtrasAccess
import fab.FabSize
import files.FileSource
import future.CombinedFuture
import future.FutureListener
import future.LinkedFuture
import future.RefreshRunnable
import header.ArrayCollector
import header.HeaderBuilder
import header.HeaderKind
import hmac.Hmac
import hosts.ListenerHost
import imaging.ImageOptions
import imaging.ImageRequest
import imaging.ProviderFactory
import imaging.ValueLookup
import keys.ExtraKeys
import kotlinx.coroutines.flow.MutableStateFlow
import listeners.ConfigListener
import loader.AssetLoader
import loader.AssetSourceFactory
import loader.Loader
import loader.LoaderFactory
import loader.LoaderRegistry
import menu.MenuCallback
import menu.MenuModel
import meta.ArgumentVisitor
import meta.ArrayVisitor
import names.ClassRef
import names.Identifier
import nav.NavigationHandler
import net.CallResult
import net.RemoteCall
import net.ResponseCallback
import net.ResponseFuture
import okhttp3.Response
import options.RequestSettings
import org.json.JSONException
import providers.InstanceProvider
import refresh.BackgroundListener
import refresh.RefreshScheduler
import reflect.Allocators
import reflect.InstanceFactory
import requests.ComposedRequest
import resources.ContextResource
import retrofit2.HttpException
import scopes.RequestScope
import screens.ActivityBinder
import settings.CrashSettingsSource
import signing.DefaultSigning
import signing.SignatureParams
import signing.SigningStep
import snapshots.Snapshot
import snapshots.SnapshotSource
import store.StoreKey
import store.StoreReader
import stream.StreamAccess
import stream.StreamSink
import sync.SyncActive
import sync.SyncFinished
import sync.SyncIdle
import sync.SyncState
import sync.SyncStopped
import text.StringBytes
import timefmt.TimestampFormat
import values.ClassValue
import java.nio.ByteBuffer
import java.util.concurrent.TimeoutException
import java.util.concurrent.atomic.AtomicBoolean

class TaggedHolder : FutureListener, Continuation<Any?, Any?>, ResponseCallback, InstanceFactory, ResultHook,
	StreamAccess, SigningStep, FabSize, ValueLookup, ArgumentVisitor, MenuCallback, ProviderFactory,
	ConfigListener, InstanceProvider, LoaderFactory, AssetSourceFactory {
	/**
	 * Set once per constructor. Methods that serve more than one role branch on it; for example,
	 * onError closes a FrameHandle only when kind is 3.
	 */
	@JvmField
	val kind: Int
	/**
	 * The single payload every method reads back by cast. It is public and settable, so any code
	 * holding the object can replace it.
	 */
	@JvmField
	var value: Any? = null

	constructor(value: Any?, kind: Int) {
		this.kind = kind
		this.value = value
	}

	/**
	 * Sets only kind, so value stays null until it is assigned through the field.
	 */
	constructor(kind: Int, flag: Boolean) {
		this.kind = kind
	}

	/**
	 * Kind 28 wraps the context in a ContextResource. Any other kind loads the AccountStore,
	 * prepares it, and re-parses stored sign-in options for the default account, which is the path
	 * getInstance takes with kind 0.
	 */
	constructor(context: Context, kind: Int) {
		this.kind = kind
		when (kind) {
			28 -> {
				val resource = ContextResource(context, 1)
				value = resource
			}

			else -> {
				val store = AccountStore.getInstance(context)
				value = store
				// Runs before the first readValue so the reads below see loaded data.
				store.prepare()
				val accountId = store.readValue("defaultGoogleSignInAccount")
				// TextUtils.isEmpty treats both null and "" as absent, so no per-account key is
				// built for a missing id.
				if (!TextUtils.isEmpty(accountId)) {
					// The options are stored under a key derived from both the option name and the
					// account id, so each account keeps its own entry.
					val optionsJson = store.readValue(AccountStore.keyFor("googleSignInOptions", accountId))
					if (optionsJson != null) {
						try {
							GoogleSignInOptions.g(optionsJson)
						} catch (ignored: JSONException) {
							// malformed stored options are ignored
						}
					}
				}
			}
		}
	}

	/**
	 * Kind 16 holds the shared DefaultSigning. Any other kind holds a state flow that starts at
	 * SyncIdle, which updateState and state later read.
	 */
	constructor(kind: Int) {
		this.kind = kind
		when (kind) {
			16 -> value = DefaultSigning.instance
			else -> value = MutableStateFlow<SyncState>(SyncIdle.instance)
		}
	}

	constructor(config: Config) {
		this.kind = 24
		value = config
	}

	/**
	 * Uses kind 18, and the flag is wrapped in an AtomicBoolean so callers can flip it across
	 * threads.
	 */
	constructor(flag: Boolean) {
		this.kind = 18
		value = AtomicBoolean(flag)
	}

	/**
	 * Builds a RefreshScheduler whose handler runs on a dedicated "TokenRefresher" HandlerThread.
	 */
	constructor(app: AppInstance) {
		this.kind = 6
		app.ensureActive()
		val scheduler = RefreshScheduler()
		RefreshScheduler.logger.logMessage("Initializing TokenRefresher", *arrayOfNulls<Any>(0))
		val thread = HandlerThread("TokenRefresher", 10)
		// The thread must be started before its looper is read, because HandlerThread.getLooper
		// returns null for a thread that is not alive.
		thread.start()
		val looper: Looper = thread.looper
		scheduler.handler = zze(looper)
		app.ensureActive()
		val appName = app.name
		scheduler.refreshTask = RefreshRunnable(scheduler, appName)
		value = scheduler
		com.google.android.gms.common.api.internal.d_2.b(app.context.applicationContext as Application)
		com.google.android.gms.common.api.internal.d_2.e.a(BackgroundListener(this, 0))
	}

	constructor(source: SnapshotSource, config: CaptureConfig) {
		this.kind = 14
		value = source
	}

	companion object {
		@JvmField
		var instance: TaggedHolder? = null

		/**
		 * Creates the shared holder lazily under the class lock, always from the application
		 * context and with kind 0. Later calls return the same object and ignore their context
		 * argument.
		 */
		@JvmStatic
		fun getInstance(context: Context): TaggedHolder {
			synchronized(TaggedHolder::class.java) {
				val applicationContext = context.applicationContext
				var current = instance
				if (current == null) {
					current = TaggedHolder(applicationContext, 0)
					instance = current
				}
				return current
			}
		}
	}

	private fun handleError(error: Throwable) {

	}

	/**
	 * Locks on the controller so concurrent uncaught exceptions are handled one at a time. It
	 * appends an UncaughtExceptionJob to the controller's task queue and blocks the crashing
	 * thread until that job finishes. A timeout or other failure is logged, never rethrown.
	 */
	fun reportUncaughtException(settings: CrashSettingsSource, thread: Thread, error: Throwable) {
		val controller = value as CrashController
		synchronized(controller) {
			val message = "Handling uncaught exception \"" + error + "\" from thread " + thread.name
			// Level 3 is Log.DEBUG, so the debug line is written only when that tag is loggable at
			// debug.
			if (Log.isLoggable("FirebaseCrashlytics", 3)) {
				Log.d("FirebaseCrashlytics", message, null)
			}
			val currentTimeMillis = System.currentTimeMillis()
			val queue = controller.tasks.queue
			val job = UncaughtExceptionJob(controller, currentTimeMillis, error, thread, settings)
			val task: Task<*>
			// chain the job behind the queued work under the queue's lock
			synchronized(queue.lock) {
				// Reading and replacing the tail under the lock keeps the job strictly after all
				// earlier queued work. It also stops two callers from chaining onto the same old
				// tail.
				queue.tail = queue.tail.continueWithTask(queue.executor, ChainedContinuation(job, 15))
				task = queue.tail
			}
			try {
				TaskWaiter.await(task)
			} catch (e: TimeoutException) {
				Log.e("FirebaseCrashlytics", "Cannot send reports. Timed out while fetching settings.", null)
			} catch (e: Exception) {
				Log.e("FirebaseCrashlytics", "Error handling uncaught exception", e)
			}
		}
	}

	/**
	 * Follows the AWS Signature Version 4 key chain. The key starts as "AWS4" plus the secret,
	 * then is HMAC'd with the condensed date, the region, the service and "aws4_request", and each
	 * result becomes the key for the next step. The hash comes from value, and the credentials
	 * must be AwsKeys.
	 */
	fun deriveSigningKey(params: SignatureParams): ByteArray {
		val secretBytes = StringBytes.encode("AWS4" + (params.credentials as AwsKeys).secretKey)
		val dateBytes = StringBytes.encode(params.signingDate.format(TimestampFormat.ISO_8601_CONDENSED_DATE))
		val hash = value as HashFunction
		return Hmac.compute(
			Hmac.compute(Hmac.compute(Hmac.compute(secretBytes, dateBytes, hash), StringBytes.encode(params.region), hash), StringBytes.encode(params.service), hash),
			StringBytes.encode("aws4_request"), hash
		)
	}

	/**
	 * Maps the names "d1" and "d2" to ArrayCollector variants 0 and 1, and returns null for any
	 * other name.
	 */
	override fun resolveFactory(name: Identifier): ArrayVisitor? {
		val text = name.asText()
		if ("d1" == text) {
			return ArrayCollector(this, 0)
		}
		if ("d2" == text) {
			return ArrayCollector(this, 1)
		}
		return null
	}

	/**
	 * Lock-free update that retries until compareAndSet wins. Stopped or Idle always take
	 * newState. Active is replaced only by a higher level: from level 2, a newState of level 3
	 * wins, but level 1 or 2 leaves it. Finished is never replaced.
	 */
	fun updateState(newState: SyncState) {
		var next: SyncState
		var current: Any?
		var flow: MutableStateFlow<Any?>
		var level: Int
		do {
			flow = value as MutableStateFlow<Any?>
			val value = flow.value
			current = value
			next = value as SyncState
			if (next is SyncStopped || next == SyncIdle.instance) {
				next = newState
			} else if (next is SyncActive) {
				level = next.level
				if (newState.level > level) {
					next = newState
				} else continue
			} else if (next is SyncFinished) {
				// a finished state is kept
			} else {
				// A SyncState subtype not handled above aborts the update.
				throw kotlin.NoWhenBranchMatchedException()
			}
		} while (!flow.compareAndSet(current, next))
	}

	/**
	 * Allocates an instance of the Class held in value. Any failure is rewrapped with a message
	 * naming the type.
	 */
	override fun constructInstance(): Any? {
		val type = value as Class<*>
		try {
			return Allocators.shared.create(type)
		} catch (e: Exception) {
			throw RuntimeException(
				"Unable to create instance of " + type + ". Registering an InstanceCreator or a TypeAdapter for this type, or adding a no-args constructor may fix this problem.",
				e
			)
		}
	}

	/**
	 * Holds this object's monitor and the store's own lock, so it cannot interleave with other
	 * store users that take that lock.
	 */
	@Synchronized
	fun clearPreferences() {
		val store = value as AccountStore
		val lock = store.lock
		lock.lock()
		try {
			store.prefs.edit().clear().apply()
		} finally {
			lock.unlock()
		}
	}

	override fun handleFailure(call: RemoteCall, error: Throwable) {
		(value as ResponseFuture).completeExceptionally(error)
	}

	/**
	 * Completes the future with the body when raw.i0 is true. Otherwise it fails the future with
	 * an HttpException wrapping the whole result.
	 */
	override fun handleResponse(call: RemoteCall, result: CallResult) {
		val raw: Response = result.raw
		val future = value as ResponseFuture
		if (raw.i0) {
			future.complete(result.body)
			return
		}
		future.completeExceptionally(HttpException(result))
	}

	override fun onError(error: Throwable) {
		when (kind) {
			3 -> (value as FrameHandle).close()
		}
	}

	override fun createDataFetcher(manager: AssetManager, path: String): com.bumptech.glide.load.data.e_2 {
		return com.bumptech.glide.load.data.j(manager, path, 1)
	}

	override fun buttonHeight(): Int {
		return (value as ExtendedFloatingActionButton).measuredHeight
	}

	/**
	 * Always returns false. The ActivityAction runs only when the view has a listener and that
	 * handler still has an activity attached.
	 */
	override fun onNavigationItemSelected(menu: MenuModel, item: MenuItem): Boolean {
		val listener = (value as BottomNavigationView).e
		if (listener != null) {
			val handler: ActivityBinder = listener as NavigationHandler
			val action = ActivityAction(9, handler, item)
			val activity: MainActivity? = handler.activity
			if (activity != null) {
				action.invoke(activity)
			}
		}
		return false
	}

	/**
	 * Worked example: measured width 200, collapsedPadding 16, w0 8 and x0_3 12 give 200 - 32 + 8
	 * + 12 = 188.
	 */
	override fun expandedWidth(): Int {
		val button = value as ExtendedFloatingActionButton
		return button.measuredWidth - button.collapsedPadding * 2 + button.w0 + button.x0_3
	}

	override fun isReady(): Boolean {
		return (value as StoreReader).isReady()
	}

	/**
	 * Final signing step: the key produced by deriveSigningKey is HMAC'd over the text, and the
	 * result is returned as hex.
	 */
	fun signString(text: String, signingKey: ByteArray): String {
		return HexEncoder.encode(Hmac.compute(signingKey, StringBytes.encode(text), value as HashFunction))
	}

	override fun onConfigChanged(event: ConfigEvent) {
		value as ListenerHost
	}

	override fun iconSpacing(): Int {
		return (value as ExtendedFloatingActionButton).x0_3
	}

	/**
	 * The groupName extra must be a String. A key missing from byKey falls back to the table's
	 * fallback list.
	 */
	override fun lookupValues(request: ImageRequest): kotlin.collections.List<Any?> {
		val key = ExtrasAccess.get(request.extras, ExtraKeys.groupName) as String
		val table = (value as Config).groups
		val found = table.byKey.get(key)
		return (found ?: table.fallback) as kotlin.collections.List<Any?>
	}

	fun createSnapshot(): Snapshot {
		return Snapshot(value as SnapshotSource)
	}

	/**
	 * For an Android Image.Plane, a pixel at (x, y) sits at byte y * rowStride + x * pixelStride
	 * of this buffer; for example, (3, 2) with row stride 64 and pixel stride 2 is byte 134.
	 */
	val planeBuffer: ByteBuffer
		get() {
			return (value as Image.Plane).buffer
		}

	override fun onAttach(name: Identifier, classRef: ClassRef, entry: Identifier) {
	}

	override fun onDetach() {
	}

	override fun onRemove(menu: MenuModel) {
	}

	/**
	 * Kind 11 fills a LinkedFuture and any other kind a CombinedFuture. Require.state rejects a
	 * second call once a completer is set, and the returned string is only a label.
	 */
	override fun setFutureResult(sink: ResultSink): Any {
		when (kind) {
			11 -> {
				val future = value as LinkedFuture
				Require.state("The result can only set once!", future.completer == null)
				future.completer = sink
				return "FutureChain[" + future + "]"
			}

			else -> {
				val future = value as CombinedFuture
				Require.state("The result can only set once!", future.completer == null)
				future.completer = sink
				return "ListFuture[" + this + "]"
			}
		}
	}

	/**
	 * Kind 3 does nothing on success; any other kind runs the held PendingAction.
	 */
	override fun onSuccess(result: Any?) {
		when (kind) {
			3 -> {
			}

			else -> (value as PendingAction).run()
		}
	}

	/**
	 * Passes this holder itself to the loader together with the AssetManager held in value.
	 */
	override fun createLoader(registry: LoaderRegistry): Loader {
		return AssetLoader(0, value as AssetManager, this)
	}

	/**
	 * The pair's left side must be RequestSettings and its right side RequestScope.
	 */
	override fun buildRequest(): Any {
		val pair = value as ComponentPair
		return ComposedRequest(pair.left as RequestSettings, pair.right as RequestScope)
	}

	override fun fetchData(key: StoreKey, position: Long, sink: StreamSink): Any? {
		return (value as StoreReader).fetchData(key, position, sink)
	}

	override fun createStream(classRef: ClassRef, name: Identifier): ArgumentVisitor? {
		return null
	}

	/**
	 * -2 is ViewGroup.LayoutParams.WRAP_CONTENT for both width and height.
	 */
	override fun createLayoutParams(): ViewGroup.LayoutParams {
		return ViewGroup.LayoutParams(-2, -2)
	}

	override fun onBind(name: Identifier, literal: ClassValue) {
	}

	/**
	 * On success the token goes into the URI fragment as "fac=<token>", even when the result
	 * carries an error and the token is a placeholder. If the task failed, the error is logged and
	 * the URI is returned without a fragment.
	 */
	override fun then(task: Task<Any?>): Any? {
		val sharedState = RecaptchaActivity.c
		val builder: Uri.Builder = (value as Uri).buildUpon()
		val tag = "RecaptchaActivity"
		if (task.isSuccessful) {
			val result = task.getResult() as TokenResult
			val error: FirebaseException? = result.error
			if (error != null) {
				Log.w(
					tag,
					"Error getting App Check token; using placeholder token instead. Error: " + error.toString()
				)
			}
			val fragment = "fac=" + result.token
			builder.fragment(fragment)
		} else {
			Log.e(tag, "Unexpected error getting App Check token: " + task.getException()!!.message)
		}
		return builder.build()
	}

	override fun createProvider(options: ImageOptions, handle: ResumeHandle): ImageProvider {
		return ImageProvider(value as FileSource)
	}

	override fun extendedPadding(): Int {
		return (value as ExtendedFloatingActionButton).w0
	}

	/**
	 * Current value of the flow that updateState maintains.
	 */
	val state: SyncState
		get() {
			return (value as MutableStateFlow<*>).value as SyncState
		}

	val pixelStride2: Int
		get() {
			return (value as Image.Plane).pixelStride
		}

	val rowStride2: Int
		get() {
			return (value as Image.Plane).rowStride
		}

	/**
	 * Fills the held HeaderBuilder by option name: "k" sets kind, "mv" sets version, "xs" sets
	 * extraText and "xi" sets extraInt. An argument of the wrong type, or an empty string, leaves
	 * the field untouched.
	 */
	override fun setOption(name: Identifier, arg: Any?) {
		val text = name.asText()
		val equals = "k" == text
		val header = value as HeaderBuilder
		if (equals) {
			if (arg is Int) {
				header.kind = HeaderKind.getById(arg)
			}
		} else if ("mv" == text) {
			if (arg is IntArray) {
				header.version = arg
			}
		} else if ("xs" == text) {
			if (arg is String) {
				if (arg.isNotEmpty()) {
					header.extraText = arg
				}
			}
		} else if ("xi" == text) {
			if (arg is Int) {
				header.extraInt = arg
			}
		} else if ("pn" == text) {
			if (arg is String) {
				if (arg.isNotEmpty()) {
					// accepted without being stored
				}
			}
		}
	}
}
