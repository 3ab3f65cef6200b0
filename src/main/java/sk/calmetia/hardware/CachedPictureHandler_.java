/*
 * Builds CachedPictureHandler instances that get their context, a new cache file name and the
 * current display rotation at construction. The overrides move work off the caller: each
 * background task passes any throwable to the thread's default uncaught-exception handler.
 */
package sk.calmetia.hardware;

import android.content.Context;

import java.io.File;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;

/**
 * Created through getInstance_. saveScaledFile runs on the UI thread, while the methods that poll
 * or sleep run on a background executor, so callers are not blocked.
 */
public final class CachedPictureHandler_
    extends CachedPictureHandler
{

    private Context context_;

    private CachedPictureHandler_(Context context) {
        context_ = context;
        init_();
    }

    /**
     * Each call creates a new handler; no instance is shared.
     */
    public static CachedPictureHandler_ getInstance_(Context context) {
        return new CachedPictureHandler_(context);
    }

    /**
     * The context must be copied into the inherited field first, because generateFile and
     * getDisplayRotation both read it.
     */
    private void init_() {
        context = ((Context) context_);
        generateFile();
        getDisplayRotation();
    }

    /**
     * Besides replacing the context, rebinding creates a new cache file name and reads the display
     * rotation again, so a file written before the rebind is no longer referenced by cacheFile.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }

    @Override
    public void saveScaledFile(final File file) {
        // Posted with no delay, so the base method starts its Glide load from the UI thread even
        // when the background saveOfflineFile task calls it.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                CachedPictureHandler_.super.saveScaledFile(file);
            }
        }, 0L);
    }

    @Override
    void saveOfflineFile() {
        // Returns at once; the base method's polling happens on the executor thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    CachedPictureHandler_.super.saveOfflineFile();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    @Override
    public void removeOfflineFile() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    CachedPictureHandler_.super.removeOfflineFile();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    @Override
    protected void prepareScaledByteArray() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    CachedPictureHandler_.super.prepareScaledByteArray();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    @Override
    public void finish() {
        // The 3 s wait in the base finish happens off the caller's thread, so finish returns
        // before the cache file is deleted.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    CachedPictureHandler_.super.finish();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

}
