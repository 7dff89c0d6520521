/*
 * Base Android application that holds a static App reference, a lazily built component made from a
 * SupplierSwitch of kind 2 over this application, and a service holder field.
 */
package app.ui.startup;

import android.app.Application;

import app.dispatch.SupplierSwitch;

import app.runtime.ImageOutputOptions;

import app.support.LazyFactory;

import app.solbeno.gather.App;

import Pd.o_2;

public abstract class BaseApplication extends Application {
    public static App app;
    public final o_2 lazyComponent = LazyFactory.lazy(new SupplierSwitch(this, 2));
    public ImageOutputOptions serviceHolder;
    /** Glide's request manager for the whole app, made on first use. */
    public final kotlin.Lazy<com.bumptech.glide.RequestManager> requestManager =
            kotlin.LazyKt.lazy(() -> com.bumptech.glide.Glide.with(this));
}
