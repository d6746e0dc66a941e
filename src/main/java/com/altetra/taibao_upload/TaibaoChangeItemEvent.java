package com.altetra.taibao_upload;

/**
 * EventBus event asking TaibaoWeituo_ to show page item; -1 is handled there on its own.
 */
public class TaibaoChangeItemEvent {

    public int item;

    public TaibaoChangeItemEvent(int item) {
        this.item = item;
    }
}
