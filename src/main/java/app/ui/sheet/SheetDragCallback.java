/*
 * Drag callback shared by side sheets and bottom sheets. Kind 0 casts sheet to SideSheetBehavior,
 * and every other kind casts it to BottomSheetBehavior, so most overrides run one branch per sheet
 * type. M checks a view against the sheet's weakly held view and flags. f and g compute the left
 * and top to use. D reacts to each position change. E picks a numbered target state from the
 * release velocity and position, and C acts only on the value 1.
 */
package app.ui.sheet;

import A2.d_2;
import E.q_2;

import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.sidesheet.SideSheetBehavior;

import g3.J_2;

import java.lang.ref.Reference;
import java.util.Iterator;
import java.util.Set;

public final
class SheetDragCallback extends q_2 {
    /**
     * 0 selects the side-sheet branches. In v, only 1 selects the bottom-sheet branch, so other
     * non-zero kinds fall back to super.v() there.
     */
    public final int kind;
    public final h0.b_2 sheet;

    public SheetDragCallback(h0.b_2 obj, int i) {
        this.kind = i;
        this.sheet = obj;
    }

    /**
     * Only i == 1 does anything: it calls x(1) on the side sheet when its g flag is set, or J(1)
     * on the bottom sheet when its K flag is set. Every other value returns at once.
     */
    @Override // E.q_2
    public final void C(int i) {
        switch (kind) {
            case 0:
                if (i == 1) {
                    SideSheetBehavior sideSheetBehavior = (SideSheetBehavior) this.sheet;
                    if (sideSheetBehavior.g) {
                        sideSheetBehavior.x(1);
                        return;
                    }
                    return;
                }
                return;
            default:
                if (i == 1) {
                    BottomSheetBehavior bottomSheetBehavior = (BottomSheetBehavior) this.sheet;
                    if (bottomSheetBehavior.K) {
                        bottomSheetBehavior.J(1);
                        return;
                    }
                    return;
                }
                return;
        }
    }

    /**
     * For the side sheet, the view held weakly in q gets its margins rewritten by a_3.l0 from the
     * dragged view's left and right edges. This is skipped when that view is gone or has no margin
     * params. Then a_3.g(left) is called when set v is not empty. The bottom sheet only passes the
     * new top to z.
     */
    @Override // E.q_2
    public final void D(View changedView, int left, int top) {
        switch (kind) {
            case 0:
                SideSheetBehavior sideSheetBehavior = (SideSheetBehavior) this.sheet;
                Reference weakReference = sideSheetBehavior.q;
                View view = weakReference != null ? (View) weakReference.get() : null;
                if (view != null) {
                    ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
                    if (marginLayoutParams != null) {
                        sideSheetBehavior.a_3.l0(marginLayoutParams, changedView.getLeft(), changedView.getRight());
                        view.setLayoutParams(marginLayoutParams);
                    }
                }
                Set set = sideSheetBehavior.v;
                if (!set.isEmpty()) {
                    sideSheetBehavior.a_3.g(left);
                    Iterator it = set.iterator();
                    if (it.hasNext()) {
                        throw d_2.d(it);
                    }
                    return;
                }
                return;
            default:
                ((BottomSheetBehavior) this.sheet).z(top);
                return;
        }
    }

