// Stand-in for the Mist framework's item controller: the page's own logic behind a template item.
// A controller class is made with its item (see MistItem).
package com.tuya.android.mist.flex;

public abstract class ItemController {
    private final MistItem item;

    public ItemController(MistItem item) {
        this.item = item;
    }

    public MistItem getItem() {
        return item;
    }
}
