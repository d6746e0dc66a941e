/*
 * Carries one chosen bank name and its code; both start as empty strings.
 */
package com.altetra.taibao_upload;

public class TaibaoBankEvent {

    public String bankHodler = "";

    public String bankCodeHodler = "";
}
