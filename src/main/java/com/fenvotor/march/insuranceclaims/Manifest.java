/*
 * Exposes one permission name string as a static constant inside a nested permission class.
 */
package com.fenvotor.march.insuranceclaims;

public final class Manifest { 
  public static final class permission {
    public static final String insuranceclaims = "baidu.push.permission.WRITE_PUSHINFOPROVIDER.com.fenvotor.march.insuranceclaims";
  }
}
