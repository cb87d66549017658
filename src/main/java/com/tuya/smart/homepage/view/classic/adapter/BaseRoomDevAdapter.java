/*
 * Pager adapter with one page per room, where each page is a RecyclerView listing that room's
 * devices. The room list sets the page count and titles. The shared device list, mUIBeanList, is
 * filtered per room id by the subclass filter, and each room id owns one inner adapter in
 * mAdapterMap, built by generateListAdapter. Created pages are cached in mDataCacheList with their
 * position and room id, so scroll listeners, top and bottom checks and display-type switches can
 * reach the live RecyclerViews. A change of DisplayType discards all inner adapters and rebuilds
 * them, choosing a grid or linear layout per page again.
 */
package com.tuya.smart.homepage.view.classic.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.util.LongSparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tuya.smart.homepage.view.base.adapter.IHomeAdapter;
import com.tuya.smart.homepage.view.bean.IDevUIBean;
import com.tuya.smart.homepage.view.bean.RoomUIBean;
import com.tuya.smart.homepage.view.classic.R;
import com.tuya.smart.homepage.view.classic.utils.DevMultiDecoration;
import com.tuyasmart.stencil.adapter.CatchLinearLayoutManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import unnamed.ApplicationHolder;
import unnamed.DisplayType;
import unnamed.HomePagePresenter;

public abstract class BaseRoomDevAdapter<T extends IDevUIBean> extends PagerAdapter {
    protected Context mContext;
    private final LayoutInflater mLayoutInflater;
    private final WeakReference<Activity> mWeakActivity;
    /**
     * Current display type. Changing it through adapterTypePrepare empties mAdapterMap.
     */
    protected DisplayType mType = DisplayType.TYPE_FEW;
    /**
     * Holds one inner adapter per room id. An entry is dropped when its page is destroyed and is
     * rebuilt lazily by updateRoomAdapter.
     */
    protected LongSparseArray<RecyclerView.Adapter> mAdapterMap;
    private List<T> mUIBeanList;
    private List<RoomUIBean> mRoomList;
    /**
     * Spacing decoration shared by all grid pages, built from two dp_10 dimensions of the
     * application resources.
     */
    private DevMultiDecoration mDecoration = new DevMultiDecoration(
            ApplicationHolder.getApplication().getResources().getDimensionPixelOffset(R.dimen.dp_10),
            ApplicationHolder.getApplication().getResources().getDimensionPixelOffset(R.dimen.dp_10));
    private RecyclerView.OnScrollListener mOnScrollListener;

    /**
     * Links a live page view to its pager position and its room id.
     */
    class DataCache {
        RecyclerView recyclerView;
        // position
        int index;
        // room id
        long id;

        public int getIndex() {
            return index;
        }

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public RecyclerView getRecyclerView() {
            return recyclerView;
        }

        public DataCache(int position, long groupId, RecyclerView recyclerView) {
            this.index = position;
            this.id = groupId;
            this.recyclerView = recyclerView;
        }
    }

    private List<DataCache> mDataCacheList;

    public BaseRoomDevAdapter(Activity activity) {

        mWeakActivity = new WeakReference<>(activity);
        mContext = mWeakActivity.get();
        mLayoutInflater = LayoutInflater.from(mWeakActivity.get());

        mDataCacheList = new ArrayList<>();
        mAdapterMap = new LongSparseArray<>();
        mRoomList = new ArrayList<>();
        mUIBeanList = new ArrayList<>();
    }

    public void notifyContentDataChanged() {
        for (int i = 0; i < mAdapterMap.size(); i++) {
            mAdapterMap.valueAt(i).notifyDataSetChanged();
        }
    }

    public void setOnScrollListener(RecyclerView.OnScrollListener onScrollListener) {
        // Stored so that pages created later also get it, and added now to the pages already
        // built.
        mOnScrollListener = onScrollListener;
        for (DataCache dataCache : mDataCacheList) {
            if (dataCache.getRecyclerView() != null) {
                dataCache.getRecyclerView().addOnScrollListener(onScrollListener);
            }
        }
    }

    /**
     * by index position, return the cached RecyclerView
     */
    private RecyclerView getRecycleViewByIndex(int index) {
        DataCache dataCache = getDataCacheByIndex(index);
        return dataCache == null ? null : dataCache.getRecyclerView();
    }

