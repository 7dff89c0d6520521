package app.versioning

/** A version made of numbers: major, minor, patch and any further parts. */
typealias VersionNumbers = kotlin.reflect.jvm.internal.impl.metadata.deserialization.BinaryVersion
