/*
 * Declares an empty class with no fields or methods.
 */
package com.fenvotor.march.insuranceclaims.ui.homepage;

public class NewUploadHistory  {
}
