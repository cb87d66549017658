/*
 * Feeds a small popup list of function entries, one row per entry of the parallel name and icon
 * arrays. The row count is the length of the name array. update uses the position as the index
 * into both arrays and stores it as the row's tag. The arrays must keep the same length and order.
 */
package com.tuya.smart.homepage.view.classic.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tuya.smart.homepage.view.classic.R;

public class FuncAdapter extends RecyclerView.Adapter<FuncAdapter.ViewHolder>{
    /**
     * Row positions that match the array order below.
     */
    public static final int INDEX_VER_LIST = 0;
    public static final int INDEX_VER_GRADE = 1;
    public static final int INDEX_ROOM_MANAGER = 1;
    public static final int INDEX_ORDER = 2;

    /**
     * Index i here and index i in RES_FUNC_ICON describe the same row.
     */
    private static final int RES_FUNC_NAME[] = new int[]{
            R.string.sl_homepage_ver_list,
            R.string.sl_homepage_ver_grade,
            R.string.sl_homepage_client_order,
    };

    private static final int RES_FUNC_ICON[] = new int[]{
            R.drawable.positivo_homepage_ver_list,
            R.drawable.positivo_homepage_ver_grade,
            R.drawable.homepage_client_order_pos,
    };

    private LayoutInflater mInflater;
    private View.OnClickListener mOnClickListener;

    private Context mContext;

    public FuncAdapter(Context context, View.OnClickListener onClickListener) {
        super();
        mInflater = LayoutInflater.from(context);
        mOnClickListener = onClickListener;
        mContext = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ViewHolder holder = new ViewHolder(mInflater.inflate(R.layout.homepage_item_pop_window_func, parent, false));

        if (mOnClickListener != null) {
            // One listener serves all rows. It receives the row view, whose tag holds the row
            // position set in update.
            holder.itemView.setOnClickListener(mOnClickListener);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        holder.update(position);
        // Each known row gets its own content description. A position that matches no constant
        // keeps whatever description the reused view already had.
        if(position == INDEX_VER_LIST){
            holder.itemView.setContentDescription(mContext.getString(R.string.auto_test_homepage_devicesort_ver_list));
        }  if(position == INDEX_VER_GRADE){
            holder.itemView.setContentDescription(mContext.getString(R.string.auto_test_homepage_devicesort_ver_grade));
        } if(position == INDEX_ORDER){
            holder.itemView.setContentDescription(mContext.getString(R.string.auto_test_homepage_devicesort));
        }

    }

    @Override
    public int getItemCount() {
        return RES_FUNC_NAME.length;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        private TextView mTvTitle;
        private ImageView mIvIcon;

        public ViewHolder(View itemView) {
            super(itemView);

            mTvTitle = (TextView) itemView.findViewById(R.id.tv_func_title);
            mIvIcon = (ImageView) itemView.findViewById(R.id.iv_func_icon);
        }

        public void update(int position) {
            // The position is stored as an Integer tag, which the shared click listener can read
            // back from the row view.
            itemView.setTag(position);
            mTvTitle.setText(RES_FUNC_NAME[position]);
            mIvIcon.setImageResource(RES_FUNC_ICON[position]);
        }
    }
}
