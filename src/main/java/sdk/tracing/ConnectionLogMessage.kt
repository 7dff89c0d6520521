/*
 * Holds a kind code and up to three values, and builds its result only when invoked. Kind 0
 * formats a connection-established line. Kind 1 builds a message for a config token defined more
 * than once in a section, filled with the entry's origin. Any other kind creates a
 * LazyTypeParameterScope.
 */
package sdk.tracing

import config.ConfigEntry
import app.util3.ConfigToken
import app.util3.SectionToken
import app.solbeno.util.ConfigUtils
import descriptors.LazyTypeParameterScope
import descriptors.TypeParameterDescriptor
import java.io.Serializable
import java.net.InetSocketAddress
import java.net.Proxy
import kotlin.jvm.internal.Ref
import okhttp3.Protocol
import resolution.ExpressionFactory
import storage.TypeResolutionContext
import strings.Closer
import text.PlaceholderUtil

// Produces a value on demand; kind selects which one.
class ConnectionLogMessage : () -> Any? {
    val kind: Int
    val value1: Any?
    val value2: Any?
    val value3: Any?

    constructor(first: Any?, second: Any?, third: Serializable?, kind: Int) {
        this.kind = kind
        value1 = first
        value2 = second
        value3 = third
    }

    /**
     * Fixes kind to 2, so invoke reaches the else branch and builds the scope from these three
     * arguments.
     */
    constructor(descriptor: TypeParameterDescriptor, context: TypeResolutionContext, factory: ExpressionFactory) {
        kind = 2
        value3 = descriptor
        value1 = context
        value2 = factory
    }

    override fun invoke(): Any? {
        when (kind) {
            // Each cast is to a nullable type, so a missing address, proxy or protocol prints as
            // null.
            0 -> return "connection established: addr=" + (value1 as InetSocketAddress?) + "; proxy=" + (value2 as Proxy?) + "; protocol=" + (value3 as Protocol?)
            1 -> {
                val builder = StringBuilder("'").append((value2 as ConfigToken).name)
                    .append("' defined multiple times in ")
                // The section is read from the ObjectRef when invoke runs, so the message shows
                // the element held at that moment.
                val section = value3 as Ref.ObjectRef<*>
                return PlaceholderUtil.fill(
                    Closer.closeQuote(
                        builder.append(ConfigUtils.sectionTypeName(section.element as SectionToken)).append(" '"),
                        (section.element as SectionToken).name,
                        '\''
                    ),
                    (value1 as ConfigEntry).origin
                )
            }
            else -> return LazyTypeParameterScope(value3 as TypeParameterDescriptor, value1 as TypeResolutionContext, value2 as ExpressionFactory)
        }
    }
}
