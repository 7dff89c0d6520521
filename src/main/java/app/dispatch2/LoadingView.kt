package app.dispatch2

import android.view.View

/** Shows this progress view while a forms list loads. */
fun View.setLoading(loading: Boolean) {
    visibility = if (loading) View.VISIBLE else View.GONE
}
