/*
 * Base holder that pairs an entity with its artwork bitmap and with the background and text colors
 * derived from it. submit either takes a ready bitmap or asks the subclass to load one, then hands
 * itself to submitGenerator. The generator later calls the color setters, saveEntity and
 * onComplete, and onComplete reports to the stored GeneratorCallback.
 */
package com.j.everydaypodcast.presentation.utils;

import android.graphics.Bitmap;

public abstract class EntityBitmap<T> {

    /**
     * The fields are package-private, so subclasses in this package write mBgColor and mTextColor
     * directly.
     */
    Bitmap mBitmap;
    int mBgColor;
    int mTextColor;
    T mEntity;
    GeneratorCallback mCallback;

    public interface ImageLoaderCallback{
        void onLoaded(Bitmap bitmap);
    }

    public interface GeneratorCallback{
        void onSuccess(boolean colored, EntityBitmap entityBitmap);
    }
    protected void setBitmap(Bitmap bitmap) {
        this.mBitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return mBitmap;
    }

    public int getBgColor() {
        return mBgColor;
    }

    public int getTextColor() {
        return mTextColor;
    }

    public void setEntity(T entity) {
        mEntity = entity;
    }

    public T getEntity(){
        return mEntity;
    }

    public void submit(Bitmap bitmap, GeneratorCallback callback){
        mCallback = callback;
        mBitmap = bitmap;
        submitGenerator(this);
    }

    public void submit(GeneratorCallback callback) {

        mCallback = callback;

        // A null bitmap stops here: no generator run happens and the callback is never told.
        loadImage(bitmap -> {
            if(bitmap != null){
                submit(bitmap, callback);
            }
        });
    }

    public void onComplete(boolean colored){
        if(mCallback != null){
            mCallback.onSuccess(colored, this);
        }
    }

    /**
     * Clears the base fields, then lets the subclass drop its own references through release().
     */
    public void destroy() {

        mEntity = null;
        mBitmap = null;
        mCallback = null;
        release();
    }

    protected abstract void release();

    protected abstract void loadImage(ImageLoaderCallback callback);

    protected abstract void submitGenerator(EntityBitmap entityBitmap);

    protected abstract void setBgColor(int bgColor);

    protected abstract void setTextColor(int textColor);

    protected abstract void saveEntity();
}
