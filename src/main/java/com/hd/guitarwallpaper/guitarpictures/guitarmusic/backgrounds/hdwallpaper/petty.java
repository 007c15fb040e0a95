package com.hd.guitarwallpaper.guitarpictures.guitarmusic.backgrounds.hdwallpaper;

/**
 * Pairs an adaptors configuration with one long value.
 */
public class petty {

    public adaptors stripped;
    public long filesystem;


}
