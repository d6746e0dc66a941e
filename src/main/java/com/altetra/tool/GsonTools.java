/*
 * Holds one lazily created instance that wraps a single Gson object; getInstance creates it on its
 * first call and returns the same one afterwards.
 */
package com.altetra.tool;

import com.google.gson.Gson;

public class GsonTools {
    public static GsonTools getInstance() {
        if (instance ==null){
            instance = new GsonTools();
        }
        return instance;
    }

    private static GsonTools instance = null;
    private GsonTools() {
    }
    private Gson gson = new Gson();

}
