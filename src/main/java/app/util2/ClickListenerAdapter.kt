package app.util2

/** A pending result, under the name CommonUtils.getUninterruptibly reads it by. */
typealias ClickListenerAdapter = java.util.concurrent.Future<*>
