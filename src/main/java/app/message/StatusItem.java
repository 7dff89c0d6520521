package app.message;

/**
 * One device-to-platform socket message (M1, IMGAZ, LCBR, PI, CC, ...): its name, its key (the date
 * the platform acknowledges it by), its fields and its message id part; build() gives the text sent.
 */
public interface StatusItem {
    String getKey();

    String getPayload();

    String getFlags();

    String build();

    String getName();
}
