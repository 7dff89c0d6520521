package strings;

public final class HashCombiner {
    private HashCombiner() {
    }

    /** The prefix followed by the value, e.g. "Unknown Priority for value 7". */
    public static String format(int value, String prefix) {
        return prefix + value;
    }
}
