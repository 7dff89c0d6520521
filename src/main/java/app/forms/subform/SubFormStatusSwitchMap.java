/*
 * Lookup table from each SubFormStatus ordinal to a small case number: OPTIONAL maps to 1,
 * INCOMPLETE to 2, COMPLETE to 3 and MANDATORY_COMPLETE to 4. The array has one slot per constant,
 * and any constant not listed reads 0.
 */
package app.forms.subform;

import com.solbeno.domain.models.forms.subforms.SubFormStatus;

/* Maps each SubFormStatus ordinal to its switch label. */
public abstract class SubFormStatusSwitchMap {
    public static final int[] $SwitchMap$com$solbeno$domain$models$forms$subforms$SubFormStatus;

    static {
        int[] iArr = new int[SubFormStatus.values().length];
        // Each assignment is guarded on its own, so a constant missing from SubFormStatus at run
        // time leaves its slot at 0 instead of failing class initialisation.
        try {
            iArr[SubFormStatus.OPTIONAL.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            iArr[SubFormStatus.INCOMPLETE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            iArr[SubFormStatus.COMPLETE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            iArr[SubFormStatus.MANDATORY_COMPLETE.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$solbeno$domain$models$forms$subforms$SubFormStatus = iArr;
    }
}
