package com.util;

import com.fenvilin.errands.bean.Address;

import java.util.Comparator;

/**
 * Orders contacts by their index letter, with "#" (no letter) last.
 */
public class PinyinComparator1 implements Comparator<Address> {

	@Override
	public int compare(Address a, Address b) {
		String x = a.getSortLetters();
		String y = b.getSortLetters();
		if ("#".equals(x) && !"#".equals(y)) {
			return 1;
		}
		if ("#".equals(y) && !"#".equals(x)) {
			return -1;
		}
		return x.compareTo(y);
	}
}
