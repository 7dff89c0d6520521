package json.adapters;

import com.squareup.moshi.JsonAdapter;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * A stack of nested lookups currently underway.
 */
public final class LookupChain {
    /**
     * Set by the first decorateException call, so outer lookups that catch the same exception
     * return it unchanged instead of appending the stack again.
     */
    public boolean messageDecorated;
    public final AdapterRegistry registry;

    /**
     * The list of nested entries created in this stack. As adapters are requested they may impact multiple
     * enclosing frames. When a successful lookup completes, the entries are promoted to the registry's cache.
     */
    public final ArrayList<LookupFrame> pendingEntries;
    public final ArrayDeque<LookupFrame> lookupStack;

    public LookupChain(
            AdapterRegistry registry) {
        this.registry = registry;
        this.pendingEntries = new ArrayList<>();
        this.lookupStack = new ArrayDeque<>();
    }

    /**
     * Returns a new {@code IllegalArgumentException} whose message is followed by the lookup stack, outermost
     * lookup last. The message is decorated at most once; a single lookup without a field name keeps the
     * original exception.
     */
    public IllegalArgumentException decorateException(IllegalArgumentException e) {
        if (messageDecorated) {
            return e;
        }
        messageDecorated = true;

        // A lone top-level lookup with no field name would only add a line repeating its type, so
        // the exception is returned as is.
        if (lookupStack.size() == 1 && lookupStack.getFirst().fieldName == null) {
            return e;
        }

        StringBuilder errorMessage = new StringBuilder(e.getMessage());
        // Frames are appended at the tail, so the descending walk lists the innermost lookup first
        // and the outermost last.
        for (Iterator<LookupFrame> i = lookupStack.descendingIterator(); i.hasNext(); ) {
            LookupFrame frame = i.next();
            errorMessage.append("\nfor ").append(frame.type);
            if (frame.fieldName != null) {
                errorMessage.append(' ').append(frame.fieldName);
            }
        }

        return new IllegalArgumentException(errorMessage.toString(), e);
    }

    /**
     * Finalizes and publishes lookup results to the owner.
     * <ul>
     * <li>If this lookup was successful, all intermediate JsonAdapters will be
     * promoted to the adapters map.
     * </ul>
     */
    public void finishLookup(boolean successful) {
        // Pops the frame this lookup pushed. A cache-reused frame is pushed too, so every push has
        // a matching pop.
        lookupStack.removeLast();

        // Stack is non-empty if this was only a nested lookup.
        if (!lookupStack.isEmpty()) {
            return;
        }

        // Clean up.
        registry.threadLookup.remove();

        // Sync accesses to the global adapters, including read + write.
        if (successful) {
            synchronized (registry.adapterCache) {
                // Entries are promoted only when the outermost lookup ends successfully. On
                // failure, the chain was already cleared from the thread, so its pending entries
                // are dropped.
                int pendingEntriesSize = pendingEntries.size();
                for (int i = 0; i < pendingEntriesSize; i++) {
                    LookupFrame frame = pendingEntries.get(i);
                    // Map.put returns the previous value. Putting it back keeps the adapter that
                    // was cached first, and the frame is pointed at it.
                    JsonAdapter replaced = (JsonAdapter) registry.adapterCache.put(frame.key, frame.adapter);
                    // Keep an adapter that was cached before this one.
                    if (replaced != null) {
                        frame.adapter = replaced;
                        registry.adapterCache.put(frame.key, replaced);
                    }
                }
            }
        }
    }
}
