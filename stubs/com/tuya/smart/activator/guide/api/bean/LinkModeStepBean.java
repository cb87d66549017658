// Stand-in for the maker's activator guide step: the text and guide animation of one reset step.
package com.tuya.smart.activator.guide.api.bean;

public class LinkModeStepBean {
    private String text;
    private String gif;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getGif() {
        return gif;
    }

    public void setGif(String gif) {
        this.gif = gif;
    }
}
