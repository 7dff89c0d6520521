package app.format;

public final class Closer {
    private Closer() {
    }

    /** Appends the value and the closing character and gives the whole text, e.g. "Range(end=5)". */
    public static String appendEnd(StringBuilder builder, int value, char end) {
        builder.append(value);
        builder.append(end);
        return builder.toString();
    }
}
