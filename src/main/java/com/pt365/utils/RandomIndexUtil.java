package com.pt365.utils;

import java.util.Random;

/** Picks which of a longer list of tags are shown: four different positions in random order. */
public class RandomIndexUtil {

    private static final int SHOWN = 4;

    private final Random random = new Random();

    /** Four different indexes below size (all of them, shuffled, when there are fewer). */
    public int[] randomIndexes(int size) {
        int[] all = new int[size];
        for (int i = 0; i < size; i++) {
            all[i] = i;
        }
        int count = Math.min(SHOWN, size);
        for (int i = 0; i < count; i++) {
            int j = i + random.nextInt(size - i);
            int t = all[i];
            all[i] = all[j];
            all[j] = t;
        }
        int[] picked = new int[count];
        System.arraycopy(all, 0, picked, 0, count);
        return picked;
    }
}
