package consumers

/** Takes values. */
typealias ValueConsumer = androidx.core.util.Consumer<Any?>
