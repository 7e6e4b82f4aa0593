/*
 * Formats numbers as text, optionally scaling by 1000 and appending a unit label from string
 * resources. Each unit method divides by 1000 while the value exceeds 1000, counting steps, then
 * prints two decimals followed by the label at that step in its table.
 */
package com.jaltarex.enver.utils;

import com.jaltarex.enver.R;

import java.text.DecimalFormat;

public class ElectricPowerFormat {
    /**
     * Power labels starting at watts; electricPowers starts at kilowatts and electricEnergys at
     * kilowatt-hours.
     */
    private  static final int electricPowers2[]={
            R.string.w,
            R.string.kw,
            R.string.mw,
            R.string.gw,
            R.string.tw
    };
    private static final int electricPowers[] = {
            R.string.kw,
            R.string.mw,
            R.string.gw,
            R.string.tw,
            R.string.pw
    };
    private static final int electricEnergys[] = {
            R.string.KWh,
            R.string.MWh,
            R.string.GWh,
            R.string.TWh,
            R.string.PWh
    };

    public static String toFormatKWH(double source){
        int i = 0;
        // Strictly greater than, so exactly 1000 stays as "1000.00" in the base unit. For 1500000
        // the loop runs twice, giving 1.5 and index 2, which prints "1.50 GWh". Each table has
        // five labels, so inputs must need at most four divisions.
        while(source > 1000 ){
            source = source/1000;
            i ++;
        }
        return new DecimalFormat("########0.00").format(source)+" "+ Utils.getString(electricEnergys[i]);
    }

    public static String toFormatKW(double source){
        int i = 0;
        while(source > 1000 ){
            source = source/1000;
            i ++;
        }
        return new DecimalFormat("########0.00").format(source)+" "+Utils.getString(electricPowers[i]);
    }
    public static String toFormatPower(double source){
        int i = 0;
        while(source > 1000 ){
            source = source/1000;
            i ++;
        }
        return new DecimalFormat("########0.00").format(source)+" "+Utils.getString(electricPowers2[i]);
    }
    /**
     * Up to two decimals with trailing zeros dropped: 2.5 gives "2.5" and 3.0 gives "3".
     */
    public static String toFormat(double source){
        return new DecimalFormat("#.##").format(source);
    }
    /**
     * Always two decimals, for example 3 gives "3.00"; toFormat3 yields the same text.
     */
    public static String toFormat2D0(double source){
        return new DecimalFormat("########0.00").format(source);
    }
    public static String toFormat3(double source){
        return new DecimalFormat("0.00").format(source);
    }
}
