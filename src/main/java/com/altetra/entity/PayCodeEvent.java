/*
 * Carries no fields, so an instance signals only through its type.
 */
package com.altetra.entity;

/**
 * 描述：事件
 */
public class PayCodeEvent {

    public PayCodeEvent() {
    }
}
