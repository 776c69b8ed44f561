package com.pt365.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.pt365.activity.MainActivity;
import com.pt365.common.pop.PicturePop;
import com.pt365.utils.DensityUtil;
import com.pt365.utils.ImagePicker;
import com.fenvilin.errands.R;
import com.yanzhenjie.album.Action;
import com.yanzhenjie.album.Album;

import java.util.ArrayList;
import java.util.List;

public class ImagePickerAdapter extends BaseAdapter {

    /**
     * Mix of image paths and "" placeholders. The list is the caller's own, because the
     * constructor stores the reference it is given.
     */
    private List<String> imagePaths = new ArrayList<>();
    private LayoutInflater inflater;
    private OnItemRemovedListener itemRemovedListener = null;
    private OnImagesChangedListener imagesChangedListener = null;
    private Context context;
    private boolean hideDelete; //为true时不显示删除按钮

    public ImagePickerAdapter(Context context, List<String> imagePaths, boolean hideDelete) {

        inflater = LayoutInflater.from(context);
        this.imagePaths = imagePaths;
        this.context = context;
        this.hideDelete = hideDelete;

    }

    /**
     * Blanks the slot in place rather than removing it, so the other images keep their positions.
     * If the last entry is an image, a trailing placeholder is added. For example, ["a","b","c"]
     * with position 1 becomes ["a","","c",""]. A list left with one entry is reset to a single
     * placeholder. The listener runs before the redraw.
     */
    private void removeItem(int position) {
        if (imagePaths.size() > 0) {
            imagePaths.remove(position);
            imagePaths.add(position, "");
        }
        if (!TextUtils.isEmpty(imagePaths.get(imagePaths.size() - 1))) {
            imagePaths.add("");
        }
        if (imagePaths.size() == 1) {
            imagePaths.remove(0);
            imagePaths.add(0, "");
        }

        if (itemRemovedListener != null) {
            itemRemovedListener.onItemRemoved(position);
        }
        notifyDataSetChanged();
    }

    /**
     * Drops the last entry, which is taken to be the placeholder. It then appends the new path and
     * adds a placeholder again only while fewer than three entries remain. For example, ["a",""]
     * becomes ["a","b",""], and ["a","b",""] becomes ["a","b","c"] with no add slot. cmd 1 tells
     * the listener that one path came from the camera.
     */
    public void addImage(final String result) {
        if (imagePaths.size() > 0) {
            imagePaths.remove(imagePaths.size() - 1);
        }
        imagePaths.add(result);
        if (imagePaths.size() < 3) {
            imagePaths.add("");
        }
        if (imagesChangedListener != null) {
            imagesChangedListener.onImagesChanged(1, result, null);
        }

        notifyDataSetChanged();
    }


    public void openCamera() {
        // Album.camera needs an Activity, hence the cast. A captured photo goes through addImage,
        // and then the picker popup is closed if it is still open.
        Album.camera((Activity) context).image().onResult(new Action<String>() {
            @Override
            public void onAction(@NonNull String result) {

                addImage(result);

                if (picturePop != null) {
                    if (picturePop.isShowing()) {
                        picturePop.dismiss();
                    }
                }
            }
        }).onCancel(new Action<String>() {
            @Override
            public void onAction(@NonNull String result) {
                Log.d("homeUpImg", result + ">>>>");
            }
        }).start();
    }

    /**
     * The popup that was last shown. The camera and album callbacks keep it so that they can
     * dismiss it once a result arrives.
     */
    PicturePop picturePop;

