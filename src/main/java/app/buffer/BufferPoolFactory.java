package app.buffer;

import io.ktor.utils.io.pool.DefaultPool;

import Nd.c_2;

/** Pool of up to {@code capacity} 2048-char buffers (kind 2: the HTTP parser's char arrays). */
public final class BufferPoolFactory extends DefaultPool<char[]> implements c_2<char[]> {
    public final int kind;

    public BufferPoolFactory(int capacity, int kind) {
        super(capacity);
        this.kind = kind;
    }

    @Override
    protected char[] produceInstance() {
        return new char[2048];
    }
}
