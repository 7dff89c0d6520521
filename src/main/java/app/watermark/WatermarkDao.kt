package app.watermark

/** The Watermark DAO under the name the DI switch and the form repository use. */
typealias WatermarkDao = watermark.WatermarkDao
