package app.support;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import Pd.o_2;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;

/**
 * Suppliers of values built on first use; kind picks which value.
 * 7: options for full-size images, 8: options for thumbnails.
 */
public final class LazyFactory implements Function0<Object> {
    public final int kind;

    public LazyFactory(int kind) {
        this.kind = kind;
    }

    @Override
    public Object invoke() {
        switch (kind) {
            case 7:
                return new RequestOptions().fitCenter().diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
            case 8:
                return new RequestOptions().centerCrop().diskCacheStrategy(DiskCacheStrategy.RESOURCE);
            default:
                throw new IllegalArgumentException("no value for kind " + kind);
        }
    }

    /**
     * The request manager the initializer yields, built once, on first read, under a lock.
     */
    public static o_2 lazy(Function0<?> initializer) {
        Lazy<?> delegate = LazyKt.lazy(initializer);
        return new o_2() {
            @Override
            public RequestManager getValue() {
                return (RequestManager) delegate.getValue();
            }

            @Override
            public boolean isInitialized() {
                return delegate.isInitialized();
            }
        };
    }
}
