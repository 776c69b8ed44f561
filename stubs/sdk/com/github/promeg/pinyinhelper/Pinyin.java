// Stand-in for TinyPinyin's Pinyin (the pinyin helper library, not served by Maven Central):
// not the library's code; only the member this app calls.
package com.github.promeg.pinyinhelper;

import android.icu.text.Transliterator;

/** Pinyin of one character, without tone marks, through the platform's ICU Han-Latin transliteration. */
public class Pinyin {

    private static Transliterator transliterator;

    /** The pinyin of c (upper case) for a Chinese character; any other character comes back as itself. */
    public static String toPinyin(char c) {
        if (c < 0x3400) {
            return String.valueOf(c);
        }
        try {
            synchronized (Pinyin.class) {
                if (transliterator == null) {
                    transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII");
                }
                return transliterator.transliterate(String.valueOf(c)).trim().toUpperCase();
            }
        } catch (RuntimeException e) {
            return String.valueOf(c);
        }
    }
}
