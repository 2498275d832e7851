/*
 * Orders SortModel entries by their sort letters for an alphabetical list.
 */
package com.zenmelia.pingpingcamera.util;

import com.zenmelia.pingpingcamera.obj.SortModel;

import java.util.Comparator;

/**
 * 根据拼音首字母排序: A to Z, and "#" (no letter) last.
 */
public class PinyinComparator implements Comparator<SortModel> {

    @Override
    public int compare(SortModel o1, SortModel o2) {
        boolean other1 = "#".equals(o1.getSortLetters());
        boolean other2 = "#".equals(o2.getSortLetters());
        if (other1 || other2) {
            // Two "#" entries compare equal; a single "#" entry sorts after any letter.
            return other1 == other2 ? 0 : (other1 ? 1 : -1);
        }
        // Plain String comparison, so "A" comes before "B".
        return o1.getSortLetters().compareTo(o2.getSortLetters());
    }
}
