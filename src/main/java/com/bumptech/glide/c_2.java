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

    /**
     * Offers text to the apps that take shared text (the list rows' open action).
     */
    public static void w(android.content.Context context, String text) {
        android.content.Intent send = new android.content.Intent(android.content.Intent.ACTION_SEND)
                .setType("text/plain")
                .putExtra(android.content.Intent.EXTRA_TEXT, text);
        context.startActivity(android.content.Intent.createChooser(send, null)
                .addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
