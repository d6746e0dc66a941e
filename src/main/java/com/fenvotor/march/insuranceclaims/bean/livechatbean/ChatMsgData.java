/*
 * Holds a LinkedList of ChatMsgEntity records in one package-private Results field, with a getter,
 * setter and a toString that prints the list.
 */
package com.fenvotor.march.insuranceclaims.bean.livechatbean;

import java.util.LinkedList;

public class ChatMsgData {

    LinkedList<ChatMsgEntity> Results;

    public LinkedList<ChatMsgEntity> getResults() {
        return Results;
    }

    public void setResults(LinkedList<ChatMsgEntity> results) {
        Results = results;
    }

    @Override
    public String toString() {
        return "ChatMsgData{" +
                "Results=" + Results +
                '}';
    }
}
