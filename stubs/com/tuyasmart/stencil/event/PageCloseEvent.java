// Stand-in for the stencil's page-close event: what a page that closes on a PageCloseEventModel implements.
package com.tuyasmart.stencil.event;

import com.tuyasmart.stencil.event.type.PageCloseEventModel;

public interface PageCloseEvent {
    void onEvent(PageCloseEventModel event);
}
