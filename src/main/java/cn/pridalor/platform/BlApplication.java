/*
 * Initializes the FileDownloader library with the application context after the SDK application is
 * created.
 */
package cn.pridalor.platform;

import com.liulishuo.filedownloader.FileDownloader;
import com.quicksdk.QuickSdkApplication;

public class BlApplication  extends QuickSdkApplication {
    @Override
    public void onCreate() {
        super.onCreate();
        FileDownloader.setup(this);
    }
}
