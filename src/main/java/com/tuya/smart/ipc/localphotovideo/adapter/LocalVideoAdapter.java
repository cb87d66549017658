/*
 * Binds local video entries to RecyclerView grid items, showing each entry's preview image from
 * getIconPath and a delete mark when it is selected. All rows share one static click handler that
 * reads the bound bean back from the row's tag and forwards it to the listener supplied at
 * construction. The owning fragment replaces the list through updateData and then notifies the
 * adapter to redraw.
 */
package com.tuya.smart.ipc.localphotovideo.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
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

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class LocalVideoAdapter extends RecyclerView.Adapter<LocalVideoAdapter.ViewHolder> {

    private LayoutInflater mInflater;

    /**
     * Static, so constructing another adapter replaces the listener used by rows of every
     * instance.
     */
    private static OnItemClickListener mOnItemClickListener;

    /**
     * One handler serves every row; it works only because update stores the MediaBean as the row's
     * tag before the row can be clicked.
     */
    private static View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            MediaBean mediaBean = (MediaBean) v.getTag();
            mOnItemClickListener.onItemClick(mediaBean);
        }
    };

    private List<MediaBean> mediaBeanList = new ArrayList<>();

    public LocalVideoAdapter(Context context, OnItemClickListener listener) {
        mInflater = LayoutInflater.from(context);
        synchronized (this) {
            mOnItemClickListener = listener;
        }
    }

    /**
     * Clears and refills the existing list; null leaves the current items in place, and the caller
     * must notify the adapter afterwards.
     */
    public void updateData(List<MediaBean> list) {
        if (list != null) {
            mediaBeanList.clear();
            mediaBeanList.addAll(list);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(mInflater.inflate(
                R.layout.camera_local_video_recycle_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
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
            mSnapshot = itemView.findViewById(R.id.iv_local_video);
            mSelectTag = itemView.findViewById(R.id.iv_video_select);
        }

        public void update(final MediaBean bean) {
            // The tag is reset on each bind so a recycled row reports the bean it shows now, not
            // the one from its previous position.
            itemView.setTag(bean);
            itemView.setOnClickListener(mOnClickListener);

            // Both branches are needed because rows are reused; a hidden mark must be hidden again
            // explicitly.
            if (bean.isSelect()) {
                mSelectTag.setImageResource(R.drawable.camera_item_waiting_delete);
                mSelectTag.setVisibility(View.VISIBLE);
            } else {
                mSelectTag.setVisibility(View.GONE);
            }
            int w = 320; int  h = 180;
            // The preview comes from an image file at getIconPath rather than from the video
            // itself; it is turned into a file URI and decoded at 320x180. A null icon path would
            // throw from the File constructor.
            ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.fromFile(new File(bean.getIconPath())))
                    .setResizeOptions(new ResizeOptions(w, h))
                    .build();
            AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setImageRequest(imageRequest).build();
            mSnapshot.setController(controller);
        }

        private Bitmap createVideoThumbnail(String filePath, int kind) {
            return ThumbnailUtils.createVideoThumbnail(filePath, kind);
        }

    }

    public interface OnItemClickListener {
        void onItemClick(MediaBean bean);
    }
}
