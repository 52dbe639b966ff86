// Stand-in for Advanced Luban 1.3 (not served by any registry here): outcome of a compression, on the main thread.
package me.shaohui.advancedluban;

import java.io.File;

public interface OnCompressListener {
    void onStart();

    void onSuccess(File file);

    void onError(Throwable e);
}
