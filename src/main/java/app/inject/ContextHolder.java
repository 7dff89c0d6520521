package app.inject;

import android.content.Context;

/**
 * The slot that holds the application context.
 */
public final class ContextHolder implements ProviderRef {
    public final Context context;

    public ContextHolder(Context context) {
        this.context = context;
    }

    @Override
    public Object get() {
        return context;
    }
}
