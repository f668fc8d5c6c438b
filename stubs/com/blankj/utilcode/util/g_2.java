package com.blankj.utilcode.util;

import java.io.File;
import java.io.FileFilter;
import java.util.List;

/** Stands in for an R8-shortened name of UtilCodeX's FileUtils: each member hands on to it. */
public final class g_2 {
    private g_2() {
    }

    /** isFileExists(filePath) */
    public static boolean c(String filePath) {
        return FileUtils.isFileExists(filePath);
    }

    /** getLength(file) */
    public static long b(File file) {
        return FileUtils.getLength(file);
    }

    /** listFilesInDirWithFilter(dir, filter, isRecursive) */
    public static List<File> d(File dir, FileFilter filter, boolean isRecursive) {
        return FileUtils.listFilesInDirWithFilter(dir, filter, isRecursive);
    }
}
