/*
 * Sorts files newest first by their last-modified time.
 */
package com.dradenix.mjweather.util.log;

import java.io.File;
import java.util.Comparator;

 final class LastModifiedComparator implements Comparator {
     /**
      * 比较两个 File 
      * @return  最后修改日期 排序
      */
     final public int compareModified(File file1, File file2) {
         // Only the sign of the long difference is used, so it is never cast to int. A file
         // modified later than the other gets -1 and sorts first.
         long diff = file1.lastModified() - file2.lastModified();
         if (diff < 0) {
             return 1;
         } else if (diff == 0) {
             return 0;
         } else {
             return -1;
         }
     }

     @Override
     public int compare(Object arg0, Object arg1) {
         // Both arguments are cast to File, so any other element type throws ClassCastException.
         return compareModified((File)arg0, (File)arg1);
     }
 }
