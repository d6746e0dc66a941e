/*
 * Empty type with no fields or methods; only its class identifies it.
 */
package com.altetra;

public class ShowUserInfoEvent {
}
