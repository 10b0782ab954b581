// Stand-in for SiliCompressor (com.iceteck.silicompressorr): no video compression; the "compressed"
// video is a copy of the file in the destination folder.
package com.iceteck.silicompressorr;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URISyntaxException;

public class SiliCompressor {
    public static SiliCompressor with(Context context) {
        return new SiliCompressor();
    }

    /** Returns the path of the copy; a file that can't be read or written fails with an unchecked error. */
    public String compressVideo(String videoPath, String destinationDir) throws URISyntaxException {
        File source = new File(videoPath);
        File dir = new File(destinationDir);
        File target = new File(dir, "VIDEO_" + System.currentTimeMillis() + "_" + source.getName());
        dir.mkdirs();
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            throw new IllegalStateException("video copy failed: " + videoPath, e);
        }
        return target.getAbsolutePath();
    }
}
