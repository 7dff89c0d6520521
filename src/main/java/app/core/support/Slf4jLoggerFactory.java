package app.core.support;

import aws.smithy.kotlin.runtime.telemetry.logging.LoggerProvider;
import aws.smithy.kotlin.runtime.telemetry.logging.slf4j.Slf4j1xLoggerAdapter;
import aws.smithy.kotlin.runtime.telemetry.logging.slf4j.Slf4j2xLoggerAdapter;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import org.slf4j.event.Level;

/**
 * {@link LoggerProvider} 오버라이딩 구현체.
 */
public final class Slf4jLoggerFactory implements LoggerProvider {

    public static final Slf4jLoggerFactory INSTANCE = new Slf4jLoggerFactory();

    /**
     * Fixed once at class load. It selects the slf4j 2 adapter in getOrCreateLogger when the fluent
     * atLevel call exists.
     */
    public static final boolean slf4j2Available;

    static {
        boolean available;
        try {
            // This method call is only available in slf4j 2, and will fail in slf4j 1. We'll capture
            // the NoSuchMethodError in slf4j1 and switch to the legacy logger based on that.
            LoggerFactory.getLogger("version_check").atLevel(Level.DEBUG);
            available = true;
        } catch (NoSuchMethodError e) {
            // getLogger(Class) checks the logger name against the calling class itself (when
            // mismatch detection is on) and reports a mismatch.
            final Logger logger = LoggerFactory.getLogger(Slf4jLoggerFactory.class);

            // This is reached only on slf4j 1, after any mismatch report.
            logger.warn("falling back to SLF4J 1.x compatible binding");
            available = false;
        }
        slf4j2Available = available;
    }

    @Override
    public aws.smithy.kotlin.runtime.telemetry.logging.Logger getOrCreateLogger(final String name) {
        final Logger logger = LoggerFactory.getLogger(name);
        if (slf4j2Available) {
            return new Slf4j2xLoggerAdapter(logger);
        } else {
            return new Slf4j1xLoggerAdapter(logger);
        }
    }
}
