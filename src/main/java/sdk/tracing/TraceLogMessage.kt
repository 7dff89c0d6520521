/*
 * Holds a kind code and one value, and builds its result only when invoked. Kinds 0 to 5 format
 * trace lines. Kind 6 wraps an identity chain in an IdentityProviderException that is returned
 * rather than thrown. Kind 7 decodes bytes into shorts, kind 8 logs a type parameter's upper
 * bounds, and kind 9 gathers functions and properties for every name in a scope. Any other kind
 * casts the value to a list.
 */
package sdk.tracing

import auth.IdentityChain
import aws.smithy.kotlin.runtime.identity.IdentityProviderException
import descriptors.ScopeOwner
import descriptors.TypeParameterDescriptor
import encoding.RawBytes
import identity.IdentityReference
import kotlin.jvm.internal.Ref
import logging.ErrorLogger
import lookup.LookupMode
import names.TypeParameterRef
import okhttp3.Handshake
import okhttp3.HttpUrl
import values.ShortData

// Produces a value on demand; kind selects which one.
class TraceLogMessage : () -> Any? {

    val kind: Int
    val value: Any?

    constructor(value: Any?, kind: Int) {
        this.kind = kind
        this.value = value
    }

    override fun invoke(): Any? {
        when (kind) {
            0 -> return "dns query: domain=" + (value as String?)
            1 -> return "proxy select start: url=" + (value as HttpUrl?)
            2 -> return "response headers end: contentLengthHeader=" + (value as Long?)
            3 -> return "TLS connect end: handshake=" + (value as Handshake?)
            // The attempt count is read from the IntRef when the message is built, not when this
            // object is created.
            4 -> return "retrying request, attempt " + (value as Ref.IntRef).element
            5 -> return "Attempting to resolve identity from " + (value as IdentityReference?)
            6 -> {
                val message = "No identity could be resolved from the chain: " + (value as IdentityChain?)
                return IdentityProviderException(message, null)
            }
            7 -> {
                // Reads the bytes as big-endian 16-bit values.
                val bytes = (value as RawBytes).bytes
                // An odd trailing byte is dropped. Five bytes give two shorts, taken from bytes
                // 0–1 and 2–3, and bytes 0x01 0x02 give 0x0102.
                val shorts = ShortArray(bytes.size / 2)
                shorts.forEachIndexed { index, _ ->
                    val offset = index * 2
                    check(offset <= bytes.size - 2)
                    // Masking with 0xFF stops sign extension, so a byte of -1 contributes 0xFF00
                    // instead of setting every high bit.
                    val high = bytes[offset].toInt() and 0xFF shl 8
                    val low = bytes[offset + 1].toInt() and 0xFF
                    shorts[index] = (high or low).toShort()
                }
                return ShortData(shorts)
            }

            8 -> {
                val scopeInfo = value as ResolverLogMessage
                return ErrorLogger.log(
                    "Scope for type parameter " + (scopeInfo.first as TypeParameterRef).text(),
                    (scopeInfo.second as TypeParameterDescriptor).upperBounds
                )
            }
            9 -> {
                val scopeOwner: ScopeOwner = value as ScopeOwner
                val names = scopeOwner.context.names() as Set<TypeParameterRef>
                // The HashSet keeps a function or property only once, even when it is found under
                // more than one name.
                val result: MutableCollection<Any?> = HashSet<Any?>()
                names.forEach {
                    val mode = LookupMode.FOR_NON_TRACKED_SCOPE
                    result.addAll(scopeOwner.functionsFor(it, mode))
                    result.addAll(scopeOwner.propertiesFor(it, mode))
                }
                return result
            }
        }
        return value as List<*>?
    }
}
