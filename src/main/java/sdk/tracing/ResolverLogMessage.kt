/*
 * Holds a kind code and two values, and computes its result only when invoked. Kinds 0 to 3 build
 * log text for DNS resolution, proxy selection, an identity failure and an invalid config section.
 * Kind 4 builds a resolver for a type parameter. Any other kind resolves one request against each
 * resolver of a scope. The second constructor only places a ScopeDescriptor in second.
 */
package sdk.tracing

import cache.LazyValue
import collections.ResolvedList
import config.ConfigEntry
import app.util3.SectionToken
import app.solbeno.util.ConfigUtils
import descriptors.ClassifierScope
import descriptors.ScopeDescriptor
import descriptors.TypeParameterDescriptor
import identity.IdentityReference
import java.util.Collections
import kotlin.jvm.internal.Ref
import okhttp3.HttpUrl
import resolution.ValueResolver
import storage.LockingManagers
import strings.Closer
import text.PlaceholderUtil
import types.ResolveRequest
import types.ResolverFactory
import types.ThreadPoolHolder

// Produces a value on demand; kind selects which one.
class ResolverLogMessage : () -> Any? {

    val kind: Int
    val first: Any?
    val second: Any?

    constructor(kind: Int, first: Any?, second: Any?) {
        this.kind = kind
        this.first = first
        this.second = second
    }

    constructor(descriptor: ScopeDescriptor, first: Any?, kind: Int) {
        this.kind = kind
        second = descriptor
        this.first = first
    }

    override fun invoke(): Any? {
        when (kind) {
            0 -> return "dns resolved: domain=" + (first as String?) + "; records=" + (second as List<*>?)

            1 -> return "proxy select end: url=" + (first as HttpUrl?) + "; proxies=" + (second as List<*>?)

            2 -> {
                return androidx.activity.e_2.n(
                    (second as Exception?),
                    StringBuilder("unable to resolve identity from ").append(first as IdentityReference?).append(
                        ": "
                    )
                )
            }

            3 -> {
                val builder = StringBuilder("Ignoring property under invalid ")
                val section = second as Ref.ObjectRef<*>
                return PlaceholderUtil.fill(
                    Closer.closeQuote(
                        builder.append(ConfigUtils.sectionTypeName(section.element as SectionToken)).append(" '"),
                        (section.element as SectionToken).name,
                        '\''
                    ),
                    (first as ConfigEntry).origin
                )
            }

            4 -> {
                val attributes = ThreadPoolHolder.executor
                val typeKey = (second as TypeParameterDescriptor).typeKey()
                val arguments = Collections.EMPTY_LIST
                // This object is passed to TraceLogMessage with kind 8, which reads first as a
                // TypeParameterRef and second as a TypeParameterDescriptor to log upper bounds.
                // For kind 4 both fields must therefore hold those types.
                val scope = TraceLogMessage(this, 8)
                val locks = LockingManagers.NO_LOCKS
                return ResolverFactory.create(LazyValue(locks, scope), arguments, attributes, typeKey, false)
            }

            else -> {
                val resolved = ResolvedList()
                // Results keep the order of the scope's entries, and the same request object goes
                // to each resolver. An empty scope yields an empty list.
                for (resolver in (second as ClassifierScope).entries() as Collection<ValueResolver>) {
                    resolved.add(resolver.resolve(first as ResolveRequest))
                }

                return resolved
            }
        }

    }
}
