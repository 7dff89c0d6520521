package app.http;

import io.ktor.utils.io.pool.NoPoolImpl;

import Nd.c_2;

/** Gives a new 2048-char buffer on every borrow and keeps nothing. */
public final class UnpooledCharArrayPool extends NoPoolImpl<char[]> implements c_2<char[]> {
    @Override
    public char[] borrow() {
        return new char[2048];
    }
}
