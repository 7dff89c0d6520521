package app.core.support;

import logging.LoggerApi;
import logging.LoggerFactoryBinder;

import loggers.Logger;
import loggers.LoggerFactory;

import levels.Severity;

import org.slf4j.helpers.Util;
import org.slf4j.helpers.f_2;
import org.slf4j.helpers.i_2;

/**
 * {@link LoggerFactoryBinder} 오버라이딩 구현체.
 */
public final class Slf4jLoggerFactory implements LoggerFactoryBinder {

    public static final Slf4jLoggerFactory INSTANCE = new Slf4jLoggerFactory();

    /**
     * Fixed once at class load. It selects the slf4j 2 adapter in getLogger when the fluent
     * atLevel call exists.
     */
    public static final boolean slf4j2Available;

    static {
        boolean available;
        try {
            // This method call is only available in slf4j 2, and will fail in slf4j 1. We'll capture
            // the NoSuchMethodError in slf4j1 and switch to the legacy logger based on that.
            LoggerFactory.getLogger("version_check").atLevel(Severity.DEBUG);
            available = true;
        } catch (NoSuchMethodError e) {
            final int state = LoggerFactory.initializationState;

            final Logger logger = LoggerFactory.getLogger(Slf4jLoggerFactory.class.getName());

            // The caller check runs only when mismatch detection is on. Otherwise only the
            // fallback warning is logged.
            if (LoggerFactory.detectLoggerNameMismatch) {
                i_2 securityManager = Util.a;
                Class callerClass = null;
                // The stack helper is created at most once. Util.b records the attempt, so a
                // SecurityException is not retried, and a null helper skips the check.
                if (securityManager == null && !Util.b) {
                    try {
                        securityManager = new i_2();
                    } catch (SecurityException ignored) {
                    }
                    Util.a = securityManager;
                    Util.b = true;
                }
                if (securityManager != null) {
                    final Class[] classContext = securityManager.getClassContext();
                    final String utilClassName = Util.class.getName();
                    int index = 0;
                    // This finds the first Util frame. If none exists, index ends equal to the
                    // array length, which the check below rejects.
                    while (index < classContext.length && !utilClassName.equals(classContext[index].getName())) {
                        index++;
                    }
                    // the caller sits two frames above Util in the stack
                    if (index >= classContext.length || index + 2 >= classContext.length) {
                        throw new IllegalStateException("Failed to find org.slf4j.helpers.Util or its caller in the stack; this should not happen");
                    }
                    callerClass = classContext[index + 2];
                }
                // The mismatch is reported only when the caller found is neither this class nor a
                // supertype of it.
                if (callerClass != null && !callerClass.isAssignableFrom(Slf4jLoggerFactory.class)) {
                    f_2.e("Detected logger name mismatch. Given name: \"" + logger.getName() + "\"; computed name: \"" + callerClass.getName() + "\".");
                    f_2.e("See https://www.slf4j.org/codes.html#loggerNameMismatch for an explanation");
                }
            }

            // This is reached only on slf4j 1, after any mismatch report.
            logger.warn("falling back to SLF4J 1.x compatible binding");
            available = false;
        }
        slf4j2Available = available;
    }

    @Override
    public LoggerApi getLogger(final String name) {
        final Logger logger = LoggerFactory.getLogger(name);
        if (slf4j2Available) {
            return new Slf4jLoggerAdapter(logger);
        } else {
            return new Slf4j1xLoggerAdapter(logger);
        }
    }
}
