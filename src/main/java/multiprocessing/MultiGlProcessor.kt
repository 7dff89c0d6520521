package multiprocessing

/** A GL processor that draws to several outputs. */
interface MultiGlProcessor : processing.GlProcessor
