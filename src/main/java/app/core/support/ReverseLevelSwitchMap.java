/*
 * Builds a table from each LogLevel ordinal to a fixed case number, Error as 1 through Trace as 5,
 * so a switch on the table entry doesn't depend on the enum's ordinal order.
 */
package app.core.support;

import aws.smithy.kotlin.runtime.telemetry.logging.LogLevel;

/**
 * {@link LogLevel} 값을 switch 분기 번호로 매핑한다. (Error 부터 Trace 순서)
 */
public abstract class ReverseLevelSwitchMap {
    public static final int[] $SwitchMap$logging$LogLevel;

    static {
        // There is a slot for every ordinal; a level that isn't set, or whose constant raises
        // NoSuchFieldError, keeps 0 and matches no case.
        int[] map = new int[LogLevel.values().length];
        try {
            map[LogLevel.Error.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            map[LogLevel.Warning.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            map[LogLevel.Info.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            map[LogLevel.Debug.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            map[LogLevel.Trace.ordinal()] = 5;
        } catch (NoSuchFieldError e) {
        }
        $SwitchMap$logging$LogLevel = map;
    }
}
