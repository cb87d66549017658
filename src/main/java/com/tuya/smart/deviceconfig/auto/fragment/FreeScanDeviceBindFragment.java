/*
 * Shows a bind page for a found device and starts binding as soon as its view exists. The
 * arguments bundle gives "name" for the label and "devId" for the presenter. Subclasses supply the
 * presenter through createBindPresenter and decide in finishWithResult how the page ends. The
 * presenter reports back through IDeviceBindView, and showBinding toggles the progress view.
 * onDestroy releases the presenter.
 */
package com.tuya.smart.deviceconfig.auto.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tuyasmart.stencil.base.fragment.BaseFragment;

import unnamed.ActivityNavigator;
import unnamed.BindPresenter;
import unnamed.IDeviceBindView;
import unnamed.R;

/**
 * The bind page of a device the free scan found (arguments "devId", "name"): binds it on opening
 * and ends with the outcome.
 */
public abstract class FreeScanDeviceBindFragment extends BaseFragment implements IDeviceBindView {
    private BindPresenter mPresenter;
    private View progressView;
    private Activity mActivity;

    protected abstract BindPresenter createBindPresenter();

    public abstract void finishWithResult(String devId, boolean success);

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept so that finishActivity can still reach the activity after getActivity() returns
        // null once the fragment is detached.
        mActivity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.config_fragment_free_scan_bind, container, false);
        ((TextView) view.findViewById(R.id.tv_bind_name)).setText(getArguments().getString("name"));
        progressView = view.findViewById(R.id.pb_bind);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Created here rather than in onCreateView, so progressView is already set if the
        // presenter calls showBinding straight from bind.
        mPresenter = createBindPresenter();
        mPresenter.bind(getArguments().getString("devId"));
    }

    @Override
    public void showBinding(boolean binding) {
        progressView.setVisibility(binding ? View.VISIBLE : View.INVISIBLE);
    }

    /** Finishes the page's activity, kept from attaching, so also once detached. */
    protected void finishActivity() {
        if (mActivity != null) {
            ActivityNavigator.finishActivity(mActivity);
        }
    }

    @Override
    public void onDestroy() {
        // Null when onViewCreated never ran, for example when the fragment is destroyed before its
        // view is made.
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
        super.onDestroy();
    }
}
