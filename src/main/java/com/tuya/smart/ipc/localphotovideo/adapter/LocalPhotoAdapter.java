/*
 * Binds a list of local photo files to RecyclerView grid items, showing a downscaled image for
 * each one and a delete mark on selected ones. The owning fragment passes a click listener at
 * construction and pushes new lists through updateData, then calls notifyDataSetChanged itself,
 * because updateData only swaps the data. A tap on a row calls the listener with the bean that row
 * was last bound to.
 */
package com.tuya.smart.ipc.localphotovideo.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.tuya.smart.ipc.localphotovideo.R;
import com.tuya.smart.ipc.localphotovideo.bean.MediaBean;

import java.util.ArrayList;
import java.util.List;

public class LocalPhotoAdapter extends RecyclerView.Adapter<LocalPhotoAdapter.ViewHolder> {

    private LayoutInflater mInflater;
    private List<MediaBean> mediaBeanList = new ArrayList<>();

    /**
     * Static, so it is shared by every instance of this adapter; constructing a new adapter
     * replaces the listener that rows of all existing instances call.
     */
    private static OnItemClickListener mOnItemClickListener;

    public LocalPhotoAdapter(Context context, OnItemClickListener listener) {
        mInflater = LayoutInflater.from(context);
        synchronized (this) {
            mOnItemClickListener = listener;
        }
    }

    /**
     * Replaces the list contents in place; a null argument is ignored and the previous items stay.
     * No redraw happens here.
     */
    public void updateData(List<MediaBean> beans) {
        if (beans != null) {
            mediaBeanList.clear();
            mediaBeanList.addAll(beans);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(mInflater.inflate(
                R.layout.camera_local_photo_recycle_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.update(mediaBeanList.get(position));
    }

    @Override
    public int getItemCount() {
        return mediaBeanList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        private SimpleDraweeView mSnapshot;
        private ImageView mSelectTag;

        public ViewHolder(View itemView) {
            super(itemView);
            mSnapshot = itemView.findViewById(R.id.iv_local_photo);
            mSelectTag = itemView.findViewById(R.id.iv_photo_select);
        }

        public void update(final MediaBean bean) {
            // Rows are recycled, so the unselected case must hide the mark; otherwise a reused
            // view would keep the mark from the bean it showed before.
            if (bean.isSelect()) {
                mSelectTag.setImageResource(R.drawable.camera_item_waiting_delete);
                mSelectTag.setVisibility(View.VISIBLE);
            } else {
                mSelectTag.setVisibility(View.GONE);
            }

            // A new click listener is made on each bind so it captures the bean now shown in this
            // row.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickListener.onItemClick(bean);
                }
            });
            // Decodes each image at a 320x180 target instead of full resolution, which keeps
            // memory low for grid thumbnails.
            int w = 320; int  h = 180;
            // The bean path becomes the path of a file-scheme URI, so it has to be an absolute
            // local path.
            ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(new Uri.Builder()
                    .scheme("file").path(bean.getPath()).build())
                    .setResizeOptions(new ResizeOptions(w, h))
                    .build();
            AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setImageRequest(imageRequest).build();
            mSnapshot.setController(controller);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(MediaBean bean);
    }
}
