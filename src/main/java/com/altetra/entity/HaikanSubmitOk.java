/*
 * Declares an empty class; an instance carries nothing beyond its type.
 */
package com.altetra.entity;

public class HaikanSubmitOk {

}
