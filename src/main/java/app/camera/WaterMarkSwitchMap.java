/*
 * Builds two lookup tables that turn the ordinal of a WaterMark Size or Position constant into a
 * fixed case number starting at 1, so code can switch on stable numbers however the enums are
 * ordered. Each table is sized to its enum's constant count and filled once when the class loads.
 */
package app.camera;

import com.solbeno.camera.model.WaterMark;

public abstract class WaterMarkSwitchMap {
    public static final int[] $SwitchMap$com$solbeno$camera$model$WaterMark$Size;
    public static final int[] $SwitchMap$com$solbeno$camera$model$WaterMark$Position;

    static {
        // Missing enum constants at runtime are tolerated and keep the default 0.
        int[] sizes = new int[WaterMark.Size.values().length];
        try {
            // Small gets 1, Medium 2 and Large 3, whatever ordinals those constants hold.
            sizes[WaterMark.Size.Small.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            sizes[WaterMark.Size.Medium.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            sizes[WaterMark.Size.Large.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$solbeno$camera$model$WaterMark$Size = sizes;
        // Positions are numbered 1 to 4 in the order TopLeft, TopRight, BottomLeft, BottomRight.
        int[] positions = new int[WaterMark.Position.values().length];
        try {
            positions[WaterMark.Position.TopLeft.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            positions[WaterMark.Position.TopRight.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            positions[WaterMark.Position.BottomLeft.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            positions[WaterMark.Position.BottomRight.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$solbeno$camera$model$WaterMark$Position = positions;
    }
}
