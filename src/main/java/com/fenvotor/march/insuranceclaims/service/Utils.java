/*
 * Holds string names for three map coordinate types and a shared array of five float weights.
 */
package com.fenvotor.march.insuranceclaims.service;

public class Utils {

    public final static String CoorType_BD09LL = "bd09ll";

    public final static String CoorType_BD09MC = "bd09";

    public final static String CoorType_GCJ02 = "gcj02";


    public static float[] EARTH_WEIGHT = { 0.1f, 0.2f, 0.4f, 0.6f, 0.8f };

}
