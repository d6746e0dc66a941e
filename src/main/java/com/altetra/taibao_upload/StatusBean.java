package com.altetra.taibao_upload;

/**
 * One step title in the step bar of TaibaoWeituo_.
 */
public class StatusBean {

    private String title;

    public StatusBean(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
