/*
 * Holds one problem record as plain mutable state: eight private fields, each read and written
 * directly by its own getter and setter with no checks or conversion, plus a toString that prints
 * every field. Nothing is derived, so values come out exactly as they went in.
 */
package com.fenvotor.march.insuranceclaims.bean.problemsbean;

public class QueryProblemItem {

    /**
     * Primitive int, so an unset value reads as 0 and cannot be told apart from an explicit 0;
     * IsPublish behaves the same way.
     */
    private int ProblemType;
    private int IsPublish;
    private String ProblemTitle;
    private String ProblemContent;
    private String SuggestionContent;
    /**
     * Boxed Long rather than long, so an unset time stays null instead of 0, and unboxing it into
     * a long then throws NullPointerException; ModifyTime behaves the same way.
     */
    private Long InputTime;
    private Long ModifyTime;
    private String AuditorName;

    public int getProblemType() {
        return ProblemType;
    }

    public void setProblemType(int problemType) {
        ProblemType = problemType;
    }

    public int getIsPublish() {
        return IsPublish;
    }

    public void setIsPublish(int isPublish) {
        IsPublish = isPublish;
    }

    public String getProblemTitle() {
        return ProblemTitle;
    }

    public void setProblemTitle(String problemTitle) {
        ProblemTitle = problemTitle;
    }

    public String getSuggestionContent() {
        return SuggestionContent;
    }

    public void setSuggestionContent(String suggestionContent) {
        SuggestionContent = suggestionContent;
    }

    public String getProblemContent() {
        return ProblemContent;
    }

    public void setProblemContent(String problemContent) {
        ProblemContent = problemContent;
    }

    public Long getInputTime() {
        return InputTime;
    }

    public void setInputTime(Long inputTime) {
        InputTime = inputTime;
    }

    public Long getModifyTime() {
        return ModifyTime;
    }

    public void setModifyTime(Long modifyTime) {
        ModifyTime = modifyTime;
    }

    public String getAuditorName() {
        return AuditorName;
    }

    public void setAuditorName(String auditorName) {
        AuditorName = auditorName;
    }

    @Override
    public String toString() {
        // Strings are wrapped in single quotes and numbers are not; a null field prints as the
        // word null, so an unset AuditorName appears as AuditorName='null'.
        return "QueryProblemItem{" +
               "ProblemType=" + ProblemType +
               ", IsPublish=" + IsPublish +
               ", ProblemTitle='" + ProblemTitle + '\'' +
               ", ProblemContent='" + ProblemContent + '\'' +
               ", SuggestionContent='" + SuggestionContent + '\'' +
               ", InputTime=" + InputTime +
               ", ModifyTime=" + ModifyTime +
               ", AuditorName='" + AuditorName + '\'' +
               '}';
    }
}
