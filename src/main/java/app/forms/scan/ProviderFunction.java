/*
 * A no-argument function that returns the scan form fragment's getDeferredValue, fetched again on
 * each invoke; both switch branches make the same call, so any index gives the same result.
 */
package app.forms.scan;

import kotlin.jvm.functions.Function0;

public final class ProviderFunction implements Function0 {

    public final int index;
    public final ScanFormFragment fragment;

    public ProviderFunction(ScanFormFragment scanFormFragment, int nIndex) {
        this.index = nIndex;
        this.fragment = scanFormFragment;
    }

    @Override
    public final Object invoke() {
        switch (this.index) {
            case 0:
                return this.fragment.getDeferredValue();
            default:
                return this.fragment.getDeferredValue();
        }
    }
}
