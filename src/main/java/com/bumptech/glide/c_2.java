package com.bumptech.glide;

import enums.EnumEntries;

/**
 * Static helpers shared by unrelated callers.
 */
public final class c_2 {
    private c_2() {
    }

    /**
     * The entries of an enum, built from its values() array.
     */
    public static <E extends Enum<E>> EnumEntries<E> l(E[] values) {
        return new EnumEntries<>(values);
    }
}
