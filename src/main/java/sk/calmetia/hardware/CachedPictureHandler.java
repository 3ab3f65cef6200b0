/*
 * Takes a camera JPEG, rotates and center-crops it with Glide and writes it to a cache file, then
 * derives a small JPEG copy that is kept as bytes and written to the jpg file. onPictureTaken
 * drives the flow. The Glide write finishes asynchronously through FileTarget, which sets done or
 * failed and records the original dimensions. prepareScaledByteArray and saveOfflineFile poll
 * those flags before reading the cache file. context, cacheFile and displayRotation must be set
 * through generateFile and getDisplayRotation before a picture arrives, and finish deletes the
 * cache file afterwards.
 */
package sk.calmetia.hardware;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Point;
import android.hardware.Camera;
import android.util.Log;
import android.view.Surface;
import android.view.WindowManager;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.Date;
import java.util.concurrent.ExecutionException;

public class CachedPictureHandler implements Camera.PictureCallback, Serializable {

    /**
     * Longest side, in pixels, of the thumbnail written by saveScaledFile and returned by
     * getScaledByteArray.
     */
    public static final int scaledSizeOfLongestSide = 160;

    public static final String TAG = CachedPictureHandler.class.getSimpleName();
    private File cacheFile;
    /**
     * Transient fields are not serialized, so after deserialization context, displayRotation and
     * the dimensions are unset until restored; cacheFile, jpg, done and failed are kept.
     */
    transient Context context;
    private transient int displayRotation;
    /**
     * Static, so one value set through setPhotoRotation is shared by every handler;
     * getRotationAngle uses separate tables for 1 and 2 and its default table for any other value.
     */
    static transient int photoRotation;
    /**
     * Weak, so the scaled bytes can be reclaimed under memory pressure; getScaledByteArray then
     * decodes them again from cacheFile.
     */
    private transient WeakReference<byte[]> scaledImageWeakRef;
    /**
     * Target of the thumbnail; it must be set through setJpg before saveOfflineFile reaches
     * saveScaledFile.
     */
    private File jpg;
    private boolean done = false;
    /**
     * Set when writing the cache file fails, so the steps polling done stop waiting.
     */
    private boolean failed = false;

    /**
     * Dimensions of the rotated full image, recorded by the FileTarget that writes cacheFile; they
     * are 0 until then, and getScaleSize and getWithHeight take their aspect ratio from them.
     */
    private transient int originalWidth = 0;
    private transient int originalHeight = 0;

    void generateFile() {
        // The name is the current epoch milliseconds plus .jpg in the app cache directory; the
        // file itself is written later by FileTarget.
        cacheFile = new File(context.getCacheDir(), Long.toString(new Date().getTime()) + ".jpg");
    }

    void getDisplayRotation() {
        // Read once and stored, so getRotationAngle does not see a later turn of the device until
        // this runs again.
        displayRotation = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation();

    }

    /**
     * Fits the cached image into a box whose longest side is size, keeping the recorded aspect
     * ratio, and makes no Glide disk-cache copy of the file.
     */
    public void loadImageToView(ImageView view, int size) {
        Point point = getScaleSize(size);
        Glide.with(context).load(cacheFile).override(point.x, point.y).diskCacheStrategy(DiskCacheStrategy.NONE).into(view);
    }

    public void loadImageToView(ImageView view, int targetWidth, int targetHeight) {
        Glide.with(context).load(cacheFile).override(targetWidth, targetHeight).diskCacheStrategy(DiskCacheStrategy.NONE).crossFade().into(view);
    }

    public static void setPhotoRotation(int newPhotoRotation) {
        photoRotation = newPhotoRotation;
    }

    @Override
    public void onPictureTaken(byte[] bytes, Camera camera) {
        // The camera stops its preview after a capture, so the preview is restarted before the
        // bytes are processed.
        camera.startPreview();


        // FileTarget with loadOriginalSize true writes cacheFile and records originalWidth and
        // originalHeight once Glide delivers the rotated bitmap.
        Glide.with(context).load(bytes).asBitmap().centerCrop().transform(new RotateTransformation(context, getRotationAngle())).diskCacheStrategy(DiskCacheStrategy.NONE).into(new FileTarget(cacheFile.getAbsolutePath(), true));
        // Both following steps poll done or failed before they touch cacheFile.
        prepareScaledByteArray();
        saveOfflineFile();

    }

