package L

import android.widget.EditText

/** Holds a view ([b]) and the screen it belongs to ([c]). */
class r_2 {
    @JvmField
    var b: Any? = null

    @JvmField
    var c: Any? = null

    constructor(view: EditText) {
        b = view
    }

    constructor(view: Any?, screen: Any?) {
        b = view
        c = screen
    }
}
