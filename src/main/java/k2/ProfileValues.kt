package k2

import app.util3.m_2

/** A line of a configuration file: its number [a] (1-based) and its text [b]. */
data class n_2(val a: Int, val b: String)

/** A property value of a configuration section. */
sealed class i_2

/** A plain text value. */
data class h_2(val a: String) : i_2()

/** A value made of sub-properties. */
data class g_2(val a: Map<String, String>) : i_2()

/** A parsed section: its name [a], its properties [b] and its kind [c]. */
data class l_2(val a: String, val b: Map<String, i_2>, val c: m_2)
