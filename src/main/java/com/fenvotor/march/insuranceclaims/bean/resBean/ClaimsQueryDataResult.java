/*
 * Holds one claim row: name, PInsuranceNo, department, submit date and two double amounts. Amount
 * and SumAmount each have a double setter and a float overload. The float overloads carry
 * fastjson's JSONField(deserialize = false), so fastjson parsing goes only through the double
 * setters. Java callers can still pass floats, directly or through the six-argument constructor.
 */
package com.fenvotor.march.insuranceclaims.bean.resBean;

import com.alibaba.fastjson.annotation.JSONField;

public class ClaimsQueryDataResult
{

    private String Name;
    private String PInsuranceNo;
    private String Department;
    private String SubmitDate;
    private double Amount;
    private double SumAmount;

    public String getName()
    {
        return Name;
    }

    public void setName(String name)
    {
        Name = name;
    }

    public String getPInsuranceNo()
    {
        return PInsuranceNo;
    }

    public void setPInsuranceNo(String pInsuranceNo)
    {
        PInsuranceNo = pInsuranceNo;
    }

    public String getDepartment()
    {
        return Department;
    }

    public void setDepartment(String department)
    {
        Department = department;
    }

    public String getSubmitDate()
    {
        return SubmitDate;
    }

    public void setSubmitDate(String submitDate)
    {
        SubmitDate = submitDate;
    }

    public double getAmount()
    {
        return Amount;
    }

    /**
     * A Java call such as setAmount(2) with an int argument picks the float overload, because int
     * widens to float and float is more specific than double; setAmount(2.0) picks this one. The
     * same holds for setSumAmount.
     */
    public void setAmount(double amount)
    {
        Amount = amount;
    }

    public double getSumAmount()
    {
        return SumAmount;
    }

    public void setSumAmount(double sumAmount)
    {
        SumAmount = sumAmount;
    }

    /**
     * This float overload widens to double, so 0.1f is stored as 0.10000000149011612 rather than
     * 0.1. A server reply is read through the double setters instead.
     */
    @JSONField(deserialize = false)
    public void setAmount(float amount)
    {
        Amount = amount;
    }

    @JSONField(deserialize = false)
    public void setSumAmount(float sumAmount)
    {
        SumAmount = sumAmount;
    }

    @Override
    public String
    toString()
    {
        return "ClaimsQueryDataResult{" +
               "Name='" + Name + '\'' +
               ", PInsuranceNo='" + PInsuranceNo + '\'' +
               ", Department='" + Department + '\'' +
               ", SubmitDate=" + SubmitDate +
               ", Amount=" + Amount +
               ", SumAmount=" + SumAmount +
               '}';
    }

    /**
     * Must be declared explicitly, because declaring the six-argument constructor removes Java's
     * implicit no-arg one.
     */
    public ClaimsQueryDataResult()
    {
    }

    /**
     * Takes floats, so passing a double such as 1.5 needs a cast, and each amount is widened to
     * double when assigned, as in the float setters.
     */
    public
    ClaimsQueryDataResult(String name,
                          String pInsuranceNo,
                          String department,
                          String submitDate,
                          float amount,
                          float sumAmount)
    {
        Name = name;
        PInsuranceNo = pInsuranceNo;
        Department = department;
        SubmitDate = submitDate;
        Amount = amount;
        SumAmount = sumAmount;
    }
}
