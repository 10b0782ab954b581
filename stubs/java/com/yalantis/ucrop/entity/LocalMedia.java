// Stand-in for the picture selector's LocalMedia (com.yalantis.ucrop.entity): one picked file and,
// when the picker compressed it, the path of the compressed copy.
package com.yalantis.ucrop.entity;

import java.io.Serializable;

public class LocalMedia implements Serializable {
    private String path;
    private String compressPath;

    public LocalMedia(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    /** Null or empty when the picker made no compressed copy; callers then use getPath(). */
    public String getCompressPath() {
        return compressPath;
    }

    public void setCompressPath(String compressPath) {
        this.compressPath = compressPath;
    }
}
