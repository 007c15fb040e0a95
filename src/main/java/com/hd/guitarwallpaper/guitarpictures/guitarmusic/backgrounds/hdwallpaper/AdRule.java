package com.hd.guitarwallpaper.guitarpictures.guitarmusic.backgrounds.hdwallpaper;

/**
 * Rule parsed from one comma-separated string. With the zero defaults, a "count < limitA" check
 * passes only for negative counts.
 */
public class AdRule {
    String targetKey;
    String ticketValue;
    long limitA;
    long ticketNumber;
    long limitB;
    long flagA;
    long minCount;
    long flagC;


    // Parses a comma-separated rule of at least eight values; anything invalid yields all zeros/empty
    public AdRule( String data ){

        // Spaces are removed from each part. E.g. " 3, 10 ,2,1,0,0,Key,T" gives limitA 3,
        // ticketNumber 10, limitB 2, minCount raised from 0 to 1 and targetKey "key".
        String[] parts = data.split(",");

        if(parts.length > 7){
            if( isNumeric ( parts[0].replace(" ","") ) && isNumeric ( parts[1].replace(" ","")) && isNumeric ( parts[2].replace(" ","") ) && isNumeric ( parts[3].replace(" ","") ) && isNumeric ( parts[4].replace(" ","") ) && isNumeric ( parts[5].replace(" ","") )  ){
                limitA = Long.parseLong( parts[0].replace(" ","") );
                ticketNumber = Long.parseLong( parts[1].replace(" ","") );
                limitB = Long.parseLong( parts[2].replace(" ","") );
                flagA = Long.parseLong( parts[3].replace(" ","") );
                minCount  = Long.parseLong( parts[4].replace(" ",""));
                // minCount is kept at 1 or more only on this parsed path; the fallback paths leave
                // it 0.
                if(minCount < 1){
                    minCount = 1;
                }
                flagC = Long.parseLong( parts[5].replace(" ","") );
                targetKey =  parts[6].replace(" ","").toLowerCase();
                ticketValue = parts[7].replace(" ","");
            }else{
                limitA = 0;
                ticketNumber = 0;
                limitB =  0;
                flagA = 0;
                minCount = 0;
                flagC = 0;
                targetKey = "";
                ticketValue = "";
            }
        }else{
            limitA = 0;
            ticketNumber = 0;
            limitB =  0;
            flagA = 0;
            minCount = 0;
            flagC = 0;
            targetKey = "";
            ticketValue = "";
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
