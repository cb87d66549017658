// Stand-in for the maker's stencil menu bean: one row of a panel's menu.
package com.tuyasmart.stencil.bean;

public class PanelMenuBean {
    private int id;
    private int stringId;
    private boolean select;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getStringId() {
        return stringId;
    }

    public void setStringId(int stringId) {
        this.stringId = stringId;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
