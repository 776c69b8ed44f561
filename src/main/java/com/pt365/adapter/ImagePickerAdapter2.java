/*
 * Manages a grid of up to three picked photo paths, followed by an add slot stored as an empty
 * string. getView draws the empty slot as a button that opens PicturePop, and each real path as a
 * thumbnail with a delete button and a tap-to-preview action. Photos arrive from the camera
 * through takePhoto and addImage, or from the album through pickImages. addImage, pickImages and
 * removeImage each rebuild the list as real paths followed by the add slot while under three
 * entries, call the change or remove listener, and redraw.
 */
package com.pt365.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.pt365.activity.MainActivity;
import com.pt365.common.pop.PicturePop;
import com.pt365.utils.ImagePicker;
import com.fenvilin.errands.R;
import com.yanzhenjie.album.Action;
import com.yanzhenjie.album.Album;

import java.util.ArrayList;
import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class ImagePickerAdapter2 extends BaseAdapter {
    PicturePop picturePop;
    private LayoutInflater inflater;
    /**
     * Real paths come first, then an empty string as the add slot while fewer than three photos
     * are held. The list is the caller's own, since the constructor assigns the reference.
     */
    private List<String> imagePaths = new ArrayList<>();
    private Context context;
    private OnImageRemoveListener removeListener = null;
    private OnImageChangeListener changeListener = null;

    public interface OnImageRemoveListener {
        void onImageRemoved(int i);
    }

    public void setOnRemoveListener(OnImageRemoveListener listener) {
        removeListener = listener;
    }

    public interface OnImageChangeListener {
        void onImageChanged(int type, String path, List<String> paths);
    }

    public void setOnChangeListener(OnImageChangeListener listener) {
        changeListener = listener;
    }

    private ImageOptions imageOptions;

    public ImagePickerAdapter2(Context context, List<String> photos) {
        inflater = LayoutInflater.from(context);
        this.imagePaths = photos;
        this.context = context;
        ImageOptions.Builder builder = new ImageOptions.Builder();
        // Thumbnails are stretched to fill and rounded with radius 16, and they show the add-photo
        // drawable while loading or on failure.
        builder.setImageScaleType(ImageView.ScaleType.FIT_XY)
                //错误显示
                .setFailureDrawableId(R.drawable.pic_addphoto)
                .setLoadingDrawableId(R.drawable.pic_addphoto)
                .setRadius(16);

        imageOptions = builder.build();
    }

    @Override
    public int getCount() {
        return imagePaths.size();
    }

    @Override
    public Object getItem(int arg0) {
        return null;
    }

    @Override
    public long getItemId(int arg0) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ImageViewHolder holder;
        if (convertView == null) {
            holder = new ImageViewHolder();
            convertView = inflater.inflate(R.layout.item_buy_type_img_item, null);
            holder.imageView = (ImageView) convertView.findViewById(R.id.iv_img);
            holder.deleteView = (ImageView) convertView.findViewById(R.id.iv_del);
            convertView.setTag(holder);
        } else {
            holder = (ImageViewHolder) convertView.getTag();
        }

        // Positions are stored in the views' tags and read back when clicked, so the handlers use
        // the position of the latest bind.
        holder.deleteView.setTag(R.string.del, position);
        holder.imageView.setTag(R.string.img, position);

        if ("".equals(imagePaths.get(position))) {
            holder.deleteView.setVisibility(View.GONE);
            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showPicturePop();
                }
            });
        } else {
            holder.deleteView.setVisibility(View.VISIBLE);
            holder.deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    removeImage(Integer.parseInt(v.getTag(R.string.del).toString()));
                }
            });
            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    previewImage(Integer.parseInt(v.getTag(R.string.img).toString()));
                }
            });
            x.image().bind(holder.imageView, imagePaths.get(position), imageOptions);
        }

        return convertView;
    }

    public final class ImageViewHolder {
        public ImageView imageView;
        public ImageView deleteView;
    }


    /**
     * Removes the entry, re-adds the add slot if the list had been full, and drops a lone add
     * slot. For example, ["a","b","c"] minus index 1 becomes ["a","c",""], while ["a",""] minus
     * index 0 becomes [""] and then an empty list.
     */
    private void removeImage(int position) {
        if (imagePaths.size() > 0) {
            imagePaths.remove(position);
        }
        if (!TextUtils.isEmpty(imagePaths.get(imagePaths.size() - 1))) {
            imagePaths.add("");
        }
        if (imagePaths.size() == 1) imagePaths.remove(0);
        if (removeListener != null) {
            removeListener.onImageRemoved(position);
        }
        this.notifyDataSetChanged();
    }

    /**
     * Replaces the last entry, taken to be the add slot, with the new path, then appends a new add
     * slot while under three entries. For example, ["a",""] plus "b" gives ["a","b",""], and
     * ["a","b",""] plus "c" gives ["a","b","c"]. Reports change type 1 with the single path.
     */
    public void addImage(String image) {
        if (imagePaths.size() > 0) {
            imagePaths.remove(imagePaths.size() - 1);
        }
        imagePaths.add(image);
        if (imagePaths.size() < 3) {
            imagePaths.add("");
        }
        if (changeListener != null) {
            changeListener.onImageChanged(1, image, null);
        }
        this.notifyDataSetChanged();
    }

    public void pickImages() {
        List<String> selected = new ArrayList<String>();
        // Counts the photos already held by skipping the last entry, so ["a",""] counts one and
        // lets the picker return up to two more; a single-entry list counts none and allows three.
        if (imagePaths.size() != 1) {
            for (int i = 0; i < imagePaths.size() - 1; i++) {
                selected.add(imagePaths.get(i));
            }
        }

        ImagePicker.selectImages((Activity) context, null, 3 - selected.size(), new ImagePicker.PickCallback() {
            @Override
            public void onPicked(List<String> paths) {
                List<String> images = new ArrayList<String>();
                int size = imagePaths.size();
                // Drops the trailing entry when more than one is present, appends the picked
                // paths, re-adds the add slot while under three entries, and reports change type 0
                // with the picked list.
                if (size > 1) {
                    imagePaths.remove(imagePaths.size() - 1);
                }
                for (int i = 0; i < paths.size(); i++) {
                    imagePaths.add(paths.get(i));
                }
                if (imagePaths.size() < 3) {
                    imagePaths.add("");
                }
                if (changeListener != null) {
                    changeListener.onImageChanged(0, null, paths);
                }
                ImagePickerAdapter2.this.notifyDataSetChanged();
                if (picturePop != null && picturePop.isShowing()) {
                    picturePop.dismiss();
                }
            }

            @Override
            public void onCancel() {
            }
        });
    }

    public void takePhoto() {
        final int REQUEST_CODE = 999;
        Album.camera((Activity) context)
                .image()
                .onResult(new Action<String>() {
                    @Override
                    public void onAction(@NonNull String result) {
                        // A camera result goes through addImage, which reports change type 1, and
                        // then the popup is closed if it is still open.
                        addImage(result);
                        if (picturePop != null && picturePop.isShowing()) {
                            picturePop.dismiss();
                        }
                    }
                })
                .onCancel(new Action<String>() {
                    @Override
                    public void onAction(@NonNull String result) {
                        Log.d("homeUpImg", result + ">>>>");
                    }
                })
                .start();
    }

    public void showPicturePop() {
        // Does nothing when the list already holds three entries and its last one is a real path,
        // that is, when it is full.
        if (imagePaths.size() >= 3 && !TextUtils.isEmpty(imagePaths.get(imagePaths.size() - 1))) {
            return;
        }
        picturePop = new PicturePop(context);
        picturePop.show();

        picturePop.takePhotoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                takePhoto();
                // Clears the shared static flag on MainActivity after starting the camera; the
                // album button below does the same after pickImages.
                MainActivity.cityAutoSelect = false;
            }
        });
        picturePop.lookPhotoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickImages();
                MainActivity.cityAutoSelect = false;
            }
        });
    }

    public void previewImage(int position) {
        MainActivity.cityAutoSelect = false;
        ArrayList<String> images = new ArrayList<String>();
        // Collects only the real paths. Because the add slot sits only at the end, the clicked
        // index in imagePaths is the same index in this list; a one-entry list passes an empty
        // list.
        if (imagePaths.size() != 1) {
            for (int i = 0; i < imagePaths.size(); i++) {
                if (!"".equals(imagePaths.get(i))) images.add(imagePaths.get(i));
            }
        }
        Album.gallery(context)
                .checkedList(images)
                .checkable(false)
                .currentPosition(position)
                .start();
    }
}
