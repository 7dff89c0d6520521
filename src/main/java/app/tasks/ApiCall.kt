package app.tasks

/** A pending REST call: Retrofit's Call, which its default call adapter returns for every API method. */
typealias ApiCall<T> = retrofit2.Call<T>
