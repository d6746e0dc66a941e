/*
 * Carries a reply's list of ItemAppointmentOrderFilter rows. The getter hands back the stored list
 * itself, and it is null until set.
 */
package com.fenvotor.march.insuranceclaims.bean.resBean;

import java.util.LinkedList;

/**
 * Reply of AppointmentOrderFilter: the rows arrive in Results.
 */
public class AppointmentOrderFilterRes {

    private LinkedList<ItemAppointmentOrderFilter> Results;

    public LinkedList<ItemAppointmentOrderFilter> getResults() {
        return Results;
    }

    public void setResults(LinkedList<ItemAppointmentOrderFilter> results) {
        Results = results;
    }
}
