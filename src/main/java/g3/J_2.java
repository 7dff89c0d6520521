package g3;

import android.content.Context;

import androidx.core.math.MathUtils;
import androidx.datastore.preferences.PreferenceDataStoreFile;

import java.io.File;

/**
 * Static helpers shared by unrelated callers.
 */
public final class J_2 {
    private J_2() {
    }

    /** value bounded to [min, max]. */
    public static int f(int value, int min, int max) {
        return MathUtils.clamp(value, min, max);
    }

    /** The file of the preferences store with this name. */
    public static File p(Context context, String name) {
        return PreferenceDataStoreFile.preferencesDataStoreFile(context, name);
    }
}
