/*
 * Lists a camera's snapshots and recordings and deletes album files. Each job runs on the RxJava
 * io scheduler and hands its result to the AlbumCallback on the Android main thread. Both lists
 * are sorted newest first by file time. Each recording also gets a JPEG thumbnail, made the first
 * time it is listed and kept in the thumbnail folder. Results go to the callback field as it is
 * when a job ends, so set it before any load or delete finishes.
 */
package com.tuya.smart.ipc.localphotovideo.utils;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.camera.utils.IPCCameraUtils;
import com.tuya.smart.ipc.localphotovideo.bean.MediaBean;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.Callable;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * Lists and deletes the files of a camera's local album (see IPCCameraUtils for the folders). The
 * work runs off the main thread; the callback is called on the main thread.
 */
public class AlbumTools {

    private static final String TAG = "AlbumTools";

    public interface AlbumCallback {
        void setPhotoList(List<MediaBean> list);

        void setVideoList(List<MediaBean> list);

        void notifyPhotosDeleted();
    }

    private AlbumCallback callback;

    public void setCallback(AlbumCallback callback) {
        this.callback = callback;
    }

    /** The snapshots of the device, newest first; each cell shows the photo itself. */
    public void loadPhotos(final String devId) {
        run(new Callable<List<MediaBean>>() {
            @Override
            public List<MediaBean> call() {
                List<MediaBean> list = new ArrayList<>();
                // A missing folder gives an empty list, so the callback is still called, with
                // nothing in it.
                for (File file : newestFirst(IPCCameraUtils.recordSnapshotPath(devId))) {
                    list.add(new MediaBean(file.getPath(), file.getPath()));
                }
                return list;
            }
        }, new Consumer<List<MediaBean>>() {
            @Override
            public void accept(List<MediaBean> list) {
                callback.setPhotoList(list);
            }
        });
    }

    /** The recordings of the device, newest first, each with the path of its thumbnail. */
    public void loadVideos(final String devId) {
        run(new Callable<List<MediaBean>>() {
            @Override
            public List<MediaBean> call() {
                List<MediaBean> list = new ArrayList<>();
                for (File file : newestFirst(IPCCameraUtils.recordPath(devId))) {
                    // Runs on the io thread, so decoding a first frame for a new recording does
                    // not block the screen. Later listings reuse the saved file.
                    list.add(new MediaBean(file.getPath(), thumbnail(devId, file).getPath()));
                }
                return list;
            }
        }, new Consumer<List<MediaBean>>() {
            @Override
            public void accept(List<MediaBean> list) {
                callback.setVideoList(list);
            }
        });
    }

    /** Deletes each file and its thumbnail. */
    public void deleteMediaFiles(List<MediaBean> beans) {
        // Copied on the calling thread, so the caller may clear or change its own list while the
        // deletion runs. The beans themselves are shared.
        final List<MediaBean> copy = new ArrayList<>(beans);
        run(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (MediaBean bean : copy) {
                    // The results of delete are ignored, so a file that is already gone does not
                    // stop the rest. For a photo, path and icon path are the same file, so the
                    // second delete finds nothing.
                    new File(bean.getPath()).delete();
                    new File(bean.getIconPath()).delete();
                }
                return true;
            }
        }, new Consumer<Boolean>() {
            @Override
            public void accept(Boolean done) {
                // Called the same way for photo and video deletions, once after all files are
                // done.
                callback.notifyPhotosDeleted();
            }
        });
    }

    private static <T> void run(Callable<T> work, Consumer<T> result) {
        Observable.fromCallable(work)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) {
                        // An exception from the job is only logged. The callback then gets no call
                        // for that job.
                        L.e(TAG, e.toString());
                    }
                });
    }

    private static List<File> newestFirst(String folder) {
        List<File> files = new ArrayList<>();
        File[] all = new File(folder).listFiles();
        // listFiles returns null when the folder is missing or unreadable. Subfolders are skipped.
        for (File file : all == null ? new File[0] : all) {
            if (file.isFile()) {
                files.add(file);
            }
        }
        Collections.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                // Comparing b before a puts the newest first. Equal times fall back to reverse
                // name order, so a.mp4 and b.mp4 from the same moment list as b.mp4, then a.mp4.
                int byTime = Long.compare(b.lastModified(), a.lastModified());
                return byTime != 0 ? byTime : b.getName().compareTo(a.getName());
            }
        });
        return files;
    }

    /**
     * The thumbnail of a recording: thumbnail/(name).jpg, made from the video when missing. When
     * the video gives no frame the file stays missing and the cell shows its placeholder.
     */
    private static File thumbnail(String devId, File video) {
        String name = video.getName();
        int dot = name.lastIndexOf('.');
        // Cuts the extension at the last dot, so "clip.1.mp4" gives "clip.1.jpg". A name with no
        // dot, or one whose only dot is first such as ".mp4", keeps the whole name, giving
        // ".mp4.jpg".
        File thumb = new File(IPCCameraUtils.recordThumbnailPath(devId), (dot > 0 ? name.substring(0, dot) : name) + ".jpg");
        if (!thumb.exists()) {
            Bitmap frame = ThumbnailUtils.createVideoThumbnail(video.getPath(), MediaStore.Images.Thumbnails.MINI_KIND);
            // The folder is made on demand. If it cannot be made, nothing is written, and the path
            // is still returned for the cell to try.
            if (frame != null && (thumb.getParentFile().isDirectory() || thumb.getParentFile().mkdirs())) {
                try (FileOutputStream out = new FileOutputStream(thumb)) {
                    frame.compress(Bitmap.CompressFormat.JPEG, 85, out);
                } catch (IOException e) {
                    L.e(TAG, e.toString());
                }
            }
        }
        return thumb;
    }
}
