/*
 * Describes one grant document by name and URL, with checked and shown flags. It builds the
 * confirmation and prompt texts for a checkbox from Name.
 */
package com.altetra.entity;

public class GrantBean {

    private String Url;
    private String Name;
    private int Code;
    private Long ServiceTime;
    private boolean IsChecked;
    private boolean IsShowGrant;

    public String nameImpl() {

        return "我已查看并确认" + Name;
    }

    /**
     * Returns "please tick" followed by Name.
     */
    public String unCheckedHint() {

        return "请勾选" + Name;
    }

    public boolean isShowGrant() {
        return IsShowGrant;
    }

    /**
     * True for any name not ending in ".pdf"; the test is case sensitive, so "a.PDF" counts as an
     * image, and a null Name throws NullPointerException.
     */
    public boolean isImage(){
        return !Name.endsWith(".pdf");
    }

    public void setShowGrant(boolean showGrant) {
        IsShowGrant = showGrant;
    }

    public String getUrl() {
        return Url;
    }

    public void setUrl(String Url) {
        this.Url = Url;
    }

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public Long getServiceTime() {
        return ServiceTime;
    }

    public void setServiceTime(Long ServiceTime) {
        this.ServiceTime = ServiceTime;
    }

    public boolean isChecked() {
        return IsChecked;
    }

    public void setChecked(boolean checked) {
        IsChecked = checked;
    }

    public int getCode() {
        return Code;
    }

    public void setCode(int Code) {
        this.Code = Code;
    }
}
