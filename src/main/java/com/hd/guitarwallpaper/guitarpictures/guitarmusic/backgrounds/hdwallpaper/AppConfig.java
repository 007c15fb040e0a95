/*
 * Holds settings that Gson fills from the JSON string stored under "stoke" in the "encourageshank"
 * preferences. ReviewActivity parses it before each preloadAd or showAd call and passes
 * chandrachur21, chandrachur22 and chandrachur23 along.
 */
package com.hd.guitarwallpaper.guitarpictures.guitarmusic.backgrounds.hdwallpaper;

// Field names match the keys of the stored JSON
public class AppConfig {
    /**
     * A field stays null (or 0 for the longs) when the JSON has no matching key, because Gson
     * leaves absent fields at their defaults.
     */
    public String chandrachur11;
    public String chandrachur12;
    public String chandrachur13;
    public String chandrachur14;
    public String chandrachur15;
    public String chandrachur16;

    public String chandrachur21;
    public String chandrachur22;
    public String chandrachur23;
    public String chandrachur24;
    public String chandrachur25;
    public String chandrachur26;

    public String chandrachur31;
    public String chandrachur32;
    public String chandrachur33;
    public String chandrachur34;
    public String chandrachur35;
    public String chandrachur36;

    public String changer;
    public String struck;
    public String topical;
    public String troy;

    public long andrea;
    public long armenia;
    public long colts;
    public long dhevan;
    public long pages;
}
