/*
 * Opens a file from the app's bundled assets and wraps it in a UTF-8 BufferedReader for
 * line-by-line reading.
 */
package com.pt365.common.nameutils;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class DicReader {
    /**
     * On an IOException it prints the stack trace and returns null, so callers must check for
     * null. The caller owns the returned reader and should close it.
     */
    public static BufferedReader getReader(Context context, String str){
        AssetManager assetManager = context.getAssets();
        BufferedReader bufferedReader;
        try{
            InputStream inputStream = assetManager.open(str);
            bufferedReader = new BufferedReader(new InputStreamReader(inputStream,"utf-8"));
            return bufferedReader;
        }catch (IOException e){
            e.printStackTrace();
        }
        return null;
    }
}
