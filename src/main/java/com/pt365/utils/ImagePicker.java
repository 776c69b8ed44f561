/*
 * Opens the Album library's picker in one of two ways: a multi-choice album grid in three columns
 * with a camera cell, or the camera alone for a single photo. Either way the library's result is
 * turned into a list of local paths for PickCallback.onPicked, and a cancel becomes onCancel.
 * pick, selectImages, pickFromAlbum and openAlbum forward their arguments unchanged to pickImages.
 * The class holds no fields, so each call builds and starts its own picker screen.
 */
package com.pt365.utils;

import android.app.Activity;

import com.yanzhenjie.album.Action;
import com.yanzhenjie.album.Album;
import com.yanzhenjie.album.AlbumFile;

import java.util.ArrayList;
import java.util.List;

/**
 * 选图：从相册选图（可拍照）或直接拍照，结果以本地路径返回
 */
public class ImagePicker {

    /** The local paths of the chosen pictures, or the user went back without choosing. */
    public interface PickCallback {
        void onPicked(List<String> paths);

        void onCancel();
    }

    /**
     * Opens the album (with a camera cell) for up to maxCount pictures; checked, when given, are
     * shown as already chosen.
     */
    public static void pickImages(Activity activity, ArrayList<AlbumFile> checked, int maxCount, final PickCallback callback) {
        // maxCount goes to selectCount, the library's cap on how many pictures can be ticked, and
        // checked goes to checkedList so earlier choices show as ticked again.
        Album.image(activity)
                .multipleChoice()
                .camera(true)
                .columnCount(3)
                .selectCount(maxCount)
                .checkedList(checked)
                .onResult(new Action<ArrayList<AlbumFile>>() {
                    @Override
                    public void onAction(ArrayList<AlbumFile> result) {
                        // Each AlbumFile is reduced to its getPath(), in the order the library
                        // returns them, so three chosen pictures reach the callback as three
                        // paths.
                        List<String> paths = new ArrayList<>();
                        for (AlbumFile albumFile : result) {
                            paths.add(albumFile.getPath());
                        }
                        callback.onPicked(paths);
                    }
                })
                .onCancel(new Action<String>() {
                    @Override
                    public void onAction(String result) {
                        // The cancel's String is dropped, so the callback only learns that the
                        // user went back.
                        callback.onCancel();
                    }
                })
                .start();
    }

    public static void pick(Activity activity, ArrayList<AlbumFile> checked, int maxCount, PickCallback callback) {
        pickImages(activity, checked, maxCount, callback);
    }

    public static void selectImages(Activity activity, ArrayList<AlbumFile> checked, int maxCount, PickCallback callback) {
        pickImages(activity, checked, maxCount, callback);
    }

    public static void pickFromAlbum(Activity activity, ArrayList<AlbumFile> checked, int maxCount, PickCallback callback) {
        pickImages(activity, checked, maxCount, callback);
    }

    public static void openAlbum(Activity activity, ArrayList<AlbumFile> checked, int maxCount, PickCallback callback) {
        pickImages(activity, checked, maxCount, callback);
    }

    /** Takes one photo with the camera; the callback gets its path. */
    public static void takePhoto(Activity activity, final PickCallback callback) {
        Album.camera(activity)
                .image()
                .onResult(new Action<String>() {
                    @Override
                    public void onAction(String result) {
                        // The camera gives a single path, which is wrapped in a one-element list
                        // so that onPicked gets the same shape as after an album pick.
                        List<String> paths = new ArrayList<>();
                        paths.add(result);
                        callback.onPicked(paths);
                    }
                })
                .onCancel(new Action<String>() {
                    @Override
                    public void onAction(String result) {
                        callback.onCancel();
                    }
                })
                .start();
    }
}
