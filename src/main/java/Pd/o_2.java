package Pd;

import com.bumptech.glide.RequestManager;

import kotlin.Lazy;

/**
 * A value built on first use: the application's Glide request manager.
 */
public interface o_2 extends Lazy<RequestManager> {
}
