package metadata

/** The version of Kotlin metadata to read (kotlin-reflect). */
typealias JvmVersionInfo = kotlin.reflect.jvm.internal.impl.metadata.deserialization.MetadataVersion
