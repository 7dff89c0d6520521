package F7;

import com.bumptech.glide.load.Options;

import java.io.File;

/** Writes loaded data into a file (Glide's encoder shape): true when it was written. */
public interface p_2 {
    boolean a0(Object data, File file, Options options);
}
