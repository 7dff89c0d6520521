package json.adapters;

import com.squareup.moshi.JsonAdapter;
import registry.RegistryBuilder;
import types.Types;

import java.lang.reflect.Type;
import java.lang.reflect.WildcardType;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

/**
 * Looks up {@link JsonAdapter adapters} from the registered factories and caches them.
 */
public final class AdapterRegistry {
    /**
     * User factories are placed ahead of this list, so they are asked before any built-in factory.
     */
    public static final ArrayList builtInFactories = new ArrayList(5);
    /**
     * Holds this thread's LookupChain only while a lookup is underway. It is cleared when the
     * outermost lookup finishes.
     */
    public final ThreadLocal threadLookup = new ThreadLocal<>();
    /**
     * Keyed by a type, or by a [type, annotations] list. Every read and write synchronizes on this
     * map.
     */
    public final LinkedHashMap adapterCache = new LinkedHashMap();
    public final List factories;

    public AdapterRegistry(RegistryBuilder builder) {
        ArrayList userFactories = builder.factories;
        int userFactoryCount = userFactories.size();
        // Order sets precedence: the first factory returning a non-null adapter wins.
        ArrayList arrayList = new ArrayList(userFactoryCount + builtInFactories.size());
        arrayList.addAll(userFactories);
        arrayList.addAll(builtInFactories);
        this.factories = Collections.unmodifiableList(arrayList);
    }

    static {
        builtInFactories.add(ReflectionUtils.FACTORY);
        builtInFactories.add(BindScreenCoroutine.FACTORY);
        builtInFactories.add(CreateRecordContinuation.FACTORY);
        builtInFactories.add(CreateRecordContinuation.ALTERNATE_FACTORY);
        builtInFactories.add(DefaultFactories.FACTORY);
        builtInFactories.add(CameraPreviewListener.FACTORY);
    }

    /**
     * Returns the adapter for {@code type}, creating it if necessary.
     *
     * @throws IllegalArgumentException if no adapter is available for {@code type}.
     */
    public JsonAdapter adapter(Class type) {
        return lookupAdapter(type, Types.NO_ANNOTATIONS, null);
    }

    /**
     * Returns a {@link JsonAdapter} for {@code type}, creating it if necessary.
     *
     * @throws IllegalArgumentException if no adapter is available for {@code type}.
     */
    public JsonAdapter lookupAdapter(Type type, Set annotations, String fieldName) {
        if (type == null) {
            throw new NullPointerException("type == null");
        } else if (annotations == null) {
            throw new NullPointerException("annotations == null");
        }

        // Canonical form makes equal types produce equal cache keys.
        type = Types.canonicalize(type);

        // A wildcard without lower bounds is looked up as its single upper bound.
        if (type instanceof WildcardType) {
            WildcardType wildcardType = (WildcardType) type;
            if (wildcardType.getLowerBounds().length == 0) {
                Type[] upperBounds = wildcardType.getUpperBounds();
                if (upperBounds.length != 1) {
                    // With no upper bound or several, there is no single type to look up.
                    throw new IllegalArgumentException();
                }
                type = upperBounds[0];
            }
        }

        // Short-circuit if the result is already known.
        final Object cacheKey = annotations.isEmpty() ? type : Arrays.asList(type, annotations);
        // The lock is released before factories run, so a factory may request nested adapters
        // without holding it.
        synchronized (adapterCache) {
            JsonAdapter result = (JsonAdapter) adapterCache.get(cacheKey);
            if (result != null) {
                return result;
            }
        }

        // Prepare for a multi-step lookup. Nested calls on this thread share the lookup chain.
        LookupChain lookupChain = (LookupChain) threadLookup.get();
        if (lookupChain == null) {
            lookupChain = new LookupChain(this);
            threadLookup.set(lookupChain);
        } else {
            // Reuse a pending entry if the same key is already being looked up on this thread.
            ArrayList<LookupFrame> entries = lookupChain.pendingEntries;
            int entriesSize = entries.size();
            for (int i = 0; i < entriesSize; i++) {
                LookupFrame entry = entries.get(i);
                if (entry.key.equals(cacheKey)) {
                    // A key already pending means a recursive request. The frame is pushed and
                    // popped again, and with an outer lookup still open nothing is promoted. The
                    // frame itself stands in until its adapter exists.
                    lookupChain.lookupStack.add(entry);
                    JsonAdapter result = entry.adapter;
                    if (result == null) {
                        result = entry;
                    }
                    lookupChain.finishLookup(false);
                    return result;
                }
            }
        }

        // Push a new frame for this request.
        LookupFrame frame = new LookupFrame(type, fieldName, cacheKey);
        lookupChain.lookupStack.add(frame);
        lookupChain.pendingEntries.add(frame);

        // Ask each factory in turn; the chain is finished whether or not an adapter is found.
        boolean success = false;
        try {
            int factorySize = factories.size();
            for (int i = 0; i < factorySize; i++) {
                // Passing this registry lets a factory request nested adapters, which join this
                // thread's chain.
                JsonAdapter result = ((JsonAdapterFactory) factories.get(i)).create(type, annotations, this);
                if (result != null) {
                    // Record the adapter on the current frame.
                    lookupChain.lookupStack.getLast().adapter = result;
                    success = true;
                    return result;
                }
            }

            throw new IllegalArgumentException("No JsonAdapter for " + Types.describe(type, annotations));
        } catch (IllegalArgumentException e) {
            // Runs before finally pops the frame, so the message includes this lookup.
            throw lookupChain.decorateException(e);
        } finally {
            // Runs on the return path as well, with success already true.
            lookupChain.finishLookup(success);
        }
    }

}
