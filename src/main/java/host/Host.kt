package host

/** A network host, given by name or by address. */
abstract class Host
