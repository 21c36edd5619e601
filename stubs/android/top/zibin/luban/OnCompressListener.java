// Stand-in for OnCompressListener of the image compressor top.zibin:Luban (not served by Maven
// Central): the callbacks of one compression, all on the main thread.
package top.zibin.luban;

import java.io.File;

public interface OnCompressListener {
    void onStart();

    void onSuccess(File file);

    void onError(Throwable e);
}
