package watermarkstore

/** The Watermark DAO under the name the insert adapter uses. */
typealias WatermarkDao = watermark.WatermarkDao
