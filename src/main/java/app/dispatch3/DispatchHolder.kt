/*
 * Bundles many unrelated behaviours behind one class: every constructor fixes an integer `kind`
 * and an untyped `target`, and each method casts `target` to the type it needs. The behaviours
 * include request signing with optional chunked bodies, auth-scheme and trace-header handling,
 * key-record creation, notification lookups in a Bundle, list diffing, menu and hover handling,
 * barcode bounds and remote map calls. `kind` and `target` are the only state the methods share. A
 * method used with a holder built for a different purpose fails with ClassCastException. The
 * notification readers all route through getRawParam, so they share its fallback to the long key
 * form.
 */
package app.dispatch3

import android.content.res.Resources
import android.graphics.Point
import android.graphics.Rect
import android.os.Bundle
import android.os.RemoteException
import android.os.SystemClock
import android.text.TextUtils
import android.util.Log
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.ActionMenuView
import androidx.appcompat.widget.Toolbar
import androidx.camera.core.impl.I_2
import androidx.fragment.app.A0_2
import androidx.fragment.app.b0_2
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.a_2
import attributes.Attributes
import authclient.AuthClientConfig
import authscheme.AuthSchemeNames
import aws.smithy.kotlin.runtime.ClientException
import awsclient.AwsClientConfig
import barcode.BarcodeData
import body.ChannelBody
import body.EmptyBody
import body.HttpBody
import body.SourceBody
import body.StreamingSourceBody
import body.TrailerHeaders
import bridge.ToolbarClickBridge
import bytes.BytesBody
import callbacks.RequestCallback
import camera.CaptureSession
import channels.BufferedChannel
import channels.CopySourceBlock
import channels.ReadChannel
import clock.Clocks
import com.google.android.gms.common.internal.e_2
import com.google.android.gms.internal.maps.zza
import com.google.android.gms.internal.maps.zzc
import com.google.android.gms.internal.mlkit_vision_barcode.zzvj
import com.google.android.gms.maps.model.RuntimeRemoteException
import com.google.android.material.appbar.AppBarLayout
import com.google.crypto.tink.shaded.protobuf.InvalidProtocolBufferException
import com.google.crypto.tink.shaded.protobuf.g_2
import com.google.crypto.tink.shaded.protobuf.h_2
import com.google.crypto.tink.shaded.protobuf.l_2
import completer.Completer
import context.Feature
import context.FeatureSet
import context.SdkKeys
import credentials.Credentials
import flows.FlowSourceFactory
import futures.FutureCallback
import holders.PendingResource
import holders.SignerConfig
import httpauth.AnonymousIdentityProvider
import httpauth.HttpSigner
import httpauth.SignHttpRequest
import http.HttpRequest
import identity.IdentityProvider
import identity.IdentityProviderConfig
import keydata.KeyRecord
import keymanager.KeyManagerSpec
import keys.FlowKey
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import listing.BoundsCallback
import listing.DifferSetup
import listing.ItemCallback
import listing.ItemLayoutParams
import locking.Lockable
import logging.Logger
import lookup.AttributeLookup
import mapproxy.MapDelegate
import measurement.EventLogger
import measurement.MeasurementRuntime
import measurement.MeasurementService
import menu.CascadingPopup
import menu.HoverListener
import menu.MenuEntry
import menu.MenuModel
import menu.PopupInfo
import operation.OperationInterceptor
import operation.OperationKeys
import operation.OperationRequest
import operation.Phase
import operation.SchemeListResolver
import operation.SdkOperation
import options.SessionOptions
import org.json.JSONArray
import org.json.JSONException
import pipeline.NextHandler
import pipeline.Order
import platform.PlatformEnvironment
import platform.PlatformProvider
import readers.SourceReaderChannel
import signing.ChunkedPayloadHash
import signing.ChunkedSource
import signing.ChunkedTrailerPayloadHash
import signing.EmptyBodyHash
import signing.HashSpecification
import signing.PayloadHash
import signing.SignedBodyHeader
import signing.SigningAlgorithm
import signing.SigningAttributes
import signing.SigningConfig
import signing.UnsignedChunkedTrailerHash
import source.FlowFactory
import source.FlowSource
import streaming.ChunkedReadChannel
import tasks.MultiTask
import tasks.ValueHolder
import text.Strings
import time.Timestamp
import tracing.TraceIds
import viewcompat.InsetsCompat
import viewcompat.InsetsListener
import widget.MenuCallback
import java.io.IOException
import java.security.GeneralSecurityException
import java.util.Arrays
import java.util.Collections
import java.util.LinkedList
import java.util.MissingFormatArgumentException
import java.util.Objects
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.TimeoutException
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicReference
import java.util.concurrent.locks.ReentrantLock
import kotlin.time.Duration

