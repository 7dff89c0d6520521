/*
 * Gives kotlin-reflect's internal descriptor Visibility a name in this package.
 */
package descriptors

typealias Visibility = kotlin.reflect.jvm.internal.impl.descriptors.Visibility
