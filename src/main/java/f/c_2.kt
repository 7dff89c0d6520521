package f

/** An activity-result launcher, under the name these callers use. */
typealias c_2<I> = androidx.activity.result.ActivityResultLauncher<I>
