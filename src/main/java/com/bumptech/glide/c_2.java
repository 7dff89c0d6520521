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
     * The value [block] gives, or [defaultValue] when it throws (e.g. a stored list that can't be
     * decoded).
     */
    public static <T> T v(T defaultValue, kotlin.jvm.functions.Function0<? extends T> block) {
        try {
            return block.invoke();
        } catch (Exception e) {
            return defaultValue;
        }
    }

    /**
     * The display text of a stored list answer "id@@value@@@value...": the text after the first
     * "@@" with each "@@@" turned into a comma ("a@@b@@@c" gives "b,c"); "N/D" when blank.
     */
    public static String p(String response) {
        if (response.trim().isEmpty()) {
            return "N/D";
        }
        String[] parts = response.split("@@", 2);
        if (parts.length < 2) {
            return "Warning!! could not get response";
        }
        return parts[1].replace("@@@", ",");
    }

    /**
     * Tells the user that the SOS went out (a toast, shown on the main thread whoever calls).
     */
    public static void z(android.content.Context context) {
        new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> android.widget.Toast.makeText(
                context, com.solbeno.presentation.R.string.sos_sent, android.widget.Toast.LENGTH_LONG).show());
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
