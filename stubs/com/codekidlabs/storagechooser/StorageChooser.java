// Working replacement for StorageChooser, on android.app.AlertDialog: browses the folders under the
// root given to skipOverview; type "dir" picks the folder shown (OK), type "file" picks a tapped
// file. The picked path goes to the OnSelectListener. Colours are the dialog theme's; the memory
// bar, new folder, custom path and multi-select options are not offered.
package com.codekidlabs.storagechooser;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.FragmentManager;
import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

public final class StorageChooser {
    private static final String DIRECTORY_CHOOSER = "dir";

    private final Activity activity;
    private final File root;
    private final boolean pickFolder;
    private OnSelectListener onSelectListener;

    public interface OnSelectListener {
        void onSelect(String path);
    }

    private StorageChooser(Builder builder) {
        activity = builder.activity;
        root = new File(builder.path);
        pickFolder = DIRECTORY_CHOOSER.equals(builder.type);
    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }

    public void show() {
        open(root);
    }

    /**
     * One dialog per folder: ".." (above the root only), then its folders and, for files, its files.
     */
    private void open(final File folder) {
        final List<File> entries = new ArrayList<>();
        if (!folder.equals(root) && folder.getParentFile() != null) {
            entries.add(folder.getParentFile());
        }
        final int first = entries.size();
        File[] children = folder.listFiles(file -> file.isDirectory() || !pickFolder);
        if (children != null) {
            Arrays.sort(children, Comparator.comparing(File::getName, String.CASE_INSENSITIVE_ORDER));
            entries.addAll(Arrays.asList(children));
        }
        String[] names = new String[entries.size()];
        for (int i = 0; i < names.length; i++) {
            File entry = entries.get(i);
            names[i] = i < first ? ".." : entry.getName() + (entry.isDirectory() ? "/" : "");
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(folder.getAbsolutePath())
                .setItems(names, (dialog, which) -> {
                    File entry = entries.get(which);
                    if (entry.isDirectory()) {
                        open(entry);
                    } else {
                        select(entry);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null);
        if (pickFolder) {
            builder.setPositiveButton(android.R.string.ok, (dialog, which) -> select(folder));
        }
        builder.show();
    }

    private void select(File file) {
        if (onSelectListener != null) {
            onSelectListener.onSelect(file.getAbsolutePath());
        }
    }

    public static class Theme {
        public Theme(Context context) {
        }

        /** Sixteen colour slots, all 0: the dialog draws with its theme's colours. */
        public int[] getDefaultScheme() {
            return new int[16];
        }

        public void setScheme(int[] scheme) {
        }
    }

    public static class Builder {
        private Activity activity;
        private String path;
        private String type;

        public Builder withActivity(Activity activity) {
            this.activity = activity;
            return this;
        }

        public Builder withFragmentManager(FragmentManager fragmentManager) {
            return this;
        }

        public Builder withMemoryBar(boolean memoryBar) {
            return this;
        }

        /** The chooser opens at path and goes no higher. */
        public Builder skipOverview(boolean skip, String path) {
            this.path = path;
            return this;
        }

        public Builder allowAddFolder(boolean allow) {
            return this;
        }

        public Builder allowCustomPath(boolean allow) {
            return this;
        }

        /** "dir" picks a folder, "file" a file. */
        public Builder setType(String type) {
            this.type = type;
            return this;
        }

        public Builder disableMultiSelect() {
            return this;
        }

        public Builder setTheme(Theme theme) {
            return this;
        }

        public StorageChooser build() {
            return new StorageChooser(this);
        }
    }
}
