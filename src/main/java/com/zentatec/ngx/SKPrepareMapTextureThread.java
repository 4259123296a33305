package com.zentatec.ngx;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.zentatec.ngx.util.SKLogging;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Background thread that installs the map resource zip from the assets into the maps path, then
 * reports the result on the main looper.
 */
class SKPrepareMapTextureThread extends Thread
{
    /**
     * The listener which is notified when the prepareMapTexture is finished
     */
    private SKPrepareMapTextureListener listener;

    /**
     * The map's path
     */
    private String mapsPath;

    /**
     * Archive's full name
     */
    private String zipFileName;

    /**
     * Current application context
     */
    private Context context;

    private Handler handler;

    /**
     * Instantiates a new SKPrepareMapTextureThread.
     *
     * @param context             the context
     * @param mapsPath            the path of the maps
     * @param zipFileName         the archive's full name, "SKMaps.zip" if empty
     * @param skPrepareMapTextureListener the listener notified on the main thread
     */
    public SKPrepareMapTextureThread(final Context context, final String mapsPath, final String zipFileName, final SKPrepareMapTextureListener skPrepareMapTextureListener)
    {
        this.context = context;
        this.mapsPath = mapsPath;
        // Both null and "" fall back to the default archive name.
        if (!TextUtils.isEmpty(zipFileName))
        {
            this.zipFileName = zipFileName;
        }
        else
        {
            this.zipFileName = "SKMaps.zip";
        }
        this.listener = skPrepareMapTextureListener;
        // Bound to the main looper so the listener runs on the UI thread whatever thread started
        // this one.
        handler = new Handler(Looper.getMainLooper());
    }


    @Override
    public void run()
    {
        // Runs on this worker thread; the copy and unzip may take a while.
        final boolean prepared = prepareMapTextures(mapsPath, context, zipFileName);

        if (listener != null)
        {
            handler.post(new Runnable()
            {
                @Override
                public void run()
                {
                    // Checked again because the callback runs later, on another thread.
                    if (listener != null)
                    {
                        listener.onMapTexturesPrepared(prepared);
                    }
                }
            });
        }
        else
        {
            SKLogging.writeLog("SKPrepareMapTextureThread", "No SKPrepareMapTextureListener was set !!! ", SKLogging.LOG_WARNING);
        }
    }

    /**
     * Copies the zip from the assets to the specified maps path and unzips it.
     *
     * @param mapsPath    the maps path
     * @param context     the context
     * @param zipFileName the archive's name
     *
     * @return true if the shaders and common files are present
     */
    private static boolean prepareMapTextures(final String mapsPath, final Context context, final String zipFileName)
    {
        boolean isPrepared = false;
        SKLogging.writeLog("SKPrepareMapTextureThread", " start SKPrepareMapTextureThread ", SKLogging.LOG_ERROR);
        try
        {
            String path = mapsPath;
            // A null mapsPath throws NullPointerException here; only IOException is caught, so the
            // thread dies without notifying the listener.
            if (!path.endsWith("/"))
            {
                path += "/";
            }
            final File markerFile = new File(path + ".installed.txt");
            final File shaders = new File(path + ".Shaders");
            final File common = new File(path + ".Common");

            // The copy and unzip run on the first install, or on every start while
            // updateToLatestSDKVersion is set. Otherwise the marker file skips them and only the
            // .Shaders and .Common check below decides the result.
            if (SKMaps.updateToLatestSDKVersion || !markerFile.exists())
            {
                /*
                 * Copy the zip from assets to mapsPath
                 */
                final File mapsPathFolder = new File(path);
                if (!mapsPathFolder.exists())
                {
                    mapsPathFolder.mkdirs();
                }

                // A failed copy throws, so the preparation fails without unzipping.
                copyAsset(context.getAssets(), zipFileName, path);

                SKLogging.writeLog("SKPrepareMapTextureThread", "prepareMapTexture listing assets " + context.getAssets().list(path), SKLogging.LOG_ERROR);

                /*
                 * Unzip it and mark the installation as done
                 */
                final File file = new File(path + zipFileName);
                int response = SKMaps.getInstance().unzipFile(file.getPath(), path);
                // Only a negative unzip result counts as failure. On failure the zip stays and no
                // marker is written, so the next run tries again.
                if (response >= 0)
                {
                    boolean fileDeleted = file.delete();
                    SKLogging.writeLog("SKPrepareMapTextureThread", "Deleting zip file successfull " + fileDeleted, SKLogging.LOG_ERROR);
                    // createNewFile returns false if the marker already exists, which is expected
                    // when updateToLatestSDKVersion forces a reinstall; the result is only logged.
                    final boolean createdPrepareFile = markerFile.createNewFile();
                    SKLogging.writeLog("SKPrepareMapTextureThread", "Creating prepared file successfull " + createdPrepareFile, SKLogging.LOG_ERROR);
                }
                else
                {
                    return isPrepared;
                }
            }

            // Success depends on both folders being present, even after a successful unzip.
            if (shaders.exists() && common.exists())
            {
                isPrepared = true;
            }
            else
            {
                isPrepared = false;
                Log.e("SKPrepareMapTextureThread", "Shaders or Common files not found ");
            }
        }
        catch (IOException e)
        {
            Log.e("SKPrepareMapTextureThread", "IOExceptiion in PrepareMapTexture", e);
            SKLogging.writeLog("TAG", " Failed preparing map textures ", SKLogging.LOG_ERROR);
        }
        return isPrepared;
    }

    /**
     * Writes a file from assets to a fs folder
     */
    private static void copyAsset(final AssetManager assetManager, final String filename, final String pathToSave) throws IOException
    {

        InputStream inputStream = null;
        SKLogging.writeLog("SKPrepareMapTextureThread", "Copy Asset " + filename, SKLogging.LOG_DEBUG);
        FileOutputStream outputStream = null;
        try
        {
            // The target is pathToSave + filename, so pathToSave must end in "/";
            // prepareMapTextures makes sure of that. An existing file is overwritten.
            outputStream = new FileOutputStream(new File(pathToSave + filename));
            inputStream = assetManager.open(filename);
            final byte[] buffer = new byte[4096];
            int read;
            while ((read = inputStream.read(buffer)) != -1)
            {
                outputStream.write(buffer, 0, read);
            }
        }
        catch (Exception e)
        {
            Log.e("SKPrepareMapTextureThread", "Exception " + e.getMessage() + " in copyAsset ", e);
            throw e;
        }
        finally
        {
            if (inputStream != null)
            {
                // If this close throws, the output stream below is not closed.
                inputStream.close();
            }

            if (outputStream != null)
            {
                outputStream.close();
            }
        }
    }
}
