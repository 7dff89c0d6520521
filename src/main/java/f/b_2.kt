package f

/** An activity-result callback, under the name these callers use. */
typealias b_2<O> = androidx.activity.result.ActivityResultCallback<O>
