/*
 * Holds four shared int constants: three named as company IDs and one as a scan-shop payment code.
 */
package com.altetra.jinka;

public class MyConstant {
    public static  final  int JINKATESTCOMPANYID = 358;
    public static  final  int JINKACOMPANYID = 360;
    public static  final  int GUOSHOUCOMPANYID = 380;
    public static  final  int SCANSHOPPAYMENTCODE = 99999;
}