class DispatchHolder :
    IdentityProviderConfig,
    HttpSigner,
    OperationInterceptor,
    Lockable,
    e_2,
    BarcodeData,
    FlowFactory,
    FutureCallback,
    BoundsCallback,
    EventLogger,
    MenuCallback,
    HoverListener,
    SchemeListResolver,
    InsetsListener {

    // Selects which of the merged behaviours this instance performs.
    val kind: Int
    /**
     * Set by the constructors, or assigned later because it is a public var. Each method casts it
     * to one fixed type, so it must hold the type that method expects.
     */
    var target: Any? = null

    /**
     * Leaves `target` null, so only methods that never read `target` work until it is assigned.
     */
    constructor(kind: Int, flag: Boolean) {
        this.kind = kind
    }

    /**
     * The caller must pair `kind` with a `target` whose type matches the methods that branch on
     * that kind.
     */
    constructor(target: Any?, kind: Int) {
        this.kind = kind
        this.target = target
    }

    /**
     * Kind 0 with an AwsClientConfig serves resolveAuthScheme, which reads the config's
     * credentials provider.
     */
    constructor(config: AwsClientConfig) {
        kind = 0
        target = config
    }

    /**
     * Kind 2 with an AuthClientConfig serves lookupListByKey. registerAfterOperation also creates
     * kind-2 holders via Phase.
     */
    constructor(config: AuthClientConfig) {
        kind = 2
        target = config
    }

    /**
     * Kind 26 captures the system PlatformEnvironment that addTraceIdHeader reads. Every other
     * kind gets a fresh AtomicReference holding null.
     */
    constructor(kind: Int) {
        this.kind = kind
        when (kind) {
            26 -> {
                val env: PlatformEnvironment = PlatformProvider.System
                target = env
            }

            else -> target = AtomicReference<Any?>(null)
        }
    }

    /**
     * Kind 29 always starts from a new AtomicInteger at zero.
     */
    constructor(options: SessionOptions) {
        kind = 29
        target = AtomicInteger(0)
    }

    /**
     * Kind 17 wraps the given holder in a new ValueHolder together with the constant 1.
     */
    constructor(name: String, value: ValueHolder) {
        kind = 17
        target = ValueHolder(value, 1)
    }

    /**
     * Fails fast with IllegalArgumentException unless the primitive class is a key of the
     * manager's primitive factories, or is exactly Void. In that case `target` is never assigned.
     * Void passes whatever factories the manager lists.
     */
    constructor(manager: KeyManagerSpec, primitiveClass: Class<*>) {
        kind = 16
        if (!(manager.primitiveFactories as Map<*, *>).keys.contains(primitiveClass) && Void::class.java != primitiveClass) {
            throw IllegalArgumentException(
                Strings.concat(
                    "Given internalKeyMananger ",
                    manager.toString(),
                    " does not support primitive class ",
                    primitiveClass.name
                )
            )
        }
        target = manager
    }

    /**
     * Keeps a copy of the bundle, so later changes the caller makes to its own bundle do not reach
     * the notification lookups.
     */
    constructor(bundle: Bundle) {
        kind = 22
        target = Bundle(bundle)
    }

    /**
     * Registers a new kind-2 Phase wrapper around this holder on the operation's
     * request-modification phase, with Order.After relative to the other hooks there.
     */
    fun registerAfterOperation(op: SdkOperation) {
        val phase = op.execution.modifyRequest as Phase
        phase.register(Phase(this, 2), Order.After)
    }

    /**
     * Maps the scheme id to an identity source. "aws.auth#sigv4" uses the configured credentials
     * provider and "smithy.api#noAuth" uses the anonymous provider. Any other id throws
     * IllegalStateException naming the scheme.
     */
    override fun resolveAuthScheme(schemeId: String): IdentityProvider {
        return when (schemeId) {
            "aws.auth#sigv4" -> (target as AwsClientConfig).credentialsProvider

            "smithy.api#noAuth" -> AnonymousIdentityProvider

            else -> throw IllegalStateException(
                "auth scheme " + AuthSchemeNames.describe(schemeId) + " not configured for client"
            )
        }
    }

    override fun getChildAt(index: Int): View? = (target as a_2).v(index)

    /**
     * Parses and validates the requested key format with the manager's factory, creates a key,
     * then serializes it into a byte array of exactly the reported size. It then builds a
     * KeyRecord from the manager's type URL, those bytes and the manager's material type.
     */
    @Throws(GeneralSecurityException::class)
    fun createKeyData(format: h_2): KeyRecord {
        val manager = target as KeyManagerSpec
        try {
            val factory = manager.keyFactory()
            val parsedFormat = factory.parseKeyFormat(format)
            factory.validateKeyFormat(parsedFormat)
            val key = factory.createKey(parsedFormat) as com.google.crypto.tink.shaded.protobuf.a_2
            val builder = KeyRecord.newBuilder()
            val typeUrl = manager.keyType()
            builder.d()
            KeyRecord.setTypeUrl(builder.b as KeyRecord, typeUrl)
            val value: g_2
            try {
                val size = key.a()
                val bytes = ByteArray(size)
                val output = l_2(bytes, size)
                key.d(output)
                // A nonzero difference between the output's two counters after writing aborts, so
                // a value is stored only when this check finds zero.
                if (output.c - output.d != 0) {
                    throw IllegalStateException("Did not write as much data as expected.")
                }
                value = g_2(bytes)
            } catch (e: IOException) {
                throw RuntimeException(key.b("ByteString"), e)
            }
            builder.d()
            KeyRecord.setValue(builder.b as KeyRecord, value)
            val materialType = manager.keyMaterialType()
            builder.d()
            KeyRecord.setKeyMaterialType(builder.b as KeyRecord, materialType)
            return builder.b() as KeyRecord
        } catch (e: InvalidProtocolBufferException) {
            throw GeneralSecurityException("Unexpected proto", e)
        }
    }

    /**
     * Adds the child's right margin, while getLeftMarginOffset subtracts the left margin, so both
     * edges include the margins.
     */
    override fun getRightMarginOffset(view: View): Int {
        val layoutParams = view.layoutParams as ItemLayoutParams
        return a_2.E(view) + layoutParams.rightMargin
    }

    /**
     * Stores the resource first, so waiters that read it during notifyReady see it. Each waiter is
     * notified in list order, and the list is cleared only after the loop, which avoids changing
     * the LinkedList while iterating it.
     */
    fun clearListeners(referenceCountedResource: I_2) {
        (target as PendingResource).apply {
            value = referenceCountedResource
            for (waiter in waiters as LinkedList<*>) (waiter as waiters.Waiter).notifyReady()
            (waiters as LinkedList<*>).clear()
            failure = null
        }
    }

    /**
     * Keeps only keys that start with "google.c.a." and the key "from". For example, {"from",
     * "google.c.a.e", "gcm.n.title"} becomes {"from", "google.c.a.e"}. The loop iterates the
     * stored bundle and removes from the copy, so the iteration never sees its own removals.
     */
    fun stripNonGoogleKeys(): Bundle {
        val msg = target as Bundle
        val copy = Bundle(msg)
        for (key in msg.keySet()) {
            if (!key.startsWith("google.c.a.") && key != "from") {
                copy.remove(key)
            }
        }
        return copy
    }

    /**
     * Clears a running animation on the child before removal. When no child exists at the index,
     * only removeViewAt runs.
     */
    fun removeChildAt(index: Int) {
        (target as RecyclerView).run {
            val child = getChildAt(index)
            if (child != null) {
                RecyclerView.I(child)
                child.clearAnimation()
            }
            removeViewAt(index)
        }
    }

    /**
     * This method and the two after it differ only in the transaction code passed (2, 18 or 6).
     * Each writes a single int 0 into the obtained parcel and rethrows RemoteException as the
     * unchecked RuntimeRemoteException.
     */
    fun callRemoteVoid2() {
        try {
            val target: zza = target as MapDelegate
            val obtain = target.zza()
            zzc.zza
            obtain.writeInt(0)
            target.zzc(2, obtain)
        } catch (e: RemoteException) {
            throw RuntimeRemoteException(e)
        }
    }

    fun callRemoteVoid18() {
        try {
            val target: zza = target as MapDelegate
            val obtain = target.zza()
            zzc.zza
            obtain.writeInt(0)
            target.zzc(18, obtain)
        } catch (e: RemoteException) {
            throw RuntimeRemoteException(e)
        }
    }

    fun callRemoteVoid6() {
        try {
            val target: zza = target as MapDelegate
            val obtain = target.zza()
            zzc.zza
            obtain.writeInt(0)
            target.zzc(6, obtain)
        } catch (e: RemoteException) {
            throw RuntimeRemoteException(e)
        }
    }

    /**
     * For kind 4, a TimeoutException fails the completer, while any other failure completes it
     * with an empty list. Every other kind treats `target` as a CaptureSession: under its lock the
     * opener is always stopped, and only ordinals 3, 5 and 6 go on to close.
     */
    override fun onFailure(throwable: Throwable) {
        when (kind) {
            4 -> {
                if (throwable is TimeoutException)
                    (target as Completer).setException(throwable)
                else
                    (target as Completer).set(Collections.EMPTY_LIST)
            }

            else -> {
                synchronized((target as CaptureSession).lock) {
                    (target as CaptureSession).opener.stop()
                    // Only the opening-related states close the session on failure.
                    val ordinal = (target as CaptureSession).state.ordinal
                    // A CancellationException skips the error log and finishClose even in those
                    // states, so a cancelled open does not force the session closed here.
                    if ((ordinal == 3 || ordinal == 5 || ordinal == 6) && throwable !is CancellationException) {
                        Logger.error("CaptureSession", "Opening session with fail " + (target as CaptureSession).state, throwable)
                        (target as CaptureSession).finishClose()
                    }
                }
            }
        }
    }

    /**
     * Delegates creation to the target factory with the same key and flag, then returns a wrapper
     * built from code 13, this holder and that flow rather than the raw flow.
     */
    override fun createWrappedFlow(key: FlowKey, mayBuffer: Boolean): FlowSource {
        val flow = (target as FlowSourceFactory).createWrappedFlow(key, mayBuffer)
        return I_2(
            13,
            this,
            flow
        )
    }

    /**
     * Builds a SigningConfig from request attributes, falling back to the SignerConfig target, and
     * chooses a payload hash. It signs a built snapshot of the request, copies the signed headers
     * and any new query parameters back into the mutable request, and for chunked hashes swaps the
     * body for one that signs each chunk. The identity must be Credentials, or require throws
     * IllegalArgumentException.
     */
    override suspend fun signRequest(signingRequest: SignHttpRequest) {
        val identity = signingRequest.identity
        require(identity is Credentials) {
            "invalid Identity type ${identity::class}; expected ${Credentials::class}"
        }
        val attributes: Attributes = signingRequest.attributes
        val request = signingRequest.request
        val body = request.body
        var hashSpecification = attributes.getOrNull(SigningAttributes.HASH_SPECIFICATION) as HashSpecification?
        var signedBodyHeader = attributes.getOrNull(SigningAttributes.SIGNED_BODY_HEADER) as SignedBodyHeader?
        var region = AttributeLookup.require(attributes, SigningAttributes.SIGNING_REGION) as String
        val regionSet = attributes.getOrNull(SigningAttributes.REGION_SET) as Set<*>?
        val regionSetOverride = attributes.getOrNull(SigningAttributes.REGION_SET_OVERRIDE) as Set<*>?
        val normalizeUriPath = attributes.getOrNull(SigningAttributes.NORMALIZE_URI_PATH) as Boolean?
        val useDoubleUriEncode = attributes.getOrNull(SigningAttributes.USE_DOUBLE_URI_ENCODE) as Boolean?
        var service = attributes.getOrNull(SigningAttributes.SIGNING_SERVICE) as String?
        val omitSessionToken = attributes.getOrNull(SigningAttributes.OMIT_SESSION_TOKEN) as Boolean?
        val enableAwsChunked = attributes.getOrNull(SigningAttributes.ENABLE_AWS_CHUNKED) as Boolean?
        val chunkedEnabled = enableAwsChunked ?: false
        val signerConfig = target as SignerConfig
        val builder = SigningConfig()
        // The attribute wins. Without it the signer's default service must be non-null, or
        // checkNotNull throws IllegalStateException.
        if (service == null) {
            service = checkNotNull(signerConfig.service)
        }
        builder.service = service
        builder.credentials = identity
        builder.algorithm = signerConfig.algorithm
        // Only SIGV4_ASYMMETRIC replaces the region: a non-empty override set beats a non-empty
        // region set, which beats the single signing region. For example, {us-east-1, us-west-2}
        // becomes "us-east-1,us-west-2"; an empty set is ignored.
        if (builder.algorithm == SigningAlgorithm.SIGV4_ASYMMETRIC && regionSetOverride != null && !regionSetOverride.isEmpty()) {
            region = regionSetOverride.joinToString(",")
        } else if (builder.algorithm == SigningAlgorithm.SIGV4_ASYMMETRIC && regionSet != null && !regionSet.isEmpty()) {
            region = regionSet.joinToString(",")
        }
        builder.region = region
        // An explicit signing date is used unchanged. Otherwise the current time is shifted by the
        // recorded clock skew, or by zero when none is recorded.
        var signingDate = attributes.getOrNull(SigningAttributes.SIGNING_DATE) as Timestamp?
        if (signingDate == null) {
            val clockSkew = attributes.getOrNull(OperationKeys.CLOCK_SKEW) as Duration?
            signingDate = Clocks.now().plus(clockSkew ?: Duration.ZERO)
        }
        builder.signingDate = signingDate
        builder.signatureType = signerConfig.signatureType
        // Each attribute present overrides the signer default; omitSessionToken alone defaults to
        // false instead of reading the signer config.
        builder.omitSessionToken = omitSessionToken ?: false
        builder.useDoubleUriEncode = useDoubleUriEncode ?: signerConfig.useDoubleUriEncode
        builder.normalizeUriPath = normalizeUriPath ?: signerConfig.normalizeUriPath
        builder.headerRule = signerConfig.headerRule
        if (signedBodyHeader == null) {
            signedBodyHeader = signerConfig.signedBodyHeader
        }
        builder.signedBodyHeader = signedBodyHeader
        val features = attributes.getOrNull(SdkKeys.FEATURES) as FeatureSet?
        builder.signingOptionEnabled = features != null && features.contains(Feature.SIGNING_OPTION)
        // Picks the hash only when no attribute fixed it. A 500,000-byte replayable SourceBody
        // gets PayloadHash. A one-shot 5 MB body with chunking enabled and an "x-amz-trailer"
        // header gets ChunkedTrailerPayloadHash; without chunking it gets PayloadHash.
        // Unknown-length and other body types also get PayloadHash.
        if (hashSpecification == null) {
            hashSpecification = if (body is EmptyBody) {
                EmptyBodyHash
            } else if ((body is SourceBody || body is ChannelBody) && body.contentLength != null) {
                // Small replayable bodies are hashed whole; larger ones may be streamed in signed chunks.
                if (!body.isOneShot && body.contentLength!! <= 1048576L) {
                    PayloadHash
                } else if (chunkedEnabled) {
                    if (request.headers.values.containsKey("x-amz-trailer")) ChunkedTrailerPayloadHash else ChunkedPayloadHash
                } else {
                    PayloadHash
                }
            } else {
                PayloadHash
            }
        }
        builder.hashSpecification = hashSpecification
        val signingConfig = SigningConfig(builder)
        val spec = signingConfig.hashSpecification
        // For every chunked variant, the request is marked aws-chunked and chunked, and the
        // decoded length is recorded. The header wins over the body length, and with neither
        // present ClientException stops signing before Content-Length is removed.
        if (spec is ChunkedPayloadHash || spec is ChunkedTrailerPayloadHash || spec is UnsignedChunkedTrailerHash) {
            val headers = request.headers
            headers.append("aws-chunked", "Content-Encoding")
            headers.set("chunked", "Transfer-Encoding")
            val contentLength = headers.get("Content-Length") as String?
                ?: request.body.contentLength?.toString()
                ?: throw ClientException("Expected \"Content-Length\" header or `body.contentLength` to be set for aws-chunked")
            headers.set(contentLength, "X-Amz-Decoded-Content-Length")
            headers.values.remove("Content-Length")
        }
        // The signer receives a built copy, so its header and query changes must be copied back
        // into `request` in the steps that follow.
        val signer = checkNotNull(signerConfig.signer)
        val result = signer.sign(request.build(), signingConfig)
        val signedRequest = result.output as HttpRequest
        // Completing the optional deferred hands the raw signature to whoever awaits it, before
        // the body is rewritten.
        val signatureDeferred = attributes.getOrNull(SigningAttributes.SIGNATURE) as CompletableDeferred<ByteArray>?
        signatureDeferred?.complete(result.signature)
        signedRequest.headers.forEach(RequestCallback(request, 7))
        // Adds only query parameters whose key the original request lacks; keys already present
        // keep their original values.
        for (entry in signedRequest.url.parameters.map.entries) {
            val key = entry.key
            val value = entry.value as List<*>
            if (!request.url.parameters.containsKey(key)) {
                request.url.parameters.addAll(key, value as Collection<*>)
            }
        }
        val finalSpec = signingConfig.hashSpecification
        // The seed signature from the header signing and the trailing headers go to the chunk
        // signer. The new body is given length -1 in both branches, and any body that is neither
        // ChannelBody nor SourceBody raises ClientException.
        if (finalSpec is ChunkedPayloadHash || finalSpec is ChunkedTrailerPayloadHash || finalSpec is UnsignedChunkedTrailerHash) {
            val chunkSigner = checkNotNull((target as SignerConfig).signer)
            val signature = result.signature
            val trailers = TrailerHeaders(request.trailingHeaders.values)
            val currentBody = request.body
            val chunkedBody: HttpBody
            if (currentBody is ChannelBody) {
                val channel: ReadChannel? = when (val content = currentBody as HttpBody) {
                    is EmptyBody -> null

                    is BytesBody -> {
                        val bytes = content.bytes
                        val length = bytes.size
                        val buffered = BufferedChannel(length)
                        // Rejects contents larger than the channel's maximum capacity, then writes
                        // every byte and closes the channel, so readers reach end of stream right
                        // after the contents.
                        if (length > buffered.config.maxCapacity) {
                            throw IllegalArgumentException("Initial contents overflow maximum channel capacity")
                        }
                        buffered.buffer.write(bytes, 0, length)
                        buffered.afterWrite(length)
                        buffered.close(null)
                        buffered
                    }

                    is ChannelBody -> content.readChannel

                    is SourceBody -> {
                        val source = content.readFrom()
                        val reader = SourceReaderChannel()
                        // Copies the source into the reader on the IO dispatcher in GlobalScope.
                        // If the channel is already closed for writing, the job is cancelled with
                        // the channel's close cause; otherwise the job is attached to the reader.
                        val job = GlobalScope.launch(
                            Dispatchers.IO + CoroutineName("sdk-source-reader"),
                            block = CopySourceBlock(reader, source, null)
                        )
                        val readerChannel = reader.channel
                        if (readerChannel.isClosedForWrite()) {
                            job.cancel(CancellationException("channel was already closed", readerChannel.closedCause()))
                        } else {
                            reader.job = job
                        }
                        reader
                    }

                    else -> throw NoWhenBranchMatchedException()
                }
                // An EmptyBody yields no channel and fails here with IllegalStateException.
                val readChannel = checkNotNull(channel)
                chunkedBody = ChannelBody(-1L, ChunkedReadChannel(readChannel, chunkSigner, signingConfig, signature, trailers))
            } else {
                if (currentBody !is SourceBody) {
                    throw ClientException("HttpBody type is not supported")
                }
                val source = currentBody.readFrom()
                chunkedBody = StreamingSourceBody(-1L, ChunkedSource(source, chunkSigner, signingConfig, signature, trailers))
            }
            request.body = chunkedBody
        }
    }

    override fun onMenuItemSelected(menuBuilder: MenuModel, menuItem: MenuItem): Boolean =
        when (kind) {
            23 -> {
                // Kind 23 returns true when D0 handles the item. Otherwise it returns the F0
                // fallback's result.
                val listener = (target as ActionMenuView).w0
                var handled = false
                // With no listener set, `handled` stays false and neither handler runs.
                if (listener != null) {
                    val toolbar = (listener as ToolbarClickBridge).toolbar as Toolbar
                    if (toolbar.D0.onMenuItemSelected(menuItem)) {
                        handled = true
                    } else {
                        handled = toolbar.F0?.onMenuItemClick(menuItem) ?: false
                    }
                }
                handled
            }

            else -> false
        }

    override fun getLeftMarginOffset(child: View): Int {
        val lp = child.layoutParams as ItemLayoutParams
        return a_2.B(child) - lp.leftMargin
    }

    /**
     * Returns the smallest rectangle covering all corner points. For example, (10,5), (3,8) and
     * (7,2) give Rect(3, 2, 10, 8). Null points give null, while an empty array gives the inverted
     * Rect(MAX, MAX, MIN, MIN).
     */
    override fun getBoundingBox(): Rect? {
        val points = (target as zzvj).zzo()
        if (points != null) {
            var right = Int.MIN_VALUE
            var left = Int.MAX_VALUE
            var top = Int.MAX_VALUE
            var bottom = Int.MIN_VALUE
            for (point in points) {
                left = Math.min(left, point.x)
                right = Math.max(right, point.x)
                top = Math.min(top, point.y)
                bottom = Math.max(bottom, point.y)
            }
            return Rect(left, top, right, bottom)
        }
        return null
    }

    /**
     * Cancels only the callbacks posted with this menu as token, which onItemHoverEnter uses for
     * its delayed task.
     */
    override fun onItemHoverExit(menu: MenuModel, item: MenuEntry) {
        (target as CascadingPopup).hoverHandler.removeCallbacksAndMessages(menu)
    }

    fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldItem = (target as A0_2).c[oldItemPosition]
        val newItem = (target as A0_2).d[newItemPosition]

        // Two null slots count as the same item. Exactly one null returns false, as in
        // areContentsTheSame.
        return when {
            // Indexes the old list with the old position and the new list with the new position;
            // non-null pairs are judged by the configured ItemCallback.
            oldItem != null && newItem != null ->
                (((target as A0_2).f as DifferSetup).config.diffCallback as ItemCallback).areItemsTheSame(oldItem, newItem)
            oldItem == null && newItem == null -> true
            else -> false
        }
    }

    /**
     * The operation name must be in the context, or AttributeLookup.require fails. The
     * per-operation list from the override table is returned when present; otherwise the table's
     * default list is returned.
     */
    override fun lookupListByKey(input: OperationRequest): Any {
        val key = AttributeLookup.require(input.context, SdkKeys.OPERATION_NAME) as String
        val table = (target as AuthClientConfig).schemeOverrides
        val list = table.byOperation[key]
        return (list ?: table.defaults) as List<*>
    }

    /**
     * Modifies the request builder in place and returns the same request from every branch. An
     * existing trace header is left untouched, and a new one is added only when both the Lambda
     * function name and the trace variable are set.
     */
    override fun addTraceIdHeader(input: Any, next: NextHandler): Any {
        val request = input as OperationRequest
        if ((request.subject as http.RequestBuilder).headers.values
                .containsKey("X-Amzn-Trace-Id")
        ) {
            return request
        }

        val target = target as PlatformEnvironment
        val xray = target.getenv("_X_AMZN_TRACE_ID")
        return if (target.getenv("AWS_LAMBDA_FUNCTION_NAME") == null || xray == null) {
            request
        } else {
            (request.subject as http.RequestBuilder).headers
                .set(TraceIds.encode(xray), "X-Amzn-Trace-Id")

            request
        }
    }

    override fun getStringValue(): String? = (target as zzvj).zzm()

    override fun getWidthValue(): Int = (target as zzvj).zzb()

    override fun getTypeCode(): Int = (target as zzvj).zza()

    /**
     * Locks the shared ReentrantLock; each lock must be matched by unlock, since reentrant holds
     * are counted.
     */
    override fun lock() = (target as ReentrantLock).lock()

    /**
     * Kind 23 forwards to the view's callback when one is set. Other kinds treat `target` as a
     * Toolbar and notify every registered menu provider, but only when there is no presenter or
     * its overflow menu is not showing.
     */
    override fun dismissMenu(menu: MenuModel) {
        when (kind) {
            23 -> {
                val callback = (target as ActionMenuView).r0
                if (callback != null) {
                    callback.dismissMenu(menu)
                }
            }

            else -> {
                val toolbar = target as Toolbar
                val presenter = toolbar.a.q0
                if (presenter == null || !presenter.isOverflowMenuShowing()) {
                    for (provider in toolbar.D0.menuProviders as CopyOnWriteArrayList<*>)
                        (provider as b0_2).a.t(menu)
                }
            }
        }
    }

    override fun getParentStart(): Int = (target as a_2).J()

    /**
     * Cancels every pending hover task, then finds the hovered menu among the showing popups. If
     * it is absent, nothing is posted. Otherwise the following popup, or null for the last one,
     * goes into a task posted 200 ms ahead with the menu as token. Showing [A, B, C] and hovering
     * in B pairs the task with C.
     */
    override fun onItemHoverEnter(menu: MenuModel, item: MenuEntry) {
        val popup = target as CascadingPopup
        val handler = popup.hoverHandler
        handler.removeCallbacksAndMessages(null)
        val showing = popup.showingMenus
        val size = showing.size
        var index = 0
        while (true) {
            if (index >= size) {
                index = -1
                break
            }
            if (menu === (showing[index] as PopupInfo).menu) {
                break
            }
            index++
        }
        if (index == -1) {
            return
        }
        index++
        val next = if (index < showing.size) showing[index] as PopupInfo else null
        val task = MultiTask(this, next, item, menu, 10, false)
        val uptime = SystemClock.uptimeMillis() + 200L
        popup.hoverHandler.postAtTime(task, menu, uptime)
    }

    /**
     * Kind 4 completes the completer with a copy of the list, so later changes to `result` do not
     * reach it; other kinds ignore success.
     */
    override fun onSuccess(result: Any?) {
        when (kind) {
            4 -> {
                val list = result as List<*>
                (target as Completer).set(ArrayList(list))
            }

            else -> {}
        }
    }

    /**
     * A null or empty app id only logs an error, and only when the runtime exists;
     * MeasurementRuntime.checkInitialized runs first. A known id posts the event as a task on the
     * scheduler instead of logging it inline.
     */
    override fun logEventWithAppId(appId: String?, eventName: String?, bundle: Bundle?) {
        val target = target as MeasurementService
        if (TextUtils.isEmpty(appId)) {
            target.runtime?.let { runtime ->
                val logger = runtime.logger
                MeasurementRuntime.checkInitialized(logger)
                logger.error.log(eventName, "AppId not known when logging event")
            }
        } else {
            target.scheduler().post(MultiTask(this, appId, eventName, bundle, 9, false))
        }
    }

    /**
     * Mirrors areItemsTheSame, but asks the ItemCallback whether the contents match rather than
     * the identity.
     */
    fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldItem = (target as A0_2).c[oldItemPosition]
        val newItem = (target as A0_2).d[newItemPosition]

        return when {
            oldItem != null && newItem != null ->
                (((target as A0_2).f as DifferSetup).config.diffCallback as ItemCallback).areContentsTheSame(oldItem, newItem)
            oldItem == null && newItem == null -> true
            else -> false
        }
    }

    /**
     * "1" or any case of "true" gives true. "yes", "0", a missing key and null all give false,
     * because parseBoolean returns false for null.
     */
    fun getBooleanParam(key: String): Boolean {
        val param = getRawParam(key)
        return "1" == param ||
            java.lang.Boolean.parseBoolean(param)
    }

    /**
     * Both slots must be non-null; a null on either side throws AssertionError instead of
     * returning a payload.
     */
    fun getChangePayload(oldItemPosition: Int, newItemPosition: Int): Any? {
        val oldItem = (target as A0_2).c[oldItemPosition]
        val newItem = (target as A0_2).d[newItemPosition]

        return when {
            oldItem != null && newItem != null ->
                (((target as A0_2).f as DifferSetup).config.diffCallback as ItemCallback).getChangePayload(oldItem, newItem)
            else -> throw AssertionError()
        }
    }

    override fun getAvailableCount(): Int = (target as a_2).n - (target as a_2).K()

    /**
     * Missing or empty values return null without logging. For example, "42" gives 42, while "4.2"
     * logs a warning with the shortened key and returns null.
     */
    fun getIntegerParam(key: String): Int? {
        val param = getRawParam(key)
        if (!TextUtils.isEmpty(param)) {
            try {
                return Integer.parseInt(param)
            } catch (e: NumberFormatException) {
                Log.w(
                    "NotificationParams",
                    "Couldn't parse value of " + stripGcmPrefix(key) + "(" + param + ") into an int"
                )
            }
        }
        return null
    }

    override fun unlock() = (target as ReentrantLock).unlock()

    /**
     * Missing or empty values return null quietly; malformed JSON logs a warning with the
     * shortened key and also returns null.
     */
    fun getJsonArrayParam(key: String): JSONArray? {
        val param = getRawParam(key)
        if (!TextUtils.isEmpty(param)) {
            try {
                return JSONArray(param)
            } catch (e: JSONException) {
                Log.w(
                    "NotificationParams",
                    "Malformed JSON for key " + stripGcmPrefix(key) + ": " + param + ", falling back to default"
                )
            }
        }
        return null
    }

    /**
     * Stores null instead of the insets when the layout does not fit system windows. Only a
     * changed value updates the stored insets, the willNotDraw flag and the layout. The insets are
     * returned unchanged either way.
     */
    override fun onApplyWindowInsets(
        view: View,
        insets: InsetsCompat
    ): InsetsCompat {
        val value = (target as AppBarLayout).H
        val value_ = insets.takeIf { (target as AppBarLayout).fitsSystemWindows }

        if (!Objects.equals(value, value_)) {
            (target as AppBarLayout).H = value_
            (target as AppBarLayout).setWillNotDraw(!((target as AppBarLayout).r0 != null && (target as AppBarLayout).topInset > 0))
            (target as AppBarLayout).requestLayout()
        }

        return insets
    }

    /**
     * Returns the literal text when non-empty. Otherwise it resolves "<key>_loc_key" as a string
     * resource in the package and formats it with "<key>_loc_args". A missing resource or a format
     * failure returns null after a warning.
     */
    fun getLocalizedParam(
        resources: Resources,
        packageName: String,
        key: String
    ): String? {
        var param: String? = getRawParam(key)
        if (!TextUtils.isEmpty(param)) {
            return param
        }
        // Fall back to the loc_key vs loc_text if the text wasn't supplied.
        val locKey = getRawParam(key + "_loc_key")
        if (TextUtils.isEmpty(locKey)) {
            return null
        }
        val resId = resources.getIdentifier(locKey, "string", packageName)
        // Resources.getIdentifier returns 0 when no resource matches the name, so 0 means the
        // lookup failed.
        if (resId == 0) {
            Log.w(
                "NotificationParams",
                stripGcmPrefix(key + "_loc_key") + " resource not found: " +
                    key + " Default value will be used."
            )
            return null
        }
        val argsArray = getJsonArrayParam(key + "_loc_args")
        val args: Array<Any?>? =
            if (argsArray == null) null else Array(argsArray.length()) { index -> argsArray.optString(index) }
        param = if (args == null) {
            resources.getString(resId)
        } else {
            try {
                resources.getString(resId, *args)
            } catch (e: MissingFormatArgumentException) {
                Log.w(
                    "NotificationParams",
                    "Missing format argument for " + stripGcmPrefix(key) + ": " + Arrays.toString(
                        args
                    ) + " Default value will be used.",
                    e
                )
                null
            }
        }
        return param
    }

    override fun getPoints(): Array<Point>? = (target as zzvj).zzo()

    /**
     * For example, asking for "gcm.n.title" when only "gcm.notification.title" is present returns
     * the long form's value. If neither is present, the short key's lookup returns null.
     */
    fun getRawParam(key: String): String? {
        val msg = target as Bundle
        // Fall back to the long "gcm.notification." form when the short key is absent.
        if (!msg.containsKey(key)) {
            if (key.startsWith("gcm.n.")) {
                val nonDefault = key.replace("gcm.n.", "gcm.notification.")
                if (msg.containsKey(nonDefault)) {
                    return msg.getString(nonDefault)
                }
            }
        }
        return msg.getString(key)
    }

    companion object {

        const val UNSET_KIND = 0

        /**
         * Checks "1" under both "gcm.n.e" and its long form "gcm.notification.e", built with the
         * same prefix swap that getRawParam uses.
         */
        @JvmStatic
        fun isGcmNotificationFlagSet(message: Bundle): Boolean {
            return "1" == message.getString("gcm.n.e") ||
                "1" == message.getString("gcm.n.e".replace("gcm.n.", "gcm.notification."))
        }

        /**
         * Removes the six-character "gcm.n." prefix for log messages; for example, "gcm.n.title"
         * becomes "title", while other names pass through unchanged.
         */
        @JvmStatic
        fun stripGcmPrefix(name: String): String =
            if (name.startsWith("gcm.n.")) name.substring(6) else name
    }
}
