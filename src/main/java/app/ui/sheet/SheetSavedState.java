/*
 * Saved state holding one int, the side sheet's state, which writeToParcel writes after the
 * superclass data and the Parcel constructor reads back in that same order.
 */
package app.ui.sheet;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.AbsSavedState;

import com.google.android.material.sidesheet.SideSheetBehavior;

public final
class SheetSavedState extends F0.c_2 {
    public static final Parcelable.Creator<SheetSavedState> CREATOR = new F0.b_2(4);

    public final int state;

    public SheetSavedState(Parcel parcel, ClassLoader classLoader) {
        super(parcel, classLoader);
        this.state = parcel.readInt();
    }

    public SheetSavedState(SideSheetBehavior behavior) {
        // Starting from AbsSavedState.EMPTY_STATE means only the value of behavior.getState() is
        // carried.
        super(AbsSavedState.EMPTY_STATE);
        this.state = behavior.getState();
    }

    @Override
    public final void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        out.writeInt(this.state);
    }
}
