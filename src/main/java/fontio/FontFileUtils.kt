package fontio

/** Maps a font file into memory (TypefaceCompatUtil.mmap). */
typealias FontFileUtils = androidx.core.graphics.TypefaceCompatUtil
