/*
 * Parses a comma-separated line of at least eight fields into six longs and two strings, removing
 * spaces from each field used. A shorter line, or a non-numeric field among the first six, gives
 * zeros and empty strings; fields past the eighth are ignored.
 */
package com.hd.guitarwallpaper.guitarpictures.guitarmusic.backgrounds.hdwallpaper;

public class SettingsRecord {
    long value1;
    long value2;
    long value3;
    long value4;
    long count;
    long value6;
    String code;
    String suffix;

    /**
     * Long.parseLong accepts a leading sign, so "-3" counts as numeric. Text outside the long
     * range, or an empty string, counts as non-numeric.
     */
    public boolean isNumeric(String str){
        try{
            Long.parseLong(str);
            return true;
        }
        catch(NumberFormatException e){
            return false;
        }
    }

    public SettingsRecord(String str){
        String arr[]=str.split(",");
        if(arr.length>7 && isNumeric(arr[0].replace(" ","")) && isNumeric(arr[1].replace(" ",""))
                && isNumeric(arr[2].replace(" ",""))  && isNumeric(arr[3].replace(" ",""))
                && isNumeric(arr[4].replace(" ","")) && isNumeric(arr[5].replace(" ",""))){
            value1 = Long.parseLong(arr[0].replace(" ",""));
            value2 = Long.parseLong(arr[1].replace(" ",""));
            value3 = Long.parseLong(arr[2].replace(" ",""));
            value4 = Long.parseLong(arr[3].replace(" ",""));
            count = Long.parseLong(arr[4].replace(" ",""));

            // On a valid line count is raised to at least 1, so "0" or "-5" become 1. After a
            // failed parse it stays 0.
            if(count<1){
                count = 1;
            }

            value6 = Long.parseLong(arr[5].replace(" ",""));
            // code is lower-cased after its spaces are removed, so " AB c" becomes "abc".
            code = arr[6].replace(" ","").toLowerCase();
            suffix = arr[7].replace(" ","");
        }
        else {
            value1 = 0;
            value2 = 0;
            value3 = 0;
            value4 = 0;
            count = 0;
            value6 = 0;
            code = "";
            suffix = "";
        }
    }

}
