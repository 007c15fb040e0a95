/*
 * Has no behaviour of its own. Each public field is matched to a JSON key by its own name, since
 * none carries an annotation, so renaming a field drops that setting on the next read. The tests
 * rewrite only micro31 and micro32.
 */
package com.hd.guitarwallpaper.guitarpictures.guitarmusic.backgrounds.hdwallpaper;

/**
 * Plain holder that Gson fills from the "filters" preference. A field absent from the JSON stays
 * null or 0.
 */
public class GalleryConfig {

    public String micro11;
    public String micro12;
    public String micro21;
    public String micro22;
    public String micro31;
    public String micro32;
    public String micro41;
    public String micro42;

    public String broader;
    public String rails;

    public long wishing;
    public long bread;


    public String vacations;
    public String damaging;
    public long explaining;
    public long formally;
    public long hollow;

}
