/*
 * Wraps a copy of an enum's constants as a read-only, random-access list whose lookups find an
 * element by its ordinal instead of scanning.
 */
package enums;

import java.util.AbstractList;
import java.util.List;
import java.util.RandomAccess;

/**
 * The constants of an enum as an immutable list, in declaration order.
 */
public final class EnumEntries<E extends Enum<E>> extends AbstractList<E> implements RandomAccess {
    private final E[] entries;

    public EnumEntries(E[] entries) {
        // Cloned so that later writes to the caller's array cannot change the list.
        this.entries = entries.clone();
    }

    @Override
    public E get(int index) {
        return entries[index];
    }

    @Override
    public int size() {
        return entries.length;
    }

    @Override
    public boolean contains(Object element) {
        return element instanceof Enum && indexOf(element) >= 0;
    }

    @Override
    public int indexOf(Object element) {
        if (!(element instanceof Enum)) return -1;
        int ordinal = ((Enum<?>) element).ordinal();
        // The slot check rejects a constant of another enum whose ordinal merely falls in range.
        return ordinal < entries.length && entries[ordinal] == element ? ordinal : -1;
    }

    @Override
    public int lastIndexOf(Object element) {
        return indexOf(element);
    }

    public List<E> asList() {
        return this;
    }
}
