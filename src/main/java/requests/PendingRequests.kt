package requests

/** Requests in flight, by key ([requests]). */
interface PendingRequests {
    val requests: Any
}
