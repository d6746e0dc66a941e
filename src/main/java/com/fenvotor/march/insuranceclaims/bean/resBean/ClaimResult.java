/*
 * Holds a claims query reply: a list of ClaimsQueryDataResult rows, a code, service time, summed
 * amount, total count and message, all passed through plain accessors. Its toString nests each
 * row's own toString, so printing one result prints every row.
 */
package com.fenvotor.march.insuranceclaims.bean.resBean;

import java.util.List;

public class ClaimResult
{

    private List<ClaimsQueryDataResult> Results;
    private int Code;
    private long ServiceTime;
    /**
     * A double with only a double setter, so a value such as 0.1 keeps double precision here.
     */
    private double SumAmount;
    private int Total;

    // 返回结果
    private String Message;

    public String getMessage()
    {
        return Message;
    }

    public void setMessage(String message)
    {
        Message = message;
    }
    public List<ClaimsQueryDataResult> getResults()
    {
        return Results;
    }

    public void setResults(List<ClaimsQueryDataResult> results)
    {
        Results = results;
    }

    public int getCode()
    {
        return Code;
    }

    public void setCode(int code)
    {
        Code = code;
    }

    public long getServiceTime()
    {
        return ServiceTime;
    }

    public void setServiceTime(long serviceTime)
    {
        ServiceTime = serviceTime;
    }

    public double getSumAmount()
    {
        return SumAmount;
    }

    public void setSumAmount(double sumAmount)
    {
        SumAmount = sumAmount;
    }

    public int getTotal()
    {
        return Total;
    }

    public void setTotal(int total)
    {
        Total = total;
    }

    @Override
    public String toString() {
        // Results is printed through List.toString, so a null list prints as Results=null, and two
        // rows print as Results=[ClaimsQueryDataResult{...}, ClaimsQueryDataResult{...}].
        return "ClaimResult{" +
               "Results=" + Results +
               ", Code=" + Code +
               ", ServiceTime=" + ServiceTime +
               ", SumAmount=" + SumAmount +
               ", Total=" + Total +
               ", Message='" + Message + '\'' +
               '}';
    }
}
