/*
 * Parcel creator chosen by kind: kind 4 reads or allocates SheetSavedState, and any other kind
 * makes createFromParcel and newArray throw IllegalStateException. The one-argument
 * createFromParcel passes a null class loader to the two-argument form.
 */
package F0;

import android.os.Parcel;
import android.os.Parcelable;

import app.ui.sheet.SheetSavedState;

/** Parcel creator of saved states; kind 4 makes a {@link SheetSavedState}. */
@SuppressWarnings("rawtypes")
public final class b_2 implements Parcelable.ClassLoaderCreator {
    public final int kind;

    public b_2(int kind) {
        this.kind = kind;
    }

    @Override
    public Object createFromParcel(Parcel source, ClassLoader loader) {
        switch (kind) {
            case 4:
                return new SheetSavedState(source, loader);
            default:
                throw new IllegalStateException("No saved state of kind " + kind);
        }
    }

    @Override
    public Object createFromParcel(Parcel source) {
        // The null loader reaches SheetSavedState's constructor unchanged.
        return createFromParcel(source, null);
    }

    @Override
    public Object[] newArray(int size) {
        switch (kind) {
            case 4:
                return new SheetSavedState[size];
            default:
                throw new IllegalStateException("No saved state of kind " + kind);
        }
    }
}
