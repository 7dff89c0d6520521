package app.core.support;

import kotlin.jvm.functions.Function0;

import java.util.function.Supplier;

/**
 * {@link Supplier} 을 상속받아 구현한다.
 * {@link #supplier} 에서 사용되는 string 값을 String 타입으로 변환해서 반환한다.
 *
 * @see Function0
 */
public final class StringSupplier implements Supplier {

    public final Function0 supplier;

    public StringSupplier(final Function0 supplier) {
        this.supplier = supplier;
    }

    @Override
    public Object get() {
        // A non-String result throws ClassCastException here. A null result is returned as null.
        return (String)supplier.invoke();
    }
}
