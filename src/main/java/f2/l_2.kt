package f2

/** A role to assume (a is its ARN). */
class l_2(@JvmField val a: String)
