package le

// Kotlin reflection types under the names the JSON binding code uses.
typealias o_2 = kotlin.reflect.KParameter
typealias u_2 = kotlin.reflect.KProperty1<Any?, Any?>
