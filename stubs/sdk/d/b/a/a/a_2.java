// Stand-in for the pinyin helper library the app calls under an obfuscated name (d.b.a.a.a_2):
// not the library's code; only the member this app calls.
package d.b.a.a;

import android.icu.text.Transliterator;

/** Pinyin of one character, without tone marks, through the platform's ICU Han-Latin transliteration. */
public class a_2 {

    private static Transliterator transliterator;

    /** The pinyin of c (upper case) for a Chinese character; any other character comes back as itself. */
    public static String d(char c) {
        if (c < 0x3400) {
            return String.valueOf(c);
        }
        try {
            synchronized (a_2.class) {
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
