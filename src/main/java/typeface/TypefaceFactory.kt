package typeface

/** Builds typefaces from downloaded font infos (TypefaceCompat.createFromFontInfo). */
typealias TypefaceFactory = androidx.core.graphics.TypefaceCompat
