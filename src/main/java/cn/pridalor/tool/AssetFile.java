/*
 * Reads single files from the app's assets and copies asset trees onto disk. readFile hands back
 * an open stream that the caller must close. CopyAssetsPath recurses over folders and streams
 * plain files in 8 KB chunks. Both methods log I/O errors instead of throwing them.
 */
package cn.pridalor.tool;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class AssetFile {
    private static final String TAG = "AssetFile";

    /**
     * The asset's stream, or null where there is none.
     */
    public static InputStream readFile(Context context, String path) {
        try {
            return context.getAssets().open(path);
        } catch (IOException e) {
            Log.e(TAG, "readFile " + path + " " + e);
            return null;
        }
    }

    /**
     * Copies an assets folder, with what it holds, or one asset file to desPath.
     */
    public static void CopyAssetsPath(Context context, String assetsPath, String desPath) {
        AssetManager assets = context.getAssets();
        try {
            String[] names = assets.list(assetsPath);
            // A non-empty listing marks a folder: for "data" holding a.txt and b, the method
            // recurses into "data/a.txt" and "data/b", mirroring the names under desPath.
            if (names != null && names.length > 0) {
                new File(desPath).mkdirs();
                for (String name : names) {
                    CopyAssetsPath(context, assetsPath + "/" + name, desPath + "/" + name);
                }
                return;
            }
            InputStream in = assets.open(assetsPath);
            File out = new File(desPath);
            // Parent folders are created so that copying a single file works even when desPath's
            // folder does not exist yet.
            out.getParentFile().mkdirs();
            FileOutputStream fos = new FileOutputStream(out);
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                fos.write(buffer, 0, count);
            }
            fos.close();
            in.close();
        } catch (IOException e) {
            // The error ends only this call, so a parent call's loop goes on with the sibling
            // entries.
            Log.e(TAG, "CopyAssetsPath " + assetsPath + " " + e);
        }
    }
}
