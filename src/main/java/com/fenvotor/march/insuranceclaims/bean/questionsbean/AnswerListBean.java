/*
 * Holds one entry of a reply history: the question id and text, the reply text, and two
 * timestamps, each copied in and out unchanged by plain accessors.
 */
package com.fenvotor.march.insuranceclaims.bean.questionsbean;

/**
 * 历史回复列表
 */
public class AnswerListBean {
    private int QuestionID;
    private String AnswerContent;
    private String QuestionContent;
    /**
     * Primitive long, unlike the boxed Long in the problem items, so an unset time reads as 0
     * rather than null; UpdateTime behaves the same way.
     */
    private long InputTime;
    private long UpdateTime;

    public int getQuestionID() {
        return QuestionID;
    }

    public void setQuestionID(int questionID) {
        QuestionID = questionID;
    }

    public String getAnswerContent() {
        return AnswerContent;
    }

    public void setAnswerContent(String answerContent) {
        AnswerContent = answerContent;
    }

    public String getQuestionContent() {
        return QuestionContent;
    }

    public void setQuestionContent(String questionContent) {
        QuestionContent = questionContent;
    }

    public long getInputTime() {
        return InputTime;
    }

    public void setInputTime(long inputTime) {
        InputTime = inputTime;
    }

    public long getUpdateTime() {
        return UpdateTime;
    }

    public void setUpdateTime(long updateTime) {
        UpdateTime = updateTime;
    }
}
