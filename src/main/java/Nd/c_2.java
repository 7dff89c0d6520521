package Nd;

import io.ktor.utils.io.pool.ObjectPool;

/** A pool of reusable instances (Ktor's ObjectPool). */
public interface c_2<T> extends ObjectPool<T> {
}
