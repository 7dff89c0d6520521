package app.model

/** A type argument: its variance (null for a star) and its type (kotlin.reflect). */
typealias TypeProjection = kotlin.reflect.KTypeProjection

/** The variance of a type argument. */
typealias VarianceKind = kotlin.reflect.KVariance
