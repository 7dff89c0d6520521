/*
 * Holds fixed arrays of attribute resource ids for reading styled view attributes: four arrays of
 * one to four ids set once in the static block, plus the SignatureView array taken from the
 * presentation R class.
 */
package app.ui.startup;

public abstract class StyleableIds {
    public static final int[] attrsA;
    public static final int[] attrsB;
    public static final int[] attrsC;
    public static final int[] attrsD;
    public static final int[] signatureView = com.solbeno.presentation.R.styleable.SignatureView;

    static {
        int[] iArr = {2130968966, 2130969194, 2130969202, 2130969594};
        attrsA = iArr;
        int[] iArr2 = {2130969828};
        attrsB = iArr2;
        int[] iArr3 = {2130969670, 2130969671};
        attrsC = iArr3;
        int[] iArr4 = {2130969444};
        attrsD = iArr4;
    }
}
