/*
 * Declares an empty class with no fields or methods.
 */
package com.altetra.entity;

public class SmallBillPicInfo {
}
