package app.extensions

import android.content.Context
import android.widget.Toast

/** Shows the string resource as a short toast. */
fun Context.showToast(resId: Int) {
    Toast.makeText(this, resId, Toast.LENGTH_SHORT).show()
}
