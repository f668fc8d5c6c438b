package com.blankj.utilcode.util;

import java.io.File;
import java.io.FileFilter;

/** Stands in for an R8-shortened name of UtilCodeX FileUtils' accept-all filter (the one listFilesInDir uses). */
public final class f_2 implements FileFilter {
    @Override
    public boolean accept(File pathname) {
        return true;
    }
}
