package app.converters

import com.squareup.moshi.Moshi
import com.solbeno.data.source.remote.models.form.watermark.WatermarkDTO

/** Room type converter for RejectedSubForms.watermark: the watermark is stored as its JSON (Moshi's WatermarkDTO form). */
class StringListParser {
    val serializer: Moshi = Moshi.Builder().build()

    fun parse(value: String): WatermarkDTO? = serializer.adapter(WatermarkDTO::class.java).fromJson(value)
}
