/*
 * A zero-argument function whose invoke branches on kind: kind 0 hands the owner fragment's
 * context to c_2.z and returns Unit, and every other kind returns owner.createLazyValue().
 */
package app.main;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

import com.bumptech.glide.c_2;

// One class serves several lambdas, picked by kind
public final class ActionInvoker implements Function0 {
    public final int kind;
    public final MapTypeSelectorFragment owner;

    public ActionInvoker(MapTypeSelectorFragment owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final Object invoke() {
        // Only kind 0 is special, so any value other than 0 gets the lazy-value branch.
        switch (this.kind) {
            case 0:
                c_2.z(this.owner.getContext());
                return Unit.INSTANCE;
            default:
                return this.owner.createLazyValue();
        }
    }
}
