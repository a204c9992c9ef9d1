/*
 * Derives a background color and a title-text color from the artwork of Channel and Episode
 * entities and saves them on the entity. acquire hands out an EntityBitmap, reusing one from a
 * per-class recycle queue when it can. The caller's submit loads the image through Glide into a
 * ColorTarget, and ColorGenerator then runs Palette on it, with at most three runs in flight and a
 * first-in, first-out backlog for the rest. When a run ends, any colors found are written and
 * persisted, the callback fires if a palette came back, and release puts the instance back in the
 * recycle queue. acquire and release read and write both pool maps under mPoolLock.
 */
package com.j.everydaypodcast.presentation.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.palette.graphics.Palette;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.j.everydaypodcast.R;
import com.j.everydaypodcast.data.model.Channel;
import com.j.everydaypodcast.data.model.Episode;
import com.j.everydaypodcast.data.repository.factory.DataStoreFactory;
import com.j.everydaypodcast.domain.executor.MainThreadImpl;
import com.j.everydaypodcast.domain.interactor.channel.SaveChannelDetail;
import com.j.everydaypodcast.domain.interactor.channel.SaveChannelDetailImpl;
import com.j.everydaypodcast.domain.interactor.episode.SaveEpisodeDetail;
import com.j.everydaypodcast.domain.interactor.episode.SaveEpisodeDetailImpl;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.concurrent.ConcurrentLinkedQueue;

public class ColorGeneratorManager {

    private static ColorGeneratorManager ourInstance = new ColorGeneratorManager();
    /**
     * One static lock guards both maps, so acquire and release always see a consistent pair of
     * queues.
     */
    private static final Object mPoolLock = new Object();
    /**
     * Instances created by createNew and not yet released, keyed by the entity's runtime class
     * name.
     */
    private HashMap<String, ConcurrentLinkedQueue<EntityBitmap>> mPool = new HashMap<>();
    /**
     * Released instances waiting for reuse, under the same class-name key.
     */
    private HashMap<String, ConcurrentLinkedQueue<EntityBitmap>> mRecycles = new HashMap<>();
    /**
     * Images are requested at 500 by 500 pixels and center-cropped before Palette sees them.
     */
    private static final int IMAGE_SIZE = 500;

    private ColorGeneratorManager() {
    }

    public static ColorGeneratorManager getInstance() {
        return ourInstance;
    }

    /**
     * Drops the maps and the generator backlog without calling destroy() on any instance. A
     * Palette run still in flight will call release afterwards and re-create its queue.
     */
    public void destroy(){
        mPool.clear();
        mRecycles.clear();
        ColorGenerator.getInstance().destroy();
    }

    /**
     * A reused instance keeps its previous bitmap, colors and callback until submit replaces them;
     * only the entity is swapped. The key is the exact runtime class, so a subclass of Episode
     * gets its own queues.
     */
    public <T> EntityBitmap<T> acquire(Context context, T entity){
        String className = entity.getClass().getName();
        synchronized (mPoolLock){
            ConcurrentLinkedQueue<EntityBitmap> queue = mRecycles.get(className);
            if(queue != null && queue.size() > 0){
                EntityBitmap<T> entityBitmap = queue.poll();
                entityBitmap.setEntity(entity);

                return entityBitmap;
            }

            EntityBitmap entityBitmap = createNew(context, entity);

            if(mPool.get(className) == null) {
                mPool.put(className, new ConcurrentLinkedQueue<EntityBitmap>());
            }

            mPool.get(className).add(entityBitmap);

            return entityBitmap;
        }
    }

    /**
     * ColorGenerator calls this after each run. The key comes from the instance's current entity.
     * Neither EntityBitmap nor its subclasses override equals, so removal from mPool matches this
     * same object.
     */
    public void release(EntityBitmap bitmap){

        String className = bitmap.getEntity().getClass().getName();
        synchronized (mPoolLock){

            ConcurrentLinkedQueue<EntityBitmap> poolList = mPool.get(className);

            if(poolList != null){
                poolList.remove(bitmap);
            }

            if(mRecycles.get(className) == null) {
                mRecycles.put(className, new ConcurrentLinkedQueue<EntityBitmap>());
            }

            mRecycles.get(className).add(bitmap);

        }
    }