    /**
     * by index position, return the current data
     */
    private DataCache getDataCacheByIndex(int index) {
        // Scans every entry without stopping, so if two entries share an index the last one wins.
        // Returns null when none matches.
        DataCache result = null;
        for (DataCache dataCache : mDataCacheList) {
            if (dataCache.getIndex() == index) {
                result = dataCache;
            }
        }

        return result;
    }

    public boolean hasCurrentListOnTop(int index) {
        RecyclerView recyclerView = getRecycleViewByIndex(index);
        if (recyclerView != null) {
            // An offset of 0 means the list is scrolled to the top. A missing page counts as not
            // at the top.
            return recyclerView.computeVerticalScrollOffset() <= 0;
        }
        return false;
    }

    public boolean isSlideToBottom(int index) {

        RecyclerView recyclerView = getRecycleViewByIndex(index);
        if (recyclerView == null) {
            return false;
        }

        // Extent plus offset reaching the range means the end is visible. For example, extent 800
        // plus offset 1200 is at least range 2000, so the list is at the bottom.
        if (recyclerView.computeVerticalScrollExtent() + recyclerView.computeVerticalScrollOffset() >= recyclerView
                .computeVerticalScrollRange()) {
            return true;
        }
        return false;
    }

    /**
     * mDataCacheList is kept, so cached page views survive a clear.
     */
    public void clear() {
        mAdapterMap.clear();
        mRoomList.clear();
        mUIBeanList.clear();
    }

    @Override
    public int getCount() {
        return mRoomList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE makes every notifyDataSetChanged recreate all pages, which is
        // how changes to the room list reach the pager.
        return POSITION_NONE;
    }

    public void onDestroy() {
        // Each inner adapter must implement IHomeAdapter, or this cast throws.
        if (mAdapterMap.size() != 0) {
            for (int i = 0; i < mAdapterMap.size(); i++) {
                ((IHomeAdapter) mAdapterMap.valueAt(i)).onDestroy();
            }
        }
        mDataCacheList.clear();
        mAdapterMap.clear();
        mUIBeanList.clear();
        mWeakActivity.clear();
    }

    /**
     * Returns true only when the type actually changes. In that case all inner adapters are
     * discarded so they get rebuilt for the new type.
     */
    private boolean adapterTypePrepare(DisplayType type) {
        if (mType != type) {
            mType = type;
            mAdapterMap.clear();
            return true;
        }
        return false;
    }

    /**
     * @return boolean  true if room data updated
     */
    public boolean updateRoomUIData(List<RoomUIBean> roomItemUIBeanList) {
        boolean needInnerUpdateUI = true;
        // Lists of the same size that are equal element by element count as unchanged, and any
        // size difference counts as changed. For example, old [A,B] against new [A,C] stops at
        // index 1 and returns true.
        if (mRoomList.size() == roomItemUIBeanList.size()) {
            // all same, no need to update
            needInnerUpdateUI = false;
            for (int i = 0; i < mRoomList.size(); i++) {
                if (!roomItemUIBeanList.get(i).equals(mRoomList.get(i))) {
                    needInnerUpdateUI = true;
                    break;
                }
            }
        }

        if (needInnerUpdateUI) {
            mRoomList.clear();
            mRoomList.addAll(roomItemUIBeanList);
        }
        return needInnerUpdateUI;
    }

    /**
     * Reuses the room's adapter or creates one, passing the size of the full unfiltered list. It
     * then sets the room's filtered items on that adapter.
     */
    private RecyclerView.Adapter updateRoomAdapter(List<T> itemUIBeanList, long id) {
        adapterTypePrepare(mType);
        RecyclerView.Adapter adapter = mAdapterMap.get(id);
        if (adapter == null) {
            adapter = generateListAdapter(itemUIBeanList.size(), id);
            mAdapterMap.put(id, adapter);
        }

        if (adapter instanceof IHomeAdapter) {
            ((IHomeAdapter) adapter).setData(filter(itemUIBeanList, id));
        }

        return adapter;
    }

