package P3

/** Told when a load job finishes. */
interface o_2

/** A load job: four executors, two listeners and the pool it returns to. */
class s_2(
    @JvmField val diskCacheExecutor: S3.e_2,
    @JvmField val sourceExecutor: S3.e_2,
    @JvmField val sourceUnlimitedExecutor: S3.e_2,
    @JvmField val animationExecutor: S3.e_2,
    @JvmField val engineListener: o_2,
    @JvmField val resourceListener: o_2,
    @JvmField val pool: qd.c_2,
) {
    companion object {
        /** The default factory of the jobs' resources (none here). */
        @JvmField
        val q0: Any? = null
    }
}

/** Which crash data is collected: reports, ANRs, build ids. */
class i_2(@JvmField val collectReports: Boolean, @JvmField val collectAnrs: Boolean, @JvmField val collectBuildIds: Boolean)
