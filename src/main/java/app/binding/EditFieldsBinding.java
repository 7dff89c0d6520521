/*
 * Holds two edit text views with no separate container. b() returns firstInput for every kind, so
 * that view serves as the root.
 */
package app.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import F1.a_2;

public final class EditFieldsBinding implements a_2 {

    // Layout variant this binding was created for.
    public final int kind;
    public final AppCompatEditText firstInput;

    public final AppCompatEditText secondInput;

    /**
     * kind is stored but never changes what b() returns. Arguments map in order to firstInput and
     * then secondInput.
     */
    public EditFieldsBinding(AppCompatEditText appCompatEditText, AppCompatEditText appCompatEditText2, int i) {
        this.kind = i;
        this.firstInput = appCompatEditText;
        this.secondInput = appCompatEditText2;
    }

    @Override
    public View b() {
        switch (this.kind) {
            case 4:
            case 2:
            case 0:
            case 1:
            case 3:
            default:
                return (AppCompatEditText) this.firstInput;
        }
    }
}
