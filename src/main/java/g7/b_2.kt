package g7

/** Firebase's Provider (get) under its shortened name. */
fun interface b_2<T> : com.google.firebase.inject.Provider<T>
