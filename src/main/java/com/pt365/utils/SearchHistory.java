/*
 * Stores the list as one JSON array text under a single settings key. getHistory parses it and
 * yields a new empty list when the text is missing or unreadable. addHistory reads the list, edits
 * it and writes the whole list back.
 */
package com.pt365.utils;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

/** The shop's search words, newest first, kept in the saved settings (at most ten, no repeats). */
public class SearchHistory {

    private static final String KEY = "shop_search_history";
    private static final int MAX = 10;

    public static List<String> getHistory(Context context) {
        String saved = SpUtil.getString(context, KEY);
        List<String> history = null;
        if (!TextUtils.isEmpty(saved)) {
            try {
                history = JSON.parseArray(saved, String.class);
            } catch (Exception e) {
                history = null;
            }
        }
        return history == null ? new ArrayList<String>() : history;
    }

    public static void addHistory(Context context, String word) {
        if (word == null || word.trim().length() == 0) {
            return;
        }
        // Trimmed, so " tea" and "tea" count as one word.
        word = word.trim();
        List<String> history = getHistory(context);
        // Drops an earlier equal entry, so a repeat moves to the front: adding "b" to [a, b, c]
        // gives [b, a, c].
        history.remove(word);
        history.add(0, word);
        // Trims the oldest from the end; ten saved plus a new word drops the eleventh.
        while (history.size() > MAX) {
            history.remove(history.size() - 1);
        }
        SpUtil.putString(context, KEY, JSON.toJSONString(history));
    }

    public static void clearHistory(Context context) {
        SpUtil.remove(context, KEY);
    }
}
