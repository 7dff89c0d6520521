package a5

import android.os.IBinder
import com.google.android.gms.dynamic.IObjectWrapper
import com.google.android.gms.dynamic.ObjectWrapper

/**
 * Play services' object wrapper under its shortened name: b_2(value) wraps a value for a binder
 * call, a(binder) reads a wrapper from a binder, b(wrapper) gives the wrapped value back.
 */
class b_2(value: Any?) : IObjectWrapper by ObjectWrapper.wrap(value as Any) {
    companion object {
        @JvmStatic
        fun a(binder: IBinder?): IObjectWrapper? = binder?.let { IObjectWrapper.Stub.asInterface(it) }

        @JvmStatic
        fun b(wrapper: IObjectWrapper?): Any? = wrapper?.let { ObjectWrapper.unwrap<Any?>(it) }
    }
}