    /**
     * The chosen state goes to z or L together with true. The side sheet ends in 3 or 5; the
     * bottom sheet ends in 3, 4, 5 or 6.
     */
    @Override // E.q_2
    public final void E(View releasedChild, float xvel, float yvel) {
        int targetState;
        switch (kind) {
            case 0:
                SideSheetBehavior sideSheetBehavior = (SideSheetBehavior) this.sheet;
                if (sideSheetBehavior.a_3.K(xvel)) {
                    targetState = 3;
                } else if (sideSheetBehavior.a_3.f0(releasedChild, xvel)) {
                    if (!sideSheetBehavior.a_3.N(xvel, yvel) && !sideSheetBehavior.a_3.M(releasedChild)) {
                        targetState = 3;
                    } else {
                        targetState = 5;
                    }
                } else if (xvel == 0.0f || !(Math.abs(xvel) > Math.abs(yvel))) {
                    // A slow or mostly vertical release goes to whichever of a_3.C() and a_3.D()
                    // the left edge is nearer. With left 300, C() 100 and D() 600, the distances
                    // are 200 and 300, so the state is 3; a tie gives 5.
                    int left = releasedChild.getLeft();
                    if (Math.abs(left - sideSheetBehavior.a_3.C()) < Math.abs(left - sideSheetBehavior.a_3.D())) {
                        targetState = 3;
                    } else {
                        targetState = 5;
                    }
                } else {
                    targetState = 5;
                }
                sideSheetBehavior.z(releasedChild, targetState, true);
                return;
            default:
                // 6 is the fallback, kept by any branch below that does not overwrite it.
                targetState = 6;
                BottomSheetBehavior bottomSheetBehavior = (BottomSheetBehavior) this.sheet;
                if (!(yvel < 0.0f)) {
                    if (bottomSheetBehavior.I && bottomSheetBehavior.K(releasedChild, yvel)) {
                        // A mostly vertical fling faster than d gives 5. Otherwise, a top no
                        // greater than (D() + T) / 2 gives 3 when b is set or the top is nearer
                        // D() than E, and leaves 6 in the other cases. A larger top gives 5: with
                        // D() 0, T 1000 and top 600, 600 is past 500, so 5.
                        if (!(Math.abs(xvel) < Math.abs(yvel)) || !(yvel > bottomSheetBehavior.d)) {
                            int top = releasedChild.getTop();
                            int i = bottomSheetBehavior.T;
                            if (top <= (bottomSheetBehavior.D() + i) / 2) {
                                if (bottomSheetBehavior.b || Math.abs(releasedChild.getTop() - bottomSheetBehavior.D()) < Math.abs(releasedChild.getTop() - bottomSheetBehavior.E)) {
                                    targetState = 3;
                                }
                            } else {
                                targetState = 5;
                            }
                        } else {
                            targetState = 5;
                        }
                    } else if (yvel == 0.0f || (Math.abs(xvel) > Math.abs(yvel))) {
                        // Slow or mostly horizontal release. With b set, the nearer of D and G
                        // decides between 3 and 4. Without b, a top less than E gives 3 only if
                        // the top is smaller than its distance to G (E 500, G 1200, top 300: 300 <
                        // 900, so 3), and otherwise keeps 6. A top at or below E gives 6 or 4,
                        // depending on whether E or G is nearer.
                        int top = releasedChild.getTop();
                        if (bottomSheetBehavior.b) {
                            if (Math.abs(top - bottomSheetBehavior.D) < Math.abs(top - bottomSheetBehavior.G)) {
                                targetState = 3;
                            } else {
                                targetState = 4;
                            }
                        } else {
                            int i2 = bottomSheetBehavior.E;
                            if (top < i2) {
                                if (top < Math.abs(top - bottomSheetBehavior.G)) {
                                    targetState = 3;
                                }
                            } else if (Math.abs(top - i2) < Math.abs(top - bottomSheetBehavior.G)) {
                                targetState = 6;
                            } else {
                                targetState = 4;
                            }
                        }
                    } else {
                        // Mostly vertical downward release: 6 when b is clear and the top is
                        // nearer E than G, otherwise 4.
                        int top2 = releasedChild.getTop();
                        if (!bottomSheetBehavior.b && Math.abs(top2 - bottomSheetBehavior.E) < Math.abs(top2 - bottomSheetBehavior.G)) {
                            targetState = 6;
                        } else {
                            targetState = 4;
                        }
                    }
                } else if (!bottomSheetBehavior.b) {
                    // Upward fling with b clear: 3 when the top is at most E, otherwise 6 stays.
                    // With b set, the else branch below always gives 3.
                    int top3 = releasedChild.getTop();
                    System.currentTimeMillis();
                    if (top3 <= bottomSheetBehavior.E) {
                        targetState = 3;
                    }
                } else {
                    targetState = 3;
                }
                bottomSheetBehavior.getClass();
                bottomSheetBehavior.L(releasedChild, targetState, true);
                return;
        }
    }

    /**
     * Side sheet: true only when h is not 1 and p still refers to this exact view. Bottom sheet:
     * false while L is 1 or b0 is set. When L is 3 and i equals Z, it is also false if the view in
     * V can still scroll up (canScrollVertically(-1)). Otherwise it is true only if U refers to
     * this view.
     */
    @Override // E.q_2
    public final boolean M(View view, int i) {
        switch (kind) {
            case 0:
                SideSheetBehavior sideSheetBehavior = (SideSheetBehavior) this.sheet;
                if (sideSheetBehavior.h != 1) {
                    Reference weakReference = sideSheetBehavior.p;
                    if (weakReference != null && weakReference.get() == view) {
                        return true;
                    }
                }
                return false;
            default:
                BottomSheetBehavior bottomSheetBehavior = (BottomSheetBehavior) this.sheet;
                if (bottomSheetBehavior.L == 1) {
                    return false;
                }
                if (bottomSheetBehavior.b0) {
                    return false;
                }
                if (bottomSheetBehavior.L == 3 && bottomSheetBehavior.Z == i) {
                    Reference weakReference2 = bottomSheetBehavior.V;
                    View view2 = weakReference2 != null ? (View) weakReference2.get() : null;
                    if (view2 != null && view2.canScrollVertically(-1)) {
                        return false;
                    }
                }
                System.currentTimeMillis();
                Reference weakReference3 = bottomSheetBehavior.U;
                if (weakReference3 == null || weakReference3.get() != view) {
                    return false;
                }
                return true;
        }
    }

    /**
     * The side sheet passes left together with a_3.F() and a_3.E() to J_2.f. The bottom sheet
     * returns the child's current left, so horizontal drags leave it in place.
     */
    @Override // E.q_2
    public final int f(View child, int left) {
        switch (kind) {
            case 0:
                SideSheetBehavior sideSheetBehavior = (SideSheetBehavior) this.sheet;
                return J_2.f(left, sideSheetBehavior.a_3.F(), sideSheetBehavior.a_3.E());
            default:
                return child.getLeft();
        }
    }

    /**
     * The mirror of f: the side sheet keeps its current top, and the bottom sheet passes top
     * together with D() and v() to J_2.f.
     */
    @Override // E.q_2
    public final int g(View child, int top) {
        switch (kind) {
            case 0:
                return child.getTop();
            default:
                return J_2.f(top, ((BottomSheetBehavior) this.sheet).D(), v());
        }
    }

    /**
     * The side sheet returns l + o; the bottom sheet uses the inherited result.
     */
    @Override // E.q_2
    public int u(View child) {
        switch (kind) {
            case 0:
                SideSheetBehavior sideSheetBehavior = (SideSheetBehavior) this.sheet;
                return sideSheetBehavior.l + sideSheetBehavior.o;
            default:
                return super.u(child);
        }
    }

    @Override // E.q_2
    public int v() {
        switch (kind) {
            case 1:
                BottomSheetBehavior bottomSheetBehavior = (BottomSheetBehavior) this.sheet;
                if (bottomSheetBehavior.I) {
                    return bottomSheetBehavior.T;
                }
                return bottomSheetBehavior.G;
            default:
                return super.v();
        }
    }
}
