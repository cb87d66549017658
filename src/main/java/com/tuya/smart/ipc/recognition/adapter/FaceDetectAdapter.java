/*
 * Binds each FaceItem to a holder whose picture view is built in code. Taps go to the
 * ClickDelegate only when the adapter is in CHOSE_PERSON mode and a delegate has been set. In any
 * other mode, null included, or with no delegate, taps do nothing.
 */
package com.tuya.smart.ipc.recognition.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tuya.smart.ipc.recognition.R;

import java.util.List;

import unnamed.FaceItem;

/**
 * A grid of faces, each its picture and name. In CHOSE_PERSON mode a tap chooses that person.
 */
public class FaceDetectAdapter extends RecyclerView.Adapter<FaceDetectAdapter.FaceHolder> {

    public enum ListMode {
        CHOSE_PERSON
    }

    public interface ClickDelegate {
        void onItemClick(FaceItem faceItem);
    }

    private final Context mContext;
    /**
     * The caller's list itself, not a copy: changes to it show in the grid only after the
     * adapter's notify calls.
     */
    private final List<FaceItem> mFaces;
    private final ListMode mMode;
    private ClickDelegate mClickDelegate;

    public FaceDetectAdapter(Context context, List<FaceItem> faces, ListMode mode) {
        mContext = context;
        mFaces = faces;
        mMode = mode;
    }

    public void setClickDelegate(ClickDelegate clickDelegate) {
        mClickDelegate = clickDelegate;
    }

    @Override
    public FaceHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FaceHolder(LayoutInflater.from(mContext).inflate(R.layout.camera_item_face_detect, parent, false));
    }

    @Override
    public void onBindViewHolder(final FaceHolder holder, int position) {
        FaceItem face = mFaces.get(position);
        holder.name.setText(face.getName());
        holder.picture.setImageURI(face.getPath());
        // A new listener is set on every bind, replacing the one left from the row's previous
        // face.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at tap time rather than using the bound position, which goes stale when
                // rows move; NO_POSITION means the row is being removed or not yet laid out, and
                // the tap is dropped.
                int position = holder.getAdapterPosition();
                if (mMode == ListMode.CHOSE_PERSON && mClickDelegate != null && position != RecyclerView.NO_POSITION) {
                    mClickDelegate.onItemClick(mFaces.get(position));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mFaces.size();
    }

    static class FaceHolder extends RecyclerView.ViewHolder {
        final SimpleDraweeView picture;
        final TextView name;

        FaceHolder(View itemView) {
            super(itemView);
            // Made in code: Fresco's attributes have no R class in this build, so a layout cannot
            // declare the view.
            picture = new SimpleDraweeView(itemView.getContext());
            ((ViewGroup) itemView.findViewById(R.id.fl_face)).addView(picture);
            name = itemView.findViewById(R.id.tv_face_name);
        }
    }
}
