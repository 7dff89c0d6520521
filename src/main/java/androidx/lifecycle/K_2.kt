package androidx.lifecycle

/** LiveData's mutable kind under its shortened name. */
typealias K_2<T> = MutableLiveData<T>
