package app.retry

/** Permission for one more attempt, taken from [budget]; [returnSize] is the capacity it gives back. */
class RetryToken(val budget: RetryBudget, val returnSize: Int)
