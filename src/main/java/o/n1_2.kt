package o

/** The parts a load job is built from: four executors (a-d), two listeners (e, f) and the pool (H). */
class n1_2(
    @JvmField val a: Any?,
    @JvmField val b: Any?,
    @JvmField val c: Any?,
    @JvmField val d: Any?,
    @JvmField val e: Any?,
    @JvmField val f: Any?,
    @JvmField val H: Any?,
)
