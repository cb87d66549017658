/*
 * Base for the device list adapters. It turns HomeItemUIBean lists into IHomeUIItem rows through
 * HomeUIItemConverter, and the delegates manager hands each row to the delegate that claims it.
 * Subclasses choose the delegates in generateDelegateList, which runs once in the constructor.
 * Every delegate then receives the same presenter and the same onDestroy call. After onDestroy the
 * delegate list is empty, so any later setPresenter call reaches no delegate.
 */
package com.tuya.smart.homepage.view.classic.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.util.DiffUtil;
import android.view.LayoutInflater;

import com.hannesdorfmann.adapterdelegates3.ListDelegationAdapter;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.homepage.view.base.adapter.HomeUIBeanDiffCallBack;
import com.tuya.smart.homepage.view.base.adapter.IHomeAdapter;
import com.tuya.smart.homepage.view.bean.HomeItemUIBean;
import com.tuya.smart.homepage.view.bean.IHomeUIItem;

import java.util.List;

import unnamed.HomeDelegate;
import unnamed.HomePagePresenter;
import unnamed.HomeUIItemConverter;

public abstract class BaseDevListAdapter extends ListDelegationAdapter<List<IHomeUIItem>> implements IHomeAdapter<HomeItemUIBean> {

    private List<HomeDelegate> mDelegateList;

    public BaseDevListAdapter(Context context) {
        // generateDelegateList is called from this constructor before subclass field initializers
        // have run, so its implementation must not rely on subclass fields.
        mDelegateList = generateDelegateList(context, LayoutInflater.from(context));
        // 设置Delegate
        for (HomeDelegate delegate : mDelegateList) {
            // Each delegate is registered with the manager, which then routes matching rows to it.
            delegatesManager.addDelegate(delegate);
        }
    }

    /**
     *  HomeItemUIBean -> IHomeUIItem
     */
    @Override
    public void setData(List<HomeItemUIBean> data) {
        setItems(HomeUIItemConverter.convert(data));
    }

    @Override
    public void setPresenter(BasePresenter basePresenter) {
        // Any other presenter type makes this cast throw ClassCastException.
        HomePagePresenter presenter = (HomePagePresenter) basePresenter;
        for (HomeDelegate delegate : mDelegateList) {
            delegate.setPresenter(presenter);
        }
    }

    /**
     * Both lists are converted the same way setData converts them, so the diff compares the rows
     * the adapter would actually show. The caller still has to dispatch the result to this
     * adapter.
     */
    public DiffUtil.DiffResult calcDiffResult(List<HomeItemUIBean> displayList, List<HomeItemUIBean> softItems) {
        List<IHomeUIItem> diffDisplayList = HomeUIItemConverter.convert(displayList);
        List<IHomeUIItem> diffSoftItems = HomeUIItemConverter.convert(softItems);
        return DiffUtil.calculateDiff(new HomeUIBeanDiffCallBack(diffDisplayList, diffSoftItems));
    }

    @Override
    public void onDestroy() {
        for (HomeDelegate delegate : mDelegateList) {
            delegate.onDestroy();
        }
        mDelegateList.clear();
    }

    @NonNull
    abstract List<HomeDelegate> generateDelegateList(Context context, LayoutInflater inflater);
}
