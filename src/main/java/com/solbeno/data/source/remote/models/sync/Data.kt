package com.solbeno.data.source.remote.models.sync

import androidx.annotation.Keep
import com.squareup.moshi.Json

/**
 * Shared fields of every synced input; left unset, they are sent as zero or an empty string.
 */
@Keep
abstract class Data {

	/**
	 * ID of Input/Control in forms
	 */
	@Json(name = "Id")
	var subFormId: Long = 0

	/**
	 * Position in forms
	 */
	@Json(name = "Orden")
	var order: Int = 0

	/**
	 * ID of Type in forms
	 */
	@Json(name = "IdTipo")
	var type: Int = 0

	/**
	 * Latitude
	 */
	@Json(name = "Latitud")
	var latitude: Double = 0.0

	/**
	 * Longitude
	 */
	@Json(name = "Longitud")
	var longitude: Double = 0.0

	/**
	 * Time of Capture of the Input
	 */
	@Json(name = "TimeStamp")
	var date: String = ""

	/**
	 * Repeater ID of Input
	 */
	@Json(name = "SubGrupoRepetidor")
	var repeaterSubGroupId: String = ""

}
