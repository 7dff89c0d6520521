package app.upload

import app.model.ImageEntity

/**
 * What the platform command of an uploaded image carries: a scanned code's "type|code" (kept as its
 * watermark text, LCBR) or an evidence photo's observation (its caption, IMGAZ).
 */
internal val ImageEntity.payload: String get() = watermarkTxt?.takeIf { it.isNotEmpty() } ?: caption
