/*
 * Two-way mapping between three Priority constants and the integers 0, 1 and 2, filled once in the
 * static block. Both lookups throw instead of returning null when the key is absent.
 */
package app.priority;

import android.util.SparseArray;

import strings.HashCombiner;

import java.util.HashMap;

import com.google.android.datatransport.Priority;

public abstract class PriorityMapping {
    public static final SparseArray<Priority> valueToPriority = new SparseArray<>();
    public static final HashMap<Priority, Integer> priorityToValue = new HashMap<>();

    static {
        priorityToValue.put(Priority.DEFAULT, 0);
        priorityToValue.put(Priority.VERY_LOW, 1);
        priorityToValue.put(Priority.HIGHEST, 2);

        // The reverse table is derived from the forward map, so a new pair only needs adding to
        // priorityToValue. The values are distinct, so HashMap iteration order doesn't change the
        // result.
        for (Priority priority : priorityToValue.keySet()) {
            valueToPriority.append(priorityToValue.get(priority), priority);
        }
    }

    public static int getPriorityValue(Priority priority) {
        Integer value = priorityToValue.get(priority);
        // A Priority that isn't among the three entries, or null, ends here.
        if (value == null) {
            throw new IllegalStateException("PriorityMapping is missing known Priority value " + priority);
        }
        return value;
    }

    public static Priority getPriority(int value) {
        Priority priority = valueToPriority.get(value);
        // Any integer other than 0, 1 or 2 throws.
        if (priority == null) {
            throw new IllegalArgumentException(HashCombiner.format(value, "Unknown Priority for value "));
        }
        return priority;
    }
}
