/*
 * Static file helpers used around downloads and their storage. They open a file in another app
 * through the FileProvider, resolve content URIs to paths, and create, copy, rename or delete
 * files. They also build unique "(n)" names, extract extensions and MIME types, compute progress,
 * and format ETA, speed and size text. Bundles and plain text can be saved to and loaded from
 * files. Most I/O failures are logged with Timber and become null, 0 or no action instead of
 * exceptions, and the only shared state is the static decimalFormat used for size strings.
 */
package com.j.everydaypodcast.presentation.utils;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcel;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Patterns;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.text.DecimalFormat;
import java.text.Normalizer;
import java.util.Locale;
import java.util.Scanner;
import java.util.regex.Pattern;

import timber.log.Timber;

public class FileUtil {

    public static final String EMPTY_STRING = "";
    /**
     * Returned by getFileSizeString for a negative size.
     */
    public static final String EMPTY_SIZE = "na";
    public static final String DOT = ".";

    /**
     * Format templates for the DOWNLOAD FORMATS region; each is applied with Locale.US, so digits
     * and separators do not depend on the device locale.
     */
    private static final String download_eta_hrs = "ETA %dh %dm";
    private static final String download_eta_min = "ETA %2dm %2ds";
    private static final String download_eta_sec = "ETA %ds";
    private static final String download_speed_kb = "%s KB/s";
    private static final String download_speed_mb = "%s MB/s";
    private static final String download_speed_bytes = "%d B/s";
    private static final String percent_progress = "%d%%";
    private static final String downloaded_over = "%s / %s";
    private static final String file_size_gb = "%s GB";
    private static final String file_size_mb = "%s MB";
    private static final String file_size_kb = "%s kB";
    private static final String file_size_bytes = "%d B";

    /**
     * At most two fraction digits are kept, for example 1.5 stays "1.5" and 1.256 becomes "1.26";
     * the callers only format values of at least 1, so an integer part is always printed.
     */
    private static final DecimalFormat decimalFormat = new DecimalFormat(".##");

    //region HANDLERS

