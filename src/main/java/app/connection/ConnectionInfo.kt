package app.connection

/**
 * Datos de una conexión.
 *
 * @property type El tipo de conexión detectado.
 * @property ssid El identificador de red (SSID).
 */
data class ConnectionInfo(
    val type: ConnectionType,
    val ssid: String
)
