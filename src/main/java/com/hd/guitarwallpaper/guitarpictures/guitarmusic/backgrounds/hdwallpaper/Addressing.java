/*
 * Pairs an AppConfig value with a long timestamp; both fields are public.
 */
package com.hd.guitarwallpaper.guitarpictures.guitarmusic.backgrounds.hdwallpaper;

public class Addressing {
    public AppConfig settings;
    public long timestamp;
}
