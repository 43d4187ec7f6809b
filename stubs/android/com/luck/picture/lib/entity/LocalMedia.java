// Stand-in for PictureSelector's LocalMedia (com.luck.picture.lib): one picked item.
package com.luck.picture.lib.entity;

public class LocalMedia {
    private final String path;

    public LocalMedia(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
