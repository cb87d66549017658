// Stand-in for the maker's stencil BaseFragment: a support Fragment with a page name.
package com.tuyasmart.stencil.base.fragment;

import android.support.v4.app.Fragment;

public class BaseFragment extends Fragment {
    protected String getPageName() {
        return getClass().getSimpleName();
    }
}
