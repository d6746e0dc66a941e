/*
 * Interface for views that can show a short message through toast.
 */
package com.altetra.insureinfo.view;

public interface BaseView {
    void toast(String msg);
}
