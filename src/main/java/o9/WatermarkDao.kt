package o9

/** The Watermark DAO under the name the watermark lookup uses. */
typealias WatermarkDao = watermark.WatermarkDao
