/*
 * Sorts File objects with the most recently modified first. It is a raw Comparator that casts both
 * arguments to File.
 */
package com.dradenix.mjweather.activity.settings;

import java.io.File;
import java.util.Comparator;

/**
 * 按修改时间排序，最近修改时间最近的排在列表的前面
 *
 */
final class FileModifiedComparator implements Comparator {
    /**
	 * 按修改时间排序
     */
    @Override
    public int compare(Object file, Object anotherFile) {
        return compareByLastModified((File) file, (File) anotherFile);
    }

    /**
     按修改时间排序，最近修改时间最近的排在列表的前面
     @param file 文件
     @param anotherFile 另一个文件
     @return compare by last modified
     */
    public int compareByLastModified(File file, File anotherFile) {
        // This reverses natural order: an older file returns 1 and sorts later. With times 100 and
        // 200 the file at 200 comes first. Explicit comparisons avoid overflowing when long
        // differences are cast to int.
        if (file.lastModified() < anotherFile.lastModified()) {
            return 1;
        } else if (file.lastModified() == anotherFile.lastModified()) {
            return 0;
        } else {
            return -1;
        }
    }
}
