/*
 * Declares an empty class with no fields and no methods beyond the implicit constructor.
 */
package com.fenvotor.march.insuranceclaims.bean.resBean;

public class QRCodeOrderBean {
}