    public void showPickerDialog(final String position) {
        // Opens only while an add slot can exist, that is, fewer than three entries or a trailing
        // placeholder. A grid full of three images does nothing.
        if (imagePaths.size() < 3 || TextUtils.isEmpty(imagePaths.get(imagePaths.size() - 1))) {


            picturePop = new PicturePop(context);
            picturePop.show();

            picturePop.takePhotoBtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    openCamera();
                    // resumeCheckEnabled is cleared on both buttons, just as previewImage clears
                    // it, before the app leaves for the camera or gallery.
                    MainActivity.resumeCheckEnabled = false;
                }
            });
            picturePop.lookPhotoBtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    pickImages(position);
                    MainActivity.resumeCheckEnabled = false;
                }
            });


        }


    }

    public void pickImages(final String position) {
        ArrayList<String> mParam2 = new ArrayList<>();
        // Counts the images already held so that the picker is capped at 3 minus that count. The
        // last entry is skipped and so are blanks. For example, ["a",""] leaves one image and
        // allows 2 more. A single-entry list counts zero images and allows 3.
        if (!(imagePaths.size() == 1)) {
            for (int i = 0; i < imagePaths.size() - 1; i++) {

                if (!imagePaths.get(i).equals("")) {
                    mParam2.add(imagePaths.get(i));
                }
            }
        }


        ImagePicker.selectImages((Activity) context, null, 3 - mParam2.size(), new ImagePicker.PickCallback() {


            @Override
            public void onPicked(List<String> files) {
                /**
                 * 选图返回：
                 * 1.把选中的图片插入到指定位置
                 * 2.补齐占位符
                 * 3.刷新界面（notifyDataSetChanged）
                 */
                List<String> paths = new ArrayList<>();
                // Strips every placeholder from the end backwards, and lowers index for each one
                // removed before it, so that index still marks the tapped slot. For example, with
                // ["a","","c",""] and position "3", index becomes 2 and the files go between
                // "a"…"c" at index 2. With position "1", index stays 1.
                int index = Integer.parseInt(position);
                for (int i = imagePaths.size() - 1; i >= 0; i--) {
                    if (imagePaths.get(i).equals("")){
                        imagePaths.remove(i);
                        if (i < index) {
                            index--;
                        }
                    }
                }
                for (int i = 0; i < files.size(); i++) {
                    imagePaths.add(index + i, files.get(i));

                }
                // Only one placeholder is added back, so after a pick the list holds at most one
                // add slot, at the end.
                if (imagePaths.size() < 3) {
                    imagePaths.add("");
                }

                if (imagesChangedListener != null) {

                    // cmd 0 tells the listener that the change came from the album, with the
                    // chosen paths in newPatch and tag null.
                    imagesChangedListener.onImagesChanged(0, null, files);
                }


                notifyDataSetChanged();


                if (picturePop != null) {
                    if (picturePop.isShowing()) {
                        picturePop.dismiss();
                    }
                }

            }

            @Override
            public void onCancel() {
            }
        });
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
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_buy_type_img_item, null);
            holder.imageView = (ImageView) convertView.findViewById(R.id.iv_img);
            holder.deleteView = (ImageView) convertView.findViewById(R.id.iv_del);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The position is stored on the views themselves, under separate keys, so the delete and
        // preview listeners read it at click time from the view that was tapped.
        holder.deleteView.setTag(R.string.del, position);
        holder.imageView.setTag(R.string.img, position);

        // A placeholder hides the delete button and opens the picker, passing its own position as
        // a string so that pickImages can insert at that spot.
        if ("".equals(imagePaths.get(position))) {
            holder.deleteView.setVisibility(View.GONE);
            holder.imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    showPickerDialog(position + "");
                }
            });
        } else {
            holder.deleteView.setVisibility(View.VISIBLE);
            holder.deleteView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    removeItem(Integer.parseInt(view.getTag(R.string.del).toString()));
                }
            });
            holder.imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    previewImage(Integer.parseInt(view.getTag(R.string.img).toString()));
                }
            });
            DensityUtil.loadImage(context, holder.imageView, imagePaths.get(position), R.drawable.add_bg);
        }

        //不显示删除按钮
        if (hideDelete) {
            holder.deleteView.setVisibility(View.GONE);
        }else if (!"".equals(imagePaths.get(position))){
            holder.deleteView.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    public final class ViewHolder {
        public ImageView imageView;
        public ImageView deleteView;
    }


    /**
     * Receives the index that removeItem blanked, after the list has changed and before the
     * redraw.
     */
    public interface OnItemRemovedListener {
        void onItemRemoved(int pos);
    }

    public interface OnImagesChangedListener {
        void onImagesChanged(int cmd, String tag, List<String> newPatch);
    }

    public void setOnItemRemovedListener(OnItemRemovedListener onItemRemovedListener) {
        this.itemRemovedListener = onItemRemovedListener;
    }

    public void setOnImagesChangedListener(OnImagesChangedListener onImagesChangedListener) {
        this.imagesChangedListener = onImagesChangedListener;
    }

    /**
     * position indexes the adapter list, while the gallery gets only the non-empty paths, so it
     * opens at that image's place among them; a one-entry list sends an empty list.
     */
    public void previewImage(int position) {
        // Cleared here as well, before the gallery opens, just as the picker's buttons clear it.
        MainActivity.resumeCheckEnabled = false;
        ArrayList<String> mParam2 = new ArrayList<>();
        int current = 0;
        if (!(imagePaths.size() == 1)) {
            for (int i = 0; i < imagePaths.size(); i++) {
                if(!"".equals(imagePaths.get(i))){
                    mParam2.add(imagePaths.get(i));
                    if (i < position) {
                        current++;
                    }
                }

            }
        }

        Album.gallery(context).checkedList(mParam2).checkable(false).currentPosition(current).start();
    }
}