    /**
     * Episode is tested first. Any other type throws IllegalArgumentException, whose message
     * carries the simple class name.
     */
    private <T> EntityBitmap<T> createNew(Context context, T entity){
        if(entity instanceof Episode){
            EpisodeEntityBitmap episodeEntityBitmap = new EpisodeEntityBitmap(context);
            episodeEntityBitmap.setEntity((Episode)entity);
            return (EntityBitmap<T>)episodeEntityBitmap;
        }

        if(entity instanceof Channel){
            ChannelEntityBitmap channelEntityBitmap = new ChannelEntityBitmap(context);
            channelEntityBitmap.setEntity((Channel)entity);
            return (EntityBitmap<T>)channelEntityBitmap;
        }

        throw new IllegalArgumentException(entity.getClass().getSimpleName() + " is not supported");
    }

    /**
     * Adapts Glide's target to ImageLoaderCallback. Each EntityBitmap keeps one ColorTarget, and
     * setCallback replaces the listener on every load, so only the latest caller hears the result.
     */
    private class ColorTarget extends CustomTarget<Bitmap>{

        private EntityBitmap.ImageLoaderCallback mCallback;

        public ColorTarget(EntityBitmap.ImageLoaderCallback callback){
            mCallback = callback;
        }

        public void setCallback(EntityBitmap.ImageLoaderCallback callback){
            mCallback = callback;
        }
        @Override
        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
            if(mCallback != null) {
                mCallback.onLoaded(resource);
            }
        }

