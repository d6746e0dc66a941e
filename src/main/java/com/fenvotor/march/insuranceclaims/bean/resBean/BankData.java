package com.fenvotor.march.insuranceclaims.bean.resBean;

import com.fenvotor.march.insuranceclaims.bean.BankModel;

/**
 * One bank of CorporateBankFilter's Results: a bank code and name, as in BankModel.
 */
public class BankData extends BankModel {
}
