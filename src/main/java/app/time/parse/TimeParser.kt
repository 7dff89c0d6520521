/*
 * Reads one required space at idx and returns the next index, so idx 3 gives 4. Any other
 * character throws a ParseException that names the character found.
 */
@file:JvmName("w_2")

package app.time.parse

import aws.smithy.kotlin.runtime.time.ParseException
import aws.smithy.kotlin.runtime.time.ParseResult

@JvmField
val a = uf.l_2(uf.m_2.IGNORE_CASE)

// Accepts exactly one space character at idx.
fun sp(idx: Int, str: String): ParseResult<Char> {
    q_2.v(idx, 1, str)
    return str[idx].let {
        when (it) {
            ' ' -> ParseResult(idx + 1, it)
            else -> throw ParseException(str, "expected ` ` found `$it`", idx)
        }
    }
}
