package com.fenrilio.helper.entity;

/**
 * Crop choice of a picture screen, returned by its getCrop().
 */
public class AppCrop {

    private boolean crop;

    public AppCrop setCrop(boolean crop) {
        this.crop = crop;
        return this;
    }

    public boolean isCrop() {
        return crop;
    }
}
