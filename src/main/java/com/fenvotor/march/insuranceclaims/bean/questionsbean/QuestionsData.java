/*
 * Wraps one ArrayList of QuestionsBean entries; the getter returns the stored list itself, and
 * that list is null until setResults.
 */
package com.fenvotor.march.insuranceclaims.bean.questionsbean;

import com.fenvotor.march.insuranceclaims.bean.pliccbean.QuestionsBean;

import java.util.ArrayList;

/**
 * 添加问题或查询问题的响应
 */
public class QuestionsData {

    private ArrayList<QuestionsBean> Results;

    public ArrayList<QuestionsBean> getResults() {
        return Results;
    }

    public void setResults(ArrayList<QuestionsBean> results) {
        Results = results;
    }
}
