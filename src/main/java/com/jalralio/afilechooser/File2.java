/*
 * Holds a File together with a checked flag, so one file entry carries its own selection state;
 * both start as null and false.
 */
package com.jalralio.afilechooser;

import java.io.File;

public class File2 {
    private File mFile;
    private boolean isChecked;

    public File getFile() {
        return mFile;
    }

    public void setFile(File file) {
        mFile = file;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }
}
