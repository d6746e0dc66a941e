/*
 * Stores a question text, an answer text and an input time as three independent fields, with
 * direct getters and setters and a toString for logging.
 */
package com.fenvotor.march.insuranceclaims.bean.problemsbean;

public class QueryeneralProblemItem {

    private String Questions;
    private String Asked;
    /**
     * Boxed Long, so it stays null until set, and toString then prints InputTime=null.
     */
    private Long InputTime;

    public String getQuestions() {
        return Questions;
    }

    public void setQuestions(String questions) {
        Questions = questions;
    }

    public String getAsked() {
        return Asked;
    }

    public void setAsked(String asked) {
        Asked = asked;
    }

    public Long getInputTime() {
        return InputTime;
    }

    public void setInputTime(Long inputTime) {
        InputTime = inputTime;
    }

    @Override
    public String toString() {
        return "QueryeneralProblemItem{" +
               "Questions='" + Questions + '\'' +
               ", Asked='" + Asked + '\'' +
               ", InputTime=" + InputTime +
               '}';
    }
}
