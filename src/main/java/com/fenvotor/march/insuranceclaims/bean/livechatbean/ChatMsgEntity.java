/*
 * Data record for one chat exchange between an asker and an answerer: their IDs, names and message
 * contents, an input time held as a long, and integer state and type codes. Each field has a
 * getter and setter that store the value unchecked, null strings included, and toString prints all
 * nine instance fields.
 */
package com.fenvotor.march.insuranceclaims.bean.livechatbean;

public class ChatMsgEntity {
    /**
     * Static constant returned by getTAG; it is not instance state and toString leaves it out.
     */
    private static final String TAG = "ChatMsgEntity";

    private int AskID;
    private int AnswerID;
    private String AskName;
    private String AnswerName;
    private String AskContent;
    private String AnswerContent;
    /**
     * Held as a long with no unit or epoch fixed here; it is 0 until setInputTime runs.
     */
    private long InputTime;
    /**
     * State and Type are raw int codes with no range check, and both default to 0.
     */
    private int State;
    private int Type;

    public static String getTAG() {
        return TAG;
    }

    public int getAskID() {
        return AskID;
    }

    public void setAskID(int askID) {
        AskID = askID;
    }

    public int getAnswerID() {
        return AnswerID;
    }

    public void setAnswerID(int answerID) {
        AnswerID = answerID;
    }

    public String getAskContent() {
        return AskContent;
    }

    public void setAskContent(String askContent) {
        AskContent = askContent;
    }

    public String getAnswerContent() {
        return AnswerContent;
    }

    public void setAnswerContent(String answerContent) {
        AnswerContent = answerContent;
    }

    public long getInputTime() {
        return InputTime;
    }

    public void setInputTime(long inputTime) {
        InputTime = inputTime;
    }

    public int getState() {
        return State;
    }

    public void setState(int state) {
        State = state;
    }

    public int getType() {
        return Type;
    }

    public void setType(int type) {
        Type = type;
    }

    public String getAskName() {
        return AskName;
    }

    public void setAskName(String askName) {
        AskName = askName;
    }

    public String getAnswerName() {
        return AnswerName;
    }

    public void setAnswerName(String answerName) {
        AnswerName = answerName;
    }

    /**
     * Strings are wrapped in single quotes and numbers are not, so a null name prints as
     * AskName='null'.
     */
    @Override
    public String toString() {
        return "ChatMsgEntity{" +
                "AskID=" + AskID +
                ", AnswerID=" + AnswerID +
                ", AskName='" + AskName + '\'' +
                ", AnswerName='" + AnswerName + '\'' +
                ", AskContent='" + AskContent + '\'' +
                ", AnswerContent='" + AnswerContent + '\'' +
                ", InputTime=" + InputTime +
                ", State=" + State +
                ", Type=" + Type +
                '}';
    }
}