    public static void view(Context context, String filePath) {
        // A file URI throws on Android 7 and later, so the file is shared through the app's
        // FileProvider, whose paths (res/xml/file_paths.xml) cover any folder downloads may use.
        final Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", new File(filePath));

        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The MIME type is taken from the path's extension and stays null when the extension is
        // not known.
        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(filePath));
        // NEW_TASK lets a Context that is not an Activity start the viewer, and the read grant
        // lets the receiving app open the content URI.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(uri, mimeType);
        try {
            context.startActivity(intent);
        } catch (Throwable e) {
            // Any failure to start, such as no installed app handling the type, is reported with a
            // toast instead of propagating.
            Toast.makeText(context, "No handler for this type of file.", Toast.LENGTH_LONG).show();
        }
    }

    public static boolean containsSymlink(File file) {
        // this file is symlink or contains symlink in parents folders
        try {
            // The canonical form also resolves "." and ".." segments, so a path such as "a/../b"
            // reports true as well; on an I/O error the result is false.
            return !file.getCanonicalFile().equals(file.getAbsoluteFile());
        } catch (Throwable e) {
            Timber.e(e);
        }
        return false;
    }

    public static String getImagePathFromUri(Context context, Uri uri) {
        return getRealPathFromUri(context, uri, MediaStore.Images.Media.DATA);
    }

    public static String getVideoPathFromUri(Context context, Uri uri) {
        return getRealPathFromUri(context, uri, MediaStore.Video.Media.DATA);
    }

    public static String getRealPathFromUri(Context context, Uri uri, String field) {
        if (uri == null) {
            return null;
        }
        if (uri.toString().contains("file://")) {
            // getPath is already decoded, so a "+" or "%" in the file name stays as it is.
            return uri.getPath();
        }

        String[] projection = {field};
        // try-with-resources closes the cursor. Only the first row is read, and a null cursor, no
        // row or a null column yields null. The column holds a plain path, so it is not decoded.
        try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                // A column missing from the cursor throws IllegalArgumentException, and nothing
                // here catches it.
                int column_index = cursor.getColumnIndexOrThrow(field);
                return cursor.getString(column_index);
            }
        }
        return null;
    }

    public static String getMimeType(String url) {
        String type = null;
        // The extension is taken without a dot; the type stays null when MimeTypeMap has no
        // mapping for it.
        String extension = getExtension(url, false);
        if (extension != null) {
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        }
        return type;
    }

    //endregion
    //region FILE HANDLERS

    public static long freeSpace() {
        // Measures the primary external storage directory.
        File path = Environment.getExternalStorageDirectory();
        return path.getFreeSpace();
    }

    public static long freeSpace(File path) {
        return path != null ? path.getFreeSpace() : 0;
    }

    public static long size(String path) {
        // File.length gives 0 for a missing file, so a null, empty or missing path all result in
        // 0.
        return !TextUtils.isEmpty(path) ? new File(path).length() : 0;
    }

    //endregion
    //region FILE

    public static boolean exists(String path) {
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    public static void close(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                Timber.e(e);
            }
        }
    }

    public static void delete(String path) {
        if (!TextUtils.isEmpty(path)) {
            delete(new File(path));
        }
    }

    public static void delete(File file) {
        if (file != null && file.exists()) {
            // Children are deleted depth-first before their parent, because File.delete fails on a
            // non-empty directory; listFiles is null when the directory cannot be listed, and then
            // only the final delete is tried.
            if (file.isDirectory() && file.listFiles() != null) {
                for (File child : file.listFiles()) {
                    delete(child);
                }
            }
            // The delete result is ignored, so a failure to remove the file is not reported.
            file.delete();
        }
    }

    @NonNull
    public static File createFile(String filePath) {
        File file = new File(filePath);
        // isFile is false for a path that does not exist yet, so a missing path goes to the else
        // branch and is created as a directory together with its parents; writeToFile relies on
        // this to create a parent folder.
        if (file.isFile()) {
            if (!file.exists()) {
                final File folder = file.getParentFile();
                if (!folder.exists()) {
                    folder.mkdirs();
                }
                try {
                    file.createNewFile();
                } catch (IOException e) {
                    Timber.e(e);
                }
            }
        } else {
            if (!file.exists()) {
                file.mkdirs();
            }
        }
        return file;
    }

    public static String rename(String path, String newName) {
        final File file = new File(path);
        final String parentPath = file.getParent();
        // The original extension is always kept: for "/d/show.mp3", newName "ep1.mp3" becomes
        // "ep1" and then "/d/ep1.mp3", and newName "ep1" also gives "/d/ep1.mp3". A failed
        // renameTo returns null.
        final String ext = FileUtil.getFileExtension(file.getAbsolutePath());
        if (newName.endsWith(ext)) {
            newName = newName.replace(DOT + ext, EMPTY_STRING);
        }
        final File newFile = new File(parentPath, newName + DOT + ext);
        return file.renameTo(newFile) ? newFile.getAbsolutePath() : null;
    }

    /**
     * The copy uses a 1 KB buffer and overwrites the target. A missing source returns without
     * doing anything, and the source is deleted only after the whole copy has been written and
     * flushed.
     */
    public static void copyFile(String source, String target, boolean deleteSource) {

        final File sourceFile = new File(source);
        if (!sourceFile.exists()) {
            return;
        }

        InputStream in = null;
        OutputStream out = null;
        try {
            final File targetFile = new File(target);
            File targetDir = targetFile.getParentFile();
            if (!targetDir.exists()) {
                targetDir.mkdirs();
            }
            in = new FileInputStream(sourceFile);
            out = new FileOutputStream(targetFile);
            final byte[] buffer = new byte[1024];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            out.flush();
            if (deleteSource) {
                sourceFile.delete();
            }
        } catch (Throwable e) {
            Timber.e(e);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    Timber.e(e);
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    Timber.e(e);
                }
            }
        }
    }

    //endregion
    //region TITLES

    public static String duplicateTitleForFile(String path) {
        // The pattern matches "(digits)", for example "(3)".
        Pattern numsPattern = Pattern.compile(Pattern.quote("(") + "\\d+" + Pattern.quote(")"));
        int start = 0;
        Scanner input = new Scanner(path);
        // A horizon of 0 means the search has no bound, so the first "(n)" anywhere in the path is
        // used, including one in a directory name.
        String match = input.findWithinHorizon(numsPattern, start);
        if (match != null) {
            String number = match.replace("(", "").replace(")", "").trim();
            if (number.length() > 0) {
                // A number too large for int makes parseInt throw NumberFormatException, which is
                // not caught here.
                int index = Integer.parseInt(number);
                path = path.replace(match, "(" + (index + 1) + ")");
            }
        } else {
            // With no "(n)" present, "(1)" is placed before the extension, for example
            // "/d/song.mp3" becomes "/d/song(1).mp3".
            String ext = getExtension(path, true);
            if (ext != null) {
                path = path.replace(ext, "(1)" + ext);
            } else {
                path = path + "(1)";
            }
        }
        // The method recurses until the path does not exist: if "/d/song(1).mp3" exists, the next
        // try is "/d/song(2).mp3".
        if (new File(path).exists()) {
            return duplicateTitleForFile(path);
        } else {
            return path;
        }
    }

    public static String titleFromFileName(String path) {
        String title = null;
        if (path != null) {
            File file = new File(path);
            title = file.getName();
            // The extension is taken with its dot and removed from the name, for example "/d/Ep
            // 5.mp3" gives "Ep 5"; a null path returns null.
            String ext = getExtension(path, true);
            if (!TextUtils.isEmpty(ext)) {
                title = title.replace(ext, EMPTY_STRING);
            }
        }
        return title;
    }

    //endregion
    //region EXTENSION

    public static String getExtension(String url, boolean addDot) {
        String extension;
        // A web URL's extension comes from MimeTypeMap, and the plain last-dot split is the
        // fallback only when that returns null. The url must not be null, and addDot adds the dot
        // even to an empty extension.
        if (Patterns.WEB_URL.matcher(url).matches()) {
            extension = MimeTypeMap.getFileExtensionFromUrl(url);
            if (extension == null) {
                extension = getFileExtension(url);
            }
        } else {
            extension = getFileExtension(url);
        }
        return addDot ? DOT + extension : extension;
    }

    public static String getFileExtension(String name) {
        String ext = EMPTY_STRING;
        // The text after the last dot anywhere in the string is returned, for example "x.tar.gz"
        // gives "gz"; with no dot the result is "".
        int index = name.lastIndexOf('.');
        if (index >= 0) ext = name.substring(index + 1);
        return ext;
    }

    //endregion
    //region PROGRESS

    public static int getProgress(long downloadedBytes, long totalSize, int maxProgress) {
        int progress;
        // An unknown or zero total gives -1. Otherwise the value is clamped to 0..maxProgress and
        // truncated, for example 512 of 1024 bytes with a maximum of 100 gives 50.
        if (totalSize < 1) {
            progress = -1;
        } else {
            if (downloadedBytes < 1) {
                progress = 0;
            } else if (downloadedBytes >= totalSize) {
                progress = maxProgress;
            } else {
                progress = (int) ((downloadedBytes / (double) totalSize) * (double) maxProgress);
            }
        }
        return progress;
    }

    //endregion
    //region OTHERS

    public static String cleanFilename(String input) {
        // Accents are stripped first, then each of \ / : * ? " < > | and the comma becomes "_",
        // for example "Café: Ep?" gives "Cafe_ Ep_"; a null input gives "".
        input = toAscii(input);
        return input.replaceAll("[\\\\/:*?\"<>|,]", "_");
    }

    public static String toAscii(String source) {
        if (!TextUtils.isEmpty(source)) {
            // NFD splits a letter such as "é" into "e" plus a combining mark, and the pattern then
            // deletes the marks; other non-ASCII characters are left as they are.
            String normalized = Normalizer.normalize(source, Normalizer.Form.NFD);
            Pattern pattern = Pattern.compile("\\p{InCombiningDiacriticalMarks}+");
            return pattern.matcher(normalized).replaceAll("");
        } else {
            return EMPTY_STRING;
        }
    }

    //endregion
    //region PERSIST

    public static void bundleToFile(Bundle bundle, String filePath) {
        Parcel output = Parcel.obtain();
        try {
            // The Bundle is flattened into the Parcel, and its marshalled bytes are written to the
            // file as they are.
            bundle.writeToParcel(output, 0);
            File file = new File(filePath);
            File folder = file.getParentFile();
            // An old file is deleted only when its folder already existed; a folder created just
            // now cannot hold the file yet.
            if (!folder.exists()) {
                folder.mkdirs();
            } else if (file.exists()) {
                file.delete();
            }
            FileOutputStream fs = new FileOutputStream(file);
            fs.write(output.marshall());
            fs.flush();
            fs.close();
        } catch (IOException e) {
            Timber.e(e);
        } finally {
            // The Parcel goes back to the pool on success and on failure alike.
            output.recycle();
        }
    }

    public static Bundle fileToBundle(String filePath) {
        Bundle bundle = null;
        Parcel input = Parcel.obtain();
        try {
            File file = new File(filePath);
            if (file.exists()) {
                FileInputStream fs = new FileInputStream(file);
                // The buffer is sized from the file length and filled with a single read call.
                byte[] bytes = new byte[(int) file.length()];

                // read data
                fs.read(bytes);
                // close input stream
                fs.close();
                input.unmarshall(bytes, 0, bytes.length);
                // unmarshall leaves the data position at the end, so it is reset to 0 before
                // readBundle, or the read would start past the data.
                input.setDataPosition(0);
                bundle = input.readBundle();
            }
        } catch (IOException e) {
            Timber.e(e);
        } finally {
            input.recycle();
        }
        // The result is null when the file is missing or an IOException occurs.
        return bundle;
    }

    public static void writeToFile(String text, String filePath) {
        try {
            File file = new File(filePath);
            if (!file.exists()) {
                File folder = file.getParentFile();
                if (folder != null) {
                    // The parent is created through createFile, which turns a path that does not
                    // exist yet into a directory.
                    createFile(folder.getAbsolutePath());
                }
            }
            // An existing file is overwritten, and the text is written in the platform default
            // charset.
            OutputStreamWriter fs = new OutputStreamWriter(new FileOutputStream(file));
            fs.write(text);
            fs.close();
        } catch (IOException e) {
            Timber.e(e);
        }
    }

    public static String readFromFile(String filePath) {

        if (TextUtils.isEmpty(filePath)) {
            return null;
        }

        String ret = null;

        try {
            InputStream inputStream = new FileInputStream(new File(filePath));

            InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
            BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
            String receiveString;
            StringBuilder stringBuilder = new StringBuilder();

            // readLine drops the line breaks, so "a\nb" comes back as "ab".
            while ((receiveString = bufferedReader.readLine()) != null) {
                stringBuilder.append(receiveString);
            }

            inputStream.close();
            ret = stringBuilder.toString();
        } catch (IOException e) {
            // A missing file raises FileNotFoundException, which is an IOException, so it is
            // logged and null is returned.
            Timber.e(e);
        }
        return ret;
    }

    //endregion
    //region DOWNLOAD FORMATS

    public static String getETAString(long millis) {
        if (millis < 0) {
            return "";
        }

        // For example, 3,725,000 ms gives 3725 seconds, 1 hour and 2 minutes, shown as "ETA 1h
        // 2m"; 125,000 ms gives "ETA  2m  5s" because of the %2d padding.
        final int seconds = (int) (millis / 1000);
        final long hours = seconds / 3600;
        final long minutes = (seconds - (hours * 3600)) / 60;

        String eta = "";
        if (hours > 0) {
            eta = String.format(Locale.US, download_eta_hrs, hours, minutes);
        } else if (minutes > 0) {
            eta = String.format(Locale.US, download_eta_min, minutes, seconds - (minutes * 60));
        } else {
            eta = String.format(Locale.US, download_eta_sec, seconds);
        }
        return eta;
    }

    public static String getDownloadSpeedString(long downloadSpeed) {
        if (downloadSpeed < 0) {
            return "";
        }
        // Speeds use decimal units of 1000, for example 1,500,000 B/s gives "1.5 MB/s" and 999
        // gives "999 B/s"; the local decimalFormat hides the static field.
        final double kbPerSec = (double) downloadSpeed / 1000D;
        final double mbPerSec = kbPerSec / 1000D;
        final DecimalFormat decimalFormat = new DecimalFormat(".##");
        if (mbPerSec >= 1) {
            return String.format(Locale.US, download_speed_mb, decimalFormat.format(mbPerSec));
        } else if (kbPerSec >= 1) {
            return String.format(Locale.US, download_speed_kb, decimalFormat.format(kbPerSec));
        } else {
            return String.format(Locale.US, download_speed_bytes, downloadSpeed);
        }
    }

    public static String getPercentString(int progress) {
        if (progress < 0) {
            return "";
        }
        return String.format(Locale.US, percent_progress, progress);
    }

    public static String getDownloadedString(long downloaded, long total) {
        // An unknown or zero total gives an empty string, so no "x / y" text is shown.
        if (total <= 0) {
            return "";
        }
        return String.format(Locale.US, downloaded_over, getFileSizeString(downloaded), getFileSizeString(total));
    }

    public static String getFileSizeString(long size) {
        if (size < 0) return EMPTY_SIZE;

        final double num = (double) size;
        // Sizes use binary units of 1024 and pick the largest unit that is at least 1, for example
        // 1536 gives "1.5 kB" and 500 gives "500 B".
        final double kb = num / 1024D;
        final double mb = kb / 1024D;
        final double gb = mb / 1024D;
        if (gb >= 1) {
            return String.format(Locale.US, file_size_gb, decimalFormat.format(gb));
        } else if (mb >= 1) {
            return String.format(Locale.US, file_size_mb, decimalFormat.format(mb));
        } else if (kb >= 1) {
            return String.format(Locale.US, file_size_kb, decimalFormat.format(kb));
        }
        return String.format(Locale.US, file_size_bytes, size);
    }

    //endregion
}
