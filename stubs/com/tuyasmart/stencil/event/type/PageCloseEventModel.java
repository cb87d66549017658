// Stand-in for the stencil's page-close event model: posted on the SDK event bus to close the pages
// that listen for it.
package com.tuyasmart.stencil.event.type;

public class PageCloseEventModel {
}
