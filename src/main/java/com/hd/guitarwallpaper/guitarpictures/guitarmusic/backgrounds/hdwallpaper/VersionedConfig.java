/*
 * No logic: two public fields that callers read and set directly.
 */
package com.hd.guitarwallpaper.guitarpictures.guitarmusic.backgrounds.hdwallpaper;

/**
 * Pairs a GalleryConfig with its version number.
 */
public class VersionedConfig {

    public GalleryConfig stripped;
    public long filesystem;


}