        /**
         * A cleared load reports null, which EntityBitmap.submit treats as no image, so no colors
         * are generated.
         */
        @Override
        public void onLoadCleared(@Nullable Drawable placeholder) {
            if(mCallback != null) {
                mCallback.onLoaded(null);
            }
        }
    }

    private class ChannelEntityBitmap extends  EntityBitmap<Channel>{

        private ColorTarget mTarget;
        private Context mContext;
        private SaveChannelDetail mSaveChannelDetail;

        public ChannelEntityBitmap(Context context){
            // Keeps the application context, so the instance holds no activity while it lives on
            // in the pool.
            mContext = context.getApplicationContext();
            mSaveChannelDetail = new SaveChannelDetailImpl(DataStoreFactory.getFactory("local").createChannelDS(context));
            mTarget = new ColorTarget(null);
        }

        @Override
        protected void release() {
            mContext = null;
            mSaveChannelDetail = null;
            mTarget = null;
        }

        @Override
        protected void loadImage(ImageLoaderCallback callback){
            // Without an image URL the callback gets null at once on the calling thread, and
            // generation ends there.
            if(mEntity.getImage() != null){
                mTarget.setCallback(callback);
                // The Glide request is posted through MainThreadImpl. mContext is checked inside
                // the task because release() may clear it before the task runs.
                MainThreadImpl.getInstance().post(() -> {
                    if(mContext != null){
                        Glide.with(mContext).asBitmap()
                                .load(mEntity.getImage())
                                .apply(new RequestOptions().override(IMAGE_SIZE).centerCrop())
                                .into(mTarget);
                    }
                });
            }else{
                callback.onLoaded(null);
            }
        }

        @Override
        protected void submitGenerator(EntityBitmap entityBitmap){
            ColorGenerator.getInstance().submitColorBitmapGenerator(entityBitmap);
        }


        /**
         * Writes the color to the entity as well, so saveEntity persists it, and to mBgColor for
         * getBgColor.
         */
        @Override
        public void setBgColor(int bgColor) {
            mEntity.setColor(bgColor);
            mBgColor = bgColor;
        }

        @Override
        public void setTextColor(int textColor) {
            mEntity.setTextColor(textColor);
            mTextColor = textColor;
        }

        @Override
        public void saveEntity() {
            mSaveChannelDetail.execute(mEntity,null);
        }
    }

    private class EpisodeEntityBitmap extends EntityBitmap<Episode>{

        private Context mContext;
        private ColorTarget mTarget;
        private SaveEpisodeDetail mSaveEpisodeDetail;

        public EpisodeEntityBitmap(Context context){
            mContext = context.getApplicationContext();
            mTarget = new ColorTarget(null);
            mSaveEpisodeDetail = new SaveEpisodeDetailImpl(DataStoreFactory.getFactory("local").createEpisodeDS(context));
        }

        @Override
        protected void release() {
            mSaveEpisodeDetail = null;
            mContext = null;
            mTarget = null;
        }

        @Override
        protected void loadImage(ImageLoaderCallback callback){
            if(mEntity.getImage() != null){
                mTarget.setCallback(callback);
                MainThreadImpl.getInstance().post(() -> {
                    if(mContext != null){
                        // Unlike the channel variant, this request sets the logo drawable as its
                        // placeholder and error image.
                        Glide.with(mContext).asBitmap()
                                .load(mEntity.getImage())
                                .placeholder(R.drawable.ic_logo_large)
                                .error(R.drawable.ic_logo_large)
                                .apply(new RequestOptions().override(IMAGE_SIZE).centerCrop())
                                .into(mTarget);
                    }
                });
            }else{
                callback.onLoaded(null);
            }
        }

        @Override
        protected void submitGenerator(EntityBitmap entityBitmap){
            ColorGenerator.getInstance().submitColorBitmapGenerator(entityBitmap);
        }

        @Override
        public void setBgColor(int bgColor) {
            mEntity.setColor(bgColor);
            mBgColor = bgColor;
        }

        @Override
        public void setTextColor(int textColor) {
            mEntity.setTextColor(textColor);
            mTextColor = textColor;
        }

        @Override
        public void saveEntity() {
            mSaveEpisodeDetail.execute(mEntity,null);
        }
    }

    /**
     * A single shared instance keeps one slot count for both entity types.
     */
    private static class ColorGenerator {

        /**
         * At most three Palette runs are in flight; later submissions wait in mPendingList.
         */
        private static final int MAX_SUBMIT_THREAD = 3;

        private static final ColorGenerator mInstance = new ColorGenerator();

        /**
         * Number of running generations, changed only under mSubmitLock.
         */
        private int mCurrentSubmit;

        private LinkedList<EntityBitmap> mPendingList = new LinkedList<>();

        private final Object mSubmitLock = new Object();

        public static ColorGenerator getInstance(){
            return mInstance;
        }

        public void destroy(){
            mPendingList.clear();
        }

        public void submitColorBitmapGenerator(EntityBitmap entityBitmap){

            // Checking and taking a slot inside one lock means two callers can never both claim
            // the last slot. With three runs going, a fourth call is appended to the backlog and
            // returns.
            synchronized (mSubmitLock) {
                if (mCurrentSubmit >= MAX_SUBMIT_THREAD) {
                    mPendingList.addLast(entityBitmap);
                    return;
                }else{
                    mCurrentSubmit++;
                }
            }
            Bitmap bitmap = entityBitmap.getBitmap();
            // generate with a listener works asynchronously and calls back later, so the slot
            // stays taken until the listener runs.
            new Palette.Builder(bitmap).generate(palette -> {

                // A null palette skips onComplete altogether, but the slot is still freed and the
                // instance released.
                if(palette != null) {
                    // The fallback order is vibrant, then light vibrant, then muted. The title
                    // text color comes from the same swatch.
                    Palette.Swatch swatch = palette.getVibrantSwatch();
                    if (swatch == null) {
                        swatch = palette.getLightVibrantSwatch();
                    }

                    if (swatch == null) {
                        swatch = palette.getMutedSwatch();
                    }

                    if (swatch != null) {
                        int textColor = swatch.getTitleTextColor();
                        int bgColor = swatch.getRgb();
                        // Both colors are set before saveEntity, so the saved entity holds both.
                        // onComplete follows the save call.
                        entityBitmap.setBgColor(bgColor);
                        entityBitmap.setTextColor(textColor);
                        entityBitmap.saveEntity();
                        entityBitmap.onComplete(true);
                    }else{
                        entityBitmap.onComplete(false);
                    }
                }
                // Freeing the slot first lets the next pending item start before this instance
                // goes back to the recycle queue.
                finishGeneration();
                ColorGeneratorManager.getInstance().release(entityBitmap);
            });
        }

        private void finishGeneration(){
            synchronized (mSubmitLock) {
                mCurrentSubmit--;
            }

            checkAndSubmitPending();
        }

        /**
         * Takes at most one pending item per finished run. If other callers have filled the freed
         * slot meanwhile, the item is queued again at the tail.
         */
        private void checkAndSubmitPending(){
            EntityBitmap entityBitmap;
            // The pending list is written under the lock by submitColorBitmapGenerator, so it is
            // read under it too.
            synchronized (mSubmitLock) {
                entityBitmap = mPendingList.poll();
            }
            if(entityBitmap != null){
                submitColorBitmapGenerator(entityBitmap);
            }
        }
    }
}
