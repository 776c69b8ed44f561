package com.example.listviewfilter;

import android.icu.text.Transliterator;

/**
 * Turns Chinese text into its pinyin spelling (Latin letters, no tones) through the platform's ICU
 * transliterator; other characters pass through.
 */
public class CharacterParser {

	private static CharacterParser instance;

	private final Transliterator transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII");

	public static synchronized CharacterParser getInstance() {
		if (instance == null) {
			instance = new CharacterParser();
		}
		return instance;
	}

	public String getSelling(String chs) {
		if (chs == null) {
			return "";
		}
		return transliterator.transliterate(chs).replace(" ", "");
	}
}
