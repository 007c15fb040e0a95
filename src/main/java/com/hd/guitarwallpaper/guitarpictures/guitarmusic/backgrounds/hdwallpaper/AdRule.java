/*
 * Turns one comma-separated ad rule into six numbers, a network name and an ad unit id, all set
 * once by the constructor and read directly as package-private fields. The constructor first
 * checks the part count, then validates all six numeric parts with isNumeric before parsing any of
 * them. A rule is therefore either taken whole or replaced entirely by zeros and empty strings,
 * and no field is ever left half-parsed.
 */
package com.hd.guitarwallpaper.guitarpictures.guitarmusic.backgrounds.hdwallpaper;

/**
 * Rule parsed from one comma-separated string. With the zero defaults, a "count < impressionLimit" check
 * passes only for negative counts.
 */
public class AdRule {
    String network;
    String adUnitId;
    long impressionLimit;
    long waitMillis;
    long clickLimit;
    long start;
    long frequency;
    long stop;


    // Parses a comma-separated rule of at least eight values; anything invalid yields all zeros/empty
    public AdRule( String data ){

        // Spaces are removed from each part. E.g. " 3, 10 ,2,1,0,0,Key,T" gives impressionLimit 3,
        // waitMillis 10, clickLimit 2, frequency raised from 0 to 1 and network "key".
        String[] parts = data.split(",");

        // Needs eight parts, and parts past the eighth are ignored. String.split drops trailing
        // empty strings, so "5,0,5,0,1,100,admob," yields only seven parts and falls back to
        // zeros.
        if(parts.length > 7){
            // Worked example: "9,0,9,2,3,100,admob,unit-a" gives impressionLimit 9, waitMillis 0,
            // clickLimit 9, start 2, frequency 3 and stop 100. Putting "many" in place of 100
            // fails here, and every field is zeroed.
            if( isNumeric ( parts[0].replace(" ","") ) && isNumeric ( parts[1].replace(" ","")) && isNumeric ( parts[2].replace(" ","") ) && isNumeric ( parts[3].replace(" ","") ) && isNumeric ( parts[4].replace(" ","") ) && isNumeric ( parts[5].replace(" ","") )  ){
                impressionLimit = Long.parseLong( parts[0].replace(" ","") );
                waitMillis = Long.parseLong( parts[1].replace(" ","") );
                clickLimit = Long.parseLong( parts[2].replace(" ","") );
                start = Long.parseLong( parts[3].replace(" ","") );
                frequency  = Long.parseLong( parts[4].replace(" ",""));
                // frequency is kept at 1 or more only on this parsed path; the fallback paths leave
                // it 0.
                if(frequency < 1){
                    frequency = 1;
                }
                stop = Long.parseLong( parts[5].replace(" ","") );
                // Only the network is lowercased; the ad unit id keeps its case.
                network =  parts[6].replace(" ","").toLowerCase();
                adUnitId = parts[7].replace(" ","");
            }else{
                impressionLimit = 0;
                waitMillis = 0;
                clickLimit =  0;
                start = 0;
                frequency = 0;
                stop = 0;
                network = "";
                adUnitId = "";
            }
        }else{
            impressionLimit = 0;
            waitMillis = 0;
            clickLimit =  0;
            start = 0;
            frequency = 0;
            stop = 0;
            network = "";
            adUnitId = "";
        }

    }

    /**
     * True only when str parses as a signed long; empty, spaced or out-of-range text gives false.
     */
    public boolean isNumeric(String str)
    {
        try
        {
            long d = Long.parseLong(str);

        }
        catch(NumberFormatException nfe)
        {
            return false;
        }
        return true;
    }



}
