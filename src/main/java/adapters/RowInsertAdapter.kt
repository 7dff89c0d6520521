package adapters

/** Room's insert adapter under the name the catalog adapter uses. */
typealias RowInsertAdapter<T> = androidx.room.EntityInsertAdapter<T>
