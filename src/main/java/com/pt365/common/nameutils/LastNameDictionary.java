package com.pt365.common.nameutils;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.HashMap;

/**
 * The surname dictionary: the asset "lastname.txt" (one surname a line, single or compound),
 * read through DicReader into a map from each surname to itself. A missing asset gives an empty map.
 */
public class LastNameDictionary {

    private static final String ASSET_NAME = "lastname.txt";

    public static HashMap<String, String> getLastNameMap(Context context) {
        HashMap<String, String> map = new HashMap<>();
        BufferedReader reader = DicReader.getReader(context, ASSET_NAME);
        if (reader == null) {
            return map;
        }
        try {
            String line;
            while ((line = reader.readLine()) != null) {
                String name = line.trim();
                if (!name.isEmpty()) {
                    map.put(name, name);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                reader.close();
            } catch (IOException ignored) {
            }
        }
        return map;
    }
}
