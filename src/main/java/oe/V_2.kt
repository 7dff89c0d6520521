package oe

/** A function parameter as kotlin-reflect gives it. */
typealias V_2 = kotlin.reflect.KParameter
