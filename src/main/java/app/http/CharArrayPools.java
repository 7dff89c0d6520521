/*
 * Chooses the shared char-array pool once, at class load, from a system property.
 */
package app.http;

import app.buffer.BufferPoolFactory;

import Nd.c_2;

public abstract class CharArrayPools {
    public static final c_2 pool;

    static {
        boolean booleanValue;
        String property = System.getProperty("ktor.internal.cio.disable.chararray.pooling");
        if (property != null) {
            // An absent property keeps pooling on, and so does any value other than "true" in any
            // letter case.
            booleanValue = Boolean.parseBoolean(property);
        } else {
            booleanValue = false;
        }
        pool = booleanValue ? new UnpooledCharArrayPool() : new BufferPoolFactory(4096, 2);
    }
}
