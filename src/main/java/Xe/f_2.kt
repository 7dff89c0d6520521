package Xe

/** A class literal argument: the class id and how many array dimensions wrap it. */
data class f_2(val classId: Se.b_2, val arrayDimensions: Int)
