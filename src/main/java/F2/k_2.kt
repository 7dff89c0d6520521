package F2

import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement

/**
 * Room's insert adapter under its shortened name: subclasses give the INSERT statement as [f] and bind one row in [a].
 */
abstract class k_2<T> : EntityInsertAdapter<T>() {
    abstract fun f(): String

    abstract fun a(statement: SQLiteStatement, value: T)

    public override fun createQuery(): String = f()

    public override fun bind(statement: SQLiteStatement, entity: T) = a(statement, entity)
}
