package app.results

/** The result of a socket task, handed to its ResultHandler. */
interface ResultData