    public void updateHomeUIBeanData(List<T> datas, DisplayType type) {
        mUIBeanList.clear();
        mUIBeanList.addAll(datas);

        // On a type change, every cached page gets a fresh adapter and a matching layout manager.
        // Otherwise the existing adapters only get newly filtered data, and pages without an
        // adapter pick one up in instantiateItem.
        if (adapterTypePrepare(type)) {
            for (DataCache dataCache : mDataCacheList) {
                RecyclerView.Adapter adapter = updateRoomAdapter(mUIBeanList, dataCache.id);
                updateLayoutManagerAndAdapter(dataCache.recyclerView, adapter);
            }
        } else {
            for (int i = 0; i < mAdapterMap.size(); i++) {
                ((IHomeAdapter) mAdapterMap.valueAt(i)).setData(filter(datas, mAdapterMap.keyAt(i)));
            }
        }
    }

    private void updateLayoutManagerAndAdapter(RecyclerView recyclerView, RecyclerView.Adapter adapter) {
        // Multi-style adapters get a two-column grid that uses the adapter's span lookup. The
        // decoration is removed before it is added so it is never stacked twice.
        if (adapter instanceof DeviceListMultiStyleAdapter) {
            GridLayoutManager layoutManager = new GridLayoutManager(mContext, 2);
            layoutManager.setSpanSizeLookup(((DeviceListMultiStyleAdapter) adapter).getSpanSizeLookup());
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.removeItemDecoration(mDecoration);
            recyclerView.addItemDecoration(mDecoration);
        } else {
            // Linear pages drop the padding and any grid decoration left from an earlier grid
            // setup.
            recyclerView.setPadding(0, 0, 0, 0);
            CatchLinearLayoutManager layoutManager = new CatchLinearLayoutManager(mWeakActivity.get());
            recyclerView.removeItemDecoration(mDecoration);
            recyclerView.setLayoutManager(layoutManager);
        }
        recyclerView.setAdapter(adapter);
        // Forces a full rebind, since the adapter may be reused with new data.
        adapter.notifyDataSetChanged();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        // The room id comes from the current room list, so position must be below getCount.
        long id = mRoomList.get(position).getId();
        RecyclerView.Adapter adapter = updateRoomAdapter(mUIBeanList, id);

        DataCache dataCache = getDataCacheByIndex(position);
        RecyclerView editingRecyclerView = null;
        if (dataCache != null) {
            editingRecyclerView = dataCache.getRecyclerView();
            // After the room list changes, a cached view at this position may belong to another
            // room. Only the cache entry is pointed at the new room id; the view's tag is not
            // changed here.
            if (dataCache.getId() != id) {
                dataCache.setId(id);
            }
        }

        if (editingRecyclerView == null) {
            // A new page is inflated without a parent and tagged with its room id. destroyItem
            // later uses that tag to drop the room's adapter.
            editingRecyclerView = (RecyclerView) mLayoutInflater.inflate(R.layout.layout_family_home_dev_list, null);
            editingRecyclerView.setContentDescription(mContext.getString(R.string.auto_test_homepage_devicelist));
            if (mOnScrollListener != null) {
                editingRecyclerView.addOnScrollListener(mOnScrollListener);
            }
            editingRecyclerView.setHasFixedSize(false);
            ((SimpleItemAnimator) editingRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
            editingRecyclerView.setTag(id);
            mDataCacheList.add(new DataCache(position, id, editingRecyclerView));
        }

        updateLayoutManagerAndAdapter(editingRecyclerView, adapter);

        // A cached view may already be attached, and adding it again would throw.
        if (editingRecyclerView.getParent() == null) {
            container.addView(editingRecyclerView);
        }
        return editingRecyclerView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

        // The page is looked up by position, not by the object that was passed in.
        DataCache dataCache = getDataCacheByIndex(position);
        if (dataCache != null) {
            mDataCacheList.remove(dataCache);
        }

        final RecyclerView editingRecyclerView = dataCache == null ? null : dataCache.getRecyclerView();
        if (editingRecyclerView != null) {
            container.removeView(editingRecyclerView);
            // Once the adapter is removed, a revisited page gets a fresh adapter from
            // generateListAdapter.
            if (editingRecyclerView.getTag() != null && editingRecyclerView.getTag() instanceof Long) {
                mAdapterMap.remove((Long) editingRecyclerView.getTag());
            }
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {

        return mRoomList.get(position).getName();
    }


    public abstract List<T> filter(List<T> dataList, long roomId);

    public abstract RecyclerView.Adapter generateListAdapter(int size, long groupId);


    public abstract void setPresenter(HomePagePresenter presenter);
}
