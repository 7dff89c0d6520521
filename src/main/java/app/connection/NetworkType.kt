package app.connection

/**
 * The kind of the device's data connection. [VALUE] is the code the CC command reports.
 */
enum class NetworkType(val VALUE: Int) {
    NOT_AVAILABLE(0),
    WIFI(1),
    DATA(2),
    GPRS(3),
    EDGE(4),
    DOS_G(5),
    TRES_G(6),
    H(7),
    H_PLUS(8),
    LTE(9),
    CINCO_G(10),
    BLUETOOTH(11),
}

/** The connection kind under the name ConnectionInfo uses. */
typealias ConnectionType = NetworkType
