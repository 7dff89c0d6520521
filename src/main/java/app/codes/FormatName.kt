package app.codes

/** The name of a barcode format (ML Kit's format constant), e.g. "QR_CODE". */
fun formatName(format: Int): String = app.util2.CommonUtils.formatName(format)
