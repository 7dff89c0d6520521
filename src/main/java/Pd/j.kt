package Pd

/** The exception a wrongly hosted screen throws, under the name these callers use. */
typealias j = IllegalStateException