    void saveOfflineFile() {
        // Polls every 200 ms with no timeout; done is set only after a successful write, failed
        // after a failed one.
        while(!done && !failed) {
            try {Thread.sleep(200);} catch (InterruptedException e) {e.printStackTrace();}
        }
        // This also runs after a failed write; saveScaledFile then writes only if the cache file
        // exists.
        saveScaledFile(jpg);
    }

    public void saveScaledFile(File file) {
        if (cacheFile.exists()) {

            Log.v(TAG, "Cache file exists, writing offline file to data");

            // For example, a 1200x800 original gives a 160x106 box.
            Point point = getScaleSize(scaledSizeOfLongestSide);


            // loadOriginalSize false keeps the thumbnail's size from overwriting the dimensions
            // recorded for cacheFile.
            Glide.with(context).load(cacheFile).asBitmap().override(point.x, point.y).centerCrop().diskCacheStrategy(DiskCacheStrategy.NONE).into(new FileTarget(file.getAbsolutePath(), false));
        } else {
            Log.v(TAG, "Cache file doesnt exists.");
        }


    }

    public void removeOfflineFile() {

        // Nothing happens when no jpg was set or it was never written; otherwise it waits 500 ms
        // and deletes it, ignoring interruption and the delete result.
        if (jpg != null && jpg.exists()) {
            try {Thread.sleep(500);} catch(InterruptedException e) {}
            jpg.delete();
        }
    }

    protected void prepareScaledByteArray() {

        while(!done && !failed) {
            try {Thread.sleep(200);} catch (InterruptedException e) {e.printStackTrace();}
        }


        // After a failed write the file may be missing, and scaledImageWeakRef is then left
        // unchanged.
        if (cacheFile.exists()) {
            byte[] scaledArray = getScaledByteArray();
            if (scaledArray != null) {
                scaledImageWeakRef = new WeakReference<byte[]>(scaledArray);
            }
        }
    }

    /**
     * The short side is truncated: with maxSize 160, 1200x800 gives ratio 1.5 and 160x106, and
     * 800x1200 gives 106x160. A square image takes the else branch and gets maxSize on both sides.
     */
    private Point getScaleSize(int maxSize) {
        Point point = new Point();
        float ratio = ((float)originalWidth)/originalHeight;

        if (originalWidth > originalHeight) {
            point.x = maxSize; point.y = (int)(maxSize / ratio);
        } else {
            point.y = maxSize; point.x = (int) (maxSize * ratio);
        }

        return point;
    }

