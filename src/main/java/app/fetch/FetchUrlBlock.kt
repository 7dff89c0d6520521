package app.fetch

/** An item that a comparator orders by a value its selector takes from it. */
interface FetchUrlBlock
