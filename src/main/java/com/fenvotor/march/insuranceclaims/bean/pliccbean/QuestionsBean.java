/*
 * Data record for one question and its answers: the asker's age and sex as int codes, the question
 * text, type and state codes, the question and answer times as longs, and one list each of answer
 * and image entries. Setters store values as given and the lists are not copied, so changes made
 * through a returned list show up in the bean itself.
 */
package com.fenvotor.march.insuranceclaims.bean.pliccbean;

import com.fenvotor.march.insuranceclaims.bean.questionsbean.AnswerListBean;
import com.fenvotor.march.insuranceclaims.bean.questionsbean.QuestionImageListBean;

import java.util.ArrayList;

/**
 * There is no toString override, so printing an instance gives only the class name and hash code.
 */
public class QuestionsBean {
    private int Age;
    /**
     * Sex is an int code here, unlike the String used in GuideAppointmentBean.
     */
    private int Sex;
    private String QuestionContent;
    private int QuestionType;
    private long QuestionDate;
    private long AnswerDate;
    private int State;

    /**
     * Both lists stay null until their setters run, so callers must check for null before
     * iterating.
     */
    private ArrayList<AnswerListBean> QuestionWithAnswerList;
    private ArrayList<QuestionImageListBean> QuestionImageList;

    public int getAge() {
        return Age;
    }

    public void setAge(int age) {
        Age = age;
    }

    public int getSex() {
        return Sex;
    }

    public void setSex(int sex) {
        Sex = sex;
    }

    public String getQuestionContent() {
        return QuestionContent;
    }

    public void setQuestionContent(String questionContent) {
        QuestionContent = questionContent;
    }

    public int getQuestionType() {
        return QuestionType;
    }

    public void setQuestionType(int questionType) {
        QuestionType = questionType;
    }

    public long getQuestionDate() {
        return QuestionDate;
    }

    public void setQuestionDate(long questionDate) {
        QuestionDate = questionDate;
    }

    public long getAnswerDate() {
        return AnswerDate;
    }

    public void setAnswerDate(long answerDate) {
        AnswerDate = answerDate;
    }

    public int getState() {
        return State;
    }

    public void setState(int state) {
        State = state;
    }

    public ArrayList<AnswerListBean> getQuestionWithAnswerList() {
        return QuestionWithAnswerList;
    }

    public void setQuestionWithAnswerList(ArrayList<AnswerListBean> questionWithAnswerList) {
        QuestionWithAnswerList = questionWithAnswerList;
    }

    public ArrayList<QuestionImageListBean> getQuestionImageList() {
        return QuestionImageList;
    }

    public void setQuestionImageList(ArrayList<QuestionImageListBean> questionImageList) {
        QuestionImageList = questionImageList;
    }
}
