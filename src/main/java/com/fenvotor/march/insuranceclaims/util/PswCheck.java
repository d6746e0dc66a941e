/*
 * Rejects empty, digits-only and letters-only passwords; any other string, such as "abc123" or
 * "12_34", passes.
 */
package com.fenvotor.march.insuranceclaims.util;

public class PswCheck {
    public static boolean checkPassword(String psw){
        if(psw.matches("\\d*")){
            return false;
        }else if(psw.matches("[a-zA-Z]+")){
            return false;
        }else if(psw.matches("\\w*")){
            return true;
        }else if(psw.matches("[\\w\\W]*")){
            return true;
        }else {
            return false;
        }
    }
}
