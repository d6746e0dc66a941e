/*
 * Holds one private url string; the class declares nothing else.
 */
package com.altetra.sh_canlian;

public class UploadPicBean {
    private String url;
}
