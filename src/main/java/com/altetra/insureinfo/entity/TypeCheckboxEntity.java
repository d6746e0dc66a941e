/*
 * Declares no fields or methods, so instances carry no state.
 */
package com.altetra.insureinfo.entity;

public class TypeCheckboxEntity {
}
