/*
 * Holds one static helper that writes a bitmap to disk and reports success as a boolean instead of
 * throwing.
 */
package com.mellerex.oldphotos.utils;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUtil {

    /** Writes the bitmap as a JPEG (quality 100) to path; true only when the file was written. */
    public static boolean saveBitmap(Bitmap bitmap, String path) {
        if (bitmap == null || path == null) {
            return false;
        }
        File file = new File(path);
        File dir = file.getParentFile();
        // The isDirectory check keeps an existing folder from being treated as a mkdirs failure,
        // and a path with no parent skips this step.
        if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
            return false;
        }
        boolean ok;
        try (FileOutputStream out = new FileOutputStream(file)) {
            ok = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            ok = false;
        }
        // A failed compress or an IOException can leave a partial or empty file, so it is deleted
        // and no half-written image stays at path.
        if (!ok) {
            file.delete();
        }
        return ok;
    }
}
