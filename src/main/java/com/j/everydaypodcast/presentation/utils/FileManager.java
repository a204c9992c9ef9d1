/*
 * File-system helpers that choose external storage or the cache directory as the root, build file
 * names from URLs, pick extensions, delete cached files and read a file as Base64. FileBuilder
 * composes a path that starts at that root plus the APP_FOLDER subfolder, appends subfolders in
 * call order, creates missing directories on build and can name a file inside them.
 */
package com.j.everydaypodcast.presentation.utils;

import android.content.Context;
import android.os.Environment;
import android.util.Base64;
import android.webkit.MimeTypeMap;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;

public class FileManager {

    public static final String APP_FOLDER = "English Speaking";
    public static final String APP_FOLDER_CACHE = ".cache";
    public static final String APP_FOLDER_DOWNLOADS = "downloads";

    public static final String FILE_EXTENSION = ".epe";

    /**
     * Retrieves the external storage if it is mounted, otherwise the context cache directory.
     */
    public static File retrieveSystemStorage(Context context) {
        File retrievedSystemStorage;

        String systemState = Environment.getExternalStorageState();
        if (systemState.equals(Environment.MEDIA_MOUNTED)) {
            retrievedSystemStorage = Environment.getExternalStorageDirectory();
        } else {
            // We are unable to use the external system, so use the context cache instead
            retrievedSystemStorage = context.getCacheDir();
        }

        return retrievedSystemStorage;
    }

    /**
     * Each character in the class, such as %, period, quote, asterisk, slash, colon, angle
     * brackets, question mark, backslash, pipe, plus, comma, semicolon or equals, becomes one
     * space, so the length is unchanged.
     */
    public static String escapeFileName(String fileName) {
        return fileName.replaceAll("[%\\\\.\"\\\\*/:<>\\\\?\\\\\\\\\\\\|\\\\+,\\\\.;=\\\\[\\\\]]", " ");
    }

    /**
     * Encodes a full url to md5 string
     *
     * @param url include protocol, domain, path and query parameters
     */
    public static String encodeFileNameFromURL(String url) {
        return Helper.md5String(url);
    }

    /**
     * get a extension for specific url supposing is a file or mime type
     *
     * @param url include protocol, domain, path and query parameters
     * @param mimeTypes first element will be considered a mime type which has high
     *                priority related to file extension
     */
    public static String getExtension(String url, String ... mimeTypes) {
        String extension = null;
        // Only the first mime type is looked up, and the URL is then ignored even if that lookup
        // fails. With no mime types, the extension comes from the URL.
        if (mimeTypes != null && mimeTypes.length > 0) {
            extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeTypes[0]);
        }else{
            extension = MimeTypeMap.getFileExtensionFromUrl(url);
        }

        // A null lookup result falls back to FILE_EXTENSION.
        if(extension == null){
            extension = FILE_EXTENSION;
        }

        return extension;
    }

    /**
     * The builder already starts at the storage root plus English Speaking, so this folder is
     * root/English Speaking/English Speaking/.cache, created if missing.
     */
    public static File retrieveAppCacheFolder(Context context) {
        return new FileManager.FileBuilder(context)
                .addSubFolder(APP_FOLDER)
                .addSubFolder(APP_FOLDER_CACHE)
                .build();
    }

    public static boolean clearCachedFile(String cachedFilePathName){
        return clearCachedFile(new File(cachedFilePathName));
    }

    /**
     * Returns true whenever the file existed, whether or not delete() succeeded.
     */
    public static boolean clearCachedFile(File cachedFile){
        if(cachedFile != null && cachedFile.exists()){
            cachedFile.delete();
            return true;
        }

        return false;
    }

    /**
     * Deletes only direct children; a non-empty subdirectory stays because File.delete() fails on
     * it. The result is true in every case that does not throw.
     */
    public static boolean clearCache(File cacheDirectory) {
        File[] files = cacheDirectory.listFiles();
        if (null != files) {
            for (File f : files)
                f.delete();
        }

        return true;
    }

    /**
     * Reads in 1024-byte chunks until read() reports no more data. Base64.DEFAULT inserts line
     * breaks into the output, and any exception yields null.
     */
    public static String getFileAsBase64String(File file){
        try {
            FileInputStream fileInputStream = new FileInputStream(file);
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            for (int readNum; (readNum = fileInputStream.read(buf, 0, buf.length)) > 0;) {
                bos.write(buf, 0, readNum);
            }
            String result = Base64.encodeToString(bos.toByteArray(),Base64.DEFAULT);
            bos.close();
            return result;
        }catch (Exception e){
            return null;
        }
    }

    /**
     * Holds the path as a string and touches the disk only in build().
     */
    public static class FileBuilder {

        private String mBuildingFilePath;

        private String mFileName;
        private File mSystemStorageFolder;

        public FileBuilder(Context context, String path) {
            mSystemStorageFolder = new File(path);
            newFile();
            addSubFolder(APP_FOLDER);
        }

        public FileBuilder(Context context) {
            mSystemStorageFolder = retrieveSystemStorage(context);
            newFile();
            addSubFolder(APP_FOLDER);
        }

        private FileBuilder newFile() {
            mBuildingFilePath = mSystemStorageFolder.getAbsolutePath();
            return this;
        }

        public FileBuilder addSubFolder(String subFolder) {

            if (mBuildingFilePath == null) {
                mBuildingFilePath = mSystemStorageFolder.getAbsolutePath();
            }

            // Names are appended as given, so a name that contains a separator adds several
            // levels.
            mBuildingFilePath += (File.separatorChar + subFolder);

            return this;
        }

        public FileBuilder addFileName(String fileName) {
            mFileName = fileName;
            return this;
        }

        /**
         * Only directories are created; with a file name set, the returned File names a file that
         * may not exist yet.
         */
        public File build() {
            File file = new File(mBuildingFilePath);
            if (!file.exists()) {
                file.mkdirs();
            }

            if (mFileName != null) {
                return new File(file, mFileName);
            } else {
                return file;
            }
        }
    }
}
