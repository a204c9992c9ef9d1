/*
 * Shows a file or folder picker rooted at a writable storage volume, and asks for the storage
 * write permission when needed. showPicker collects the highest readable and writable ancestor of
 * each of the app's external files directories. With two or more volumes it offers one dialog
 * button per volume; with one it goes straight on; with none it shows an error toast.
 * checkPermissionAndShow opens the StorageChooser directly when the folder is readable and
 * writable, and otherwise requests write permission first. A non-empty picked path goes to
 * FolderPickerListener, and showPermissionRequest is a separate request that only reports whether
 * the permission was granted.
 */
package com.j.everydaypodcast.presentation.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.codekidlabs.storagechooser.StorageChooser;
import com.j.everydaypodcast.R;
import com.j.everydaypodcast.presentation.view.BottomDialog;
import com.vanniktech.rxpermission.Permission;
import com.vanniktech.rxpermission.RealRxPermission;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class FilePickerUtils {
    //region PUBLIC API

    public static void showFilePicker(Activity activity, FolderPickerListener listener) {
        // The type string goes unchanged to the chooser's setType; showFolderPicker passes "dir"
        // through the same path.
        showPicker(activity, "file", listener);
    }

    public static void showFolderPicker(Activity activity, FolderPickerListener listener) {
        showPicker(activity, "dir", listener);
    }

    public static void showPermissionRequest(Activity activity, final Consumer<Boolean> action) {
        // A one-slot array lets the lambda reach the Disposable that subscribe returns, because a
        // lambda can only capture effectively final locals; the callback disposes it after the
        // first result.
        final Disposable[] disposables = {null};
        try {
            disposables[0] = RealRxPermission.getInstance(activity).request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(permission -> {
                    if (action != null) {
                        // Only GRANTED maps to true; every other permission state reaches the
                        // action as false.
                        action.accept(permission.state() == Permission.State.GRANTED);
                    }
                    // The null check covers a callback that runs before subscribe has returned and
                    // the slot has been filled.
                    if (disposables[0] != null) {
                        disposables[0].dispose();
                    }
                    disposables[0] = null;
                });
        } catch (Throwable e) {
            // A failure while requesting is only logged, and the action is not called in that
            // case.
            Timber.e(e);
        }
    }

    //endregion
    //region HELPERS

    private static void showPicker(final Activity activity, final String type, final FolderPickerListener listener) {
        final List<File> list = getExternalStorage(activity);
        // Two or more volumes need a choice; each button later runs the same permission check as
        // the single-volume path.
        if (list.size() > 1) {
            final BottomDialog dialog = BottomDialog.create(activity);
            dialog.setMessage(R.string.message_select_external_type);
            for (final File folder : list) {
                String title = "External Storage";
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // Before Lollipop the emulation check cannot be made, so every volume keeps
                    // the "External Storage" label.
                    title = Environment.isExternalStorageEmulated(folder) ? "Internal Storage" : title;
                }
                // Each button captures its own loop folder, so pressing it opens the picker on
                // that volume.
                dialog.addButton(title, v -> checkPermissionAndShow(activity, folder, type, listener));
            }
            // The cancel button is added with a null click action.
            dialog.addButton(R.string.title_btn_cancel, null);
            dialog.show();
        } else if (list.size() > 0) {
            checkPermissionAndShow(activity, list.get(0), type, listener);
        } else {
            // An empty list, for example when every external files directory was null, reuses the
            // download-permission error text.
            showMessage(activity, activity.getString(R.string.error_download_permission));
        }
    }

    private static void checkPermissionAndShow(Activity activity, final File folder, final String type, final FolderPickerListener listener) {
        // A folder that is already readable and writable skips the runtime permission request.
        if (folder.canRead() && folder.canWrite()) {
            showLocationPicker(activity, folder, type, listener);
        } else {
            final Disposable[] disposables = {null};
            try {
                disposables[0] = RealRxPermission.getInstance(activity)
                    .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .subscribe(permission -> {
                        if (permission.state() == Permission.State.GRANTED) {
                            showLocationPicker(activity, folder, type, listener);
                        } else {
                            // On denial the picker is not shown; the user only gets the error
                            // toast.
                            showMessage(activity, activity.getString(R.string.error_download_permission));
                        }
                        if (disposables[0] != null) {
                            disposables[0].dispose();
                        }
                        disposables[0] = null;
                    });
            } catch (Throwable e) {
                Timber.e(e);
            }
        }
    }

    private static void showLocationPicker(Activity activity, File folder, String type, final FolderPickerListener listener) {

        Resources res = activity.getResources();

        // The theme is built from the application context, while the chooser itself is attached to
        // the activity and its fragment manager below.
        StorageChooser.Theme theme = new StorageChooser.Theme(activity.getApplicationContext());
        // Only the scheme slots assigned below are replaced with app colours; every other slot
        // keeps its default value.
        int[] scheme = theme.getDefaultScheme();
        scheme[0] = res.getColor(R.color.colorPrimary);
        scheme[2] = res.getColor(R.color.colorWhite);
        scheme[4] = res.getColor(R.color.colorAccent);
        scheme[5] = res.getColor(R.color.colorAccent);
        scheme[3] = res.getColor(R.color.colorAccent);
        scheme[1] = res.getColor(R.color.colorAccent);
        scheme[7] = res.getColor(R.color.colorWhite);
        scheme[14] = res.getColor(R.color.colorPrimary);
        scheme[11] = res.getColor(R.color.colorAccent);
        scheme[6] = res.getColor(R.color.colorAccent);
        scheme[8] = res.getColor(R.color.colorAccent);
        scheme[12] = res.getColor(R.color.colorPrimary);
        theme.setScheme(scheme);

        final StorageChooser chooser = new StorageChooser.Builder()
            .withActivity(activity)
            .withFragmentManager(activity.getFragmentManager())
            .withMemoryBar(true)
            .skipOverview(true, folder.getAbsolutePath())
            .allowAddFolder(true)
            .allowCustomPath(true)
            .setType(type)
            .disableMultiSelect()
            .setTheme(theme)
            .build();

        chooser.show();
        // The listener is set after show(). A null or empty path is dropped, so onPicked always
        // receives a non-empty path.
        chooser.setOnSelectListener(path -> {
            if (listener != null && !TextUtils.isEmpty(path)) {
                listener.onPicked(path);
            }
        });
    }


    private static List<File> getExternalStorage(Context context) {
        // getExternalFilesDirs returns one entry per storage volume, and an entry can be null for
        // a volume that is not available; the app name string is the subdirectory type.
        final File[] dirs = ContextCompat.getExternalFilesDirs(context, context.getString(R.string.app_name));

        final List<File> list = new ArrayList<>();
        for (File folder : dirs) {
            // Null entries for unavailable volumes are skipped instead of added.
            if (folder != null) {
                // climb up to the topmost accessible ancestor
                File topFolder = folder;
                File parent = folder.getParentFile();
                // Climbing stops at the first ancestor that is not both readable and writable (or at /). The
                // list gets the highest such folder on each volume, not the app-specific
                // directory.
                while (parent != null && parent.canRead() && parent.canWrite()) {
                    topFolder = parent;
                    parent = topFolder.getParentFile();
                }
                list.add(topFolder);
            }
        }
        return list;
    }

    private static void showMessage(Context context, String text) {
        // A null context is ignored quietly instead of throwing.
        if (context == null) {
            return;
        }
        Toast.makeText(context, text, Toast.LENGTH_LONG).show();
    }

    //endregion
    //region CLASSES

    public interface FolderPickerListener {
        /**
         * Called only with a non-empty path chosen in the storage chooser.
         */
        void onPicked(String path);
    }

    //endregion
}