    public byte[] getScaledByteArray() {
        // On a miss, cacheFile is decoded again but the result is not stored back into the weak
        // reference; null comes back when the file is gone or decoding fails.
        if (scaledImageWeakRef != null && scaledImageWeakRef.get() != null) {
            return scaledImageWeakRef.get();
        } else if (cacheFile.exists()){

            Point point = getScaleSize(scaledSizeOfLongestSide);

            Bitmap bitmap = null;



            try {
                // get() blocks the calling thread until Glide delivers the bitmap; interruption or
                // a failed load leaves bitmap null.
                bitmap = Glide.with(context).load(cacheFile).asBitmap().diskCacheStrategy(DiskCacheStrategy.NONE).into(point.x, point.y).get();
            } catch (InterruptedException e) {
                e.printStackTrace();
            } catch (ExecutionException e) {
                e.printStackTrace();
            }
            if (bitmap != null) {
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 70, bos);
                return bos.toByteArray();
            }

        }
        return null;
    }

    public boolean isDone() {
        return done;
    }

    /**
     * Waits 3 s on the calling thread before deleting; after that, loads from cacheFile find
     * nothing, and only an array still held by the weak reference can be returned.
     */
    public void finish() {
        if (cacheFile != null && cacheFile.exists()) {
            try {
                Thread.sleep(3000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            cacheFile.delete();
        }
    }

    public boolean originalImageExists() {
        return (cacheFile != null && cacheFile.exists());
    }

    public File getJpg() {
        return jpg;
    }

    public void setJpg(File jpg) {
        this.jpg = jpg;
    }

    /**
     * The width comes from the recorded ratio, so 1200x800 at height 100 asks for 150x100. The
     * call blocks until loaded and returns null when the file is missing or the load fails.
     */
    public Bitmap getWithHeight(int height) {
        if (cacheFile.exists()) {
            float scale = ((float)originalWidth)/originalHeight;
            int scaledWidth = (int)(height * scale);
            try {
                return Glide.with(context).load(cacheFile).asBitmap().centerCrop().into(scaledWidth, height).get();
            } catch (InterruptedException e) {
                e.printStackTrace();
            } catch (ExecutionException e) {
                e.printStackTrace();
            }

        }

        return null;
    }

    /**
     * Rotates the whole bitmap by a fixed angle and ignores outWidth and outHeight, so a 90 or -90
     * degree turn swaps width and height.
     */
    class RotateTransformation extends BitmapTransformation {
        private float rotateRotationAngle = 0f;

        public RotateTransformation(Context context, float rotateRotationAngle) {
            super( context );

            this.rotateRotationAngle = rotateRotationAngle;
        }

        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap toTransform,
                                   int outWidth, int outHeight) {

            Matrix matrix = new Matrix();

            matrix.postRotate(rotateRotationAngle);

            // The filter flag smooths the rotated pixels, and no bitmap from the pool is reused.
            return Bitmap.createBitmap(toTransform, 0, 0, toTransform.getWidth(),
                    toTransform.getHeight(), matrix, true);
        }

        @Override
        public String getId() {
            // Glide keys cached results by this id, so different angles do not share a cached
            // bitmap.
            return "rotate" + rotateRotationAngle;
        }
    }

    /**
     * f starts at 180 and keeps that value where a case leaves it alone: display 270 under
     * photoRotation 1 or the default table, and display 180 under photoRotation 2. For example,
     * photoRotation 1 with ROTATION_0 yields 90 degrees, and an unknown display rotation yields 0.
     */
    private float getRotationAngle() {

        float f = 180f;

        switch (photoRotation) {
            case 1:
                switch (displayRotation) {
                    case Surface.ROTATION_0:
                        Log.v(TAG, "rotacia 0");
                        f = 90f;
                        break;

                    case Surface.ROTATION_90:
                        Log.v(TAG, "rotacia 90");
                        f = 0f;
                        break;

                    case Surface.ROTATION_180:
                        Log.v(TAG, "rotacia 180");
                        f = -90f;
                        break;

                    case Surface.ROTATION_270:
                        Log.v(TAG, "rotacia 270");
                        break;

                    default:
                        f = 0f;
                        break;
                }
                break;

            case 2:
                switch (displayRotation) {
                    case Surface.ROTATION_0:
                        Log.v(TAG, "rotacia 0");
                        f = 0f;
                        break;

                    case Surface.ROTATION_90:
                        Log.v(TAG, "rotacia 90");
                        f = 90f;
                        break;

                    case Surface.ROTATION_180:
                        Log.v(TAG, "rotacia 180");
                        break;

                    case Surface.ROTATION_270:
                        Log.v(TAG, "rotacia 270");
                        f = -90f;
                        break;

                    default:
                        f = 0f;
                        break;
                }
                break;

            default:
                switch (displayRotation) {
                    case Surface.ROTATION_0:
                        Log.v(TAG, "rotacia 0");
                        f = -90f;
                        break;

                    case Surface.ROTATION_90:
                        Log.v(TAG, "rotacia 90");
                        f = 0f;
                        break;

                    case Surface.ROTATION_180:
                        Log.v(TAG, "rotacia 180");
                        f = 90f;
                        break;

                    case Surface.ROTATION_270:
                        Log.v(TAG, "rotacia 270");
                        break;

                    default:
                        f = 0f;
                        break;
                }
                break;
        }

        Log.v(TAG, "f value: " + f);
        return f;

    }

    /**
     * Compresses the delivered bitmap as JPEG at quality 70 into fileName and reports the outcome
     * through the outer handler's flags.
     */
    class FileTarget extends SimpleTarget<Bitmap> {

        Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
        int quality = 70;
        String fileName;
        /**
         * True only for the write of the full image, so only that write records originalWidth and
         * originalHeight.
         */
        boolean originalSize = true;

        public FileTarget(String fileName, boolean loadOriginalSize) {
            super();
            this.fileName = fileName;
            this.originalSize = loadOriginalSize;
        }



        @Override
        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
            try {
                FileOutputStream out = new FileOutputStream(fileName);
                resource.compress(format, quality, out);
                out.flush();
                out.close();

                onFileSaved();

                if (originalSize) {
                    originalWidth = resource.getWidth();
                    originalHeight = resource.getHeight();
                }

                Log.v(TAG, String.format("Originalny obrazok je ulozeny %d x %d", resource.getWidth(), resource.getHeight()));



            } catch (IOException e) {
                e.printStackTrace();
                // On failure done stays false and failed ends the polling.
                onSaveException(e);
            }

        }

        /**
         * These flags belong to the outer handler, so every FileTarget it creates sets the same
         * done or failed, including the thumbnail target.
         */
        public void onFileSaved() {
            done = true;
        }
        public void onSaveException(Exception ex) {
            failed = true;
        }
    }
}
