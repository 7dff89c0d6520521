/*
 * Exposes three of kotlin-reflect's visibility objects as top-level values typed by the local
 * alias.
 */
package descriptors.common

import descriptors.Visibility
import kotlin.reflect.jvm.internal.impl.descriptors.Visibilities

// The shared visibility instances of kotlin-reflect.
val Private: Visibility = Visibilities.Private.INSTANCE
val Internal: Visibility = Visibilities.Internal.INSTANCE
val Protected: Visibility = Visibilities.Protected.INSTANCE
