/*
 * Checks for and applies a code update for an Android client. It reads the resource server address
 * and bundled version from an asset XML and fetches a JSON version list from that server. It then
 * picks the newest eligible entry and, when that entry is newer than the locally recorded version,
 * downloads a zip, checks its MD5, unpacks it into the files directory and records the new
 * version. Progress text and completion go to other code only through MsgTool messages, and
 * SET_UPDATE_FINISH_FLAG is sent when the check is skipped or fails or a download finishes. The
 * shared instance needs init with an Activity before checkNewVersion, which builds paths on the
 * calling thread and does network work on a new thread.
 */
package cn.pridalor.platform;

import android.app.Activity;
import android.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pridalor.tool.AssetFile;
import cn.pridalor.tool.Format;
import cn.pridalor.tool.JsonTool;
import cn.pridalor.tool.MD5;
import cn.pridalor.tool.Msg.MsgTool;
import cn.pridalor.tool.ZipUtil;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.fentato.sdk.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Timer;
import java.util.TimerTask;

public class ApkUpdateTool {
    private static  String TAG = "ApkUpdateTool";
    /**
     * Eagerly created singleton; the private constructor below means instance() is the only way to
     * reach it.
     */
    private static ApkUpdateTool mInstance =new ApkUpdateTool();

    private Activity activity;

    /**
     * JSON record of the last applied update version, read by getLocalVersion and rewritten after
     * a verified unzip.
     */
    private String localVersionPath; //dll版本文件路径

    /**
     * Target directory the downloaded zip is unpacked into; delLocalDllFile also deletes files
     * relative to it.
     */
    private String localDllPath;
    private String localTempDllPath;//临时下载缓存目录
    String downloadUrl ;
    String checkMd5Url ;
    /**
     * Version string bundled in the asset XML, filled by ReadResAddressVersion and used as the
     * fallback local version and as the apk version for comparison.
     */
    private String apkVersionStr;
    private ApkUpdateTool(){
    }
    /**
     * Scans the asset text with plain indexOf instead of an XML parser, so the tags must match
     * these literal strings exactly; if the asset is missing, the default server URL is returned
     * and apkVersionStr stays unset.
     */
    private String ReadResAddressVersion(){
        String serverUrl = "http://res.example/ANDROID/";
        InputStream ins = AssetFile.readFile(activity,"ClientRes/Android/xml/localVersion.xml");
        if(ins == null)return serverUrl;
        String result=null;
        try {
            StringBuilder Result=new StringBuilder();
            byte[] buffer=new byte[1024];
            int count=0;
            while((count=ins.read(buffer))>0)
            {
                Result.append(new String(buffer,0,count));
            }
            ins.close();
            result = Result.toString();
        }catch (Exception e){
            Log.e(TAG,"ReadResAddressVersion "+e.toString());
        }
        // If reading failed, result is null and indexOf throws; the catch then keeps the default
        // URL, and the same happens when an opening tag has no closing tag.
        try {
            String findstr = "<String name=\"resServer\">";
            int loc1 = result.indexOf(findstr);
            int loc2 = result.indexOf("</String>",loc1);
            if(loc1!=-1){
                serverUrl = result.substring(loc1+findstr.length(), loc2);
            }

            findstr = "<String name=\"localVersion\">";
            loc1 = result.indexOf(findstr);
            loc2 = result.indexOf("</String>",loc1);
            if(loc1!=-1){
                apkVersionStr = result.substring(loc1+findstr.length(), loc2);
            }
        }catch (Exception e){
            Log.e(TAG,"ReadResAddressVersion Err:"+e.toString());

        }
        Log.d(TAG,"ReadResAddressVersion:"+serverUrl);
        return serverUrl;
    }
    // 显示更新提示框
    private void showDialog(VersionData localData, final VersionData versionData, final String url) {
        View view = View.inflate(activity,R.layout.update_dialog,null);//生成对话框的view

        AlertDialog.Builder builder = new AlertDialog.Builder(activity).setView(view);
    }

    /**
     * Overlays the update prompt on the activity's content from the UI thread, since this is
     * reached from the background check thread's context.
     */
    private void showdialogView( final VersionData localData, final VersionData versionData, final String url) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final View view=View.inflate(activity,R.layout.update_dialog,null);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                activity.addContentView(view, new ViewGroup.LayoutParams(params));
                final Button buttonBack = view.findViewById(R.id.button_back);//取消
                final Button buttonSure = view.findViewById(R.id.button_sure);//更新
                TextView messageView = view.findViewById(R.id.tv_checkNew_loading_new);
                // toDBC turns full-width characters in the formatted message into their half-width
                // forms before display.
                messageView.setText(toDBC(String.format("检测到最新版本 %s, 当前版本%s,总共需要下载%s,是否更新？",versionData.version,localData.version,Format.sizeBytesToStr(versionData.size))));
                buttonBack.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.d("login","click_______________________________button_back");
                        // Declining the update ends the activity and then the whole process.
                        activity.finish();
                        System.exit(0);
                    }
                });
                buttonSure.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.d("login","click_______________________________button_sure");
                        // Starts the download first, then detaches the overlay from whatever
                        // parent addContentView gave it.
                        downloadFile(url,localTempDllPath,versionData);
                        ((ViewGroup)view.getParent()).removeView(view);
                    }
                });
            }
        });
    }

    public static ApkUpdateTool instance() {
        return mInstance;
    }

    // 下载更新包
    private void downloadFile(String url, final String savefilePath, final VersionData newVersion) {
        Log.d(TAG,"downloadFile:"+url+"  "+newVersion);
       if(newVersion == null){
            Log.e(TAG,"downloadFile versionData == null");
           return;
       }
        // Any leftover partial or old zip is removed so the download starts from an empty target.
        final File savefile = new File(savefilePath);
        if (savefile.exists()) {
            savefile.delete();
        }
        FileDownloader.disableAvoidDropFrame();
        // setPath with false treats savefilePath as the file itself rather than a directory, and
        // failed attempts are retried up to three times.
        FileDownloader.getImpl().create(url)
                .setPath(savefilePath,false)
                .setAutoRetryTimes(3)

                .setListener(new FileDownloadListener(){
                    protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                    }

                    protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        // The percentage uses float math: 512 of 2048 bytes gives 25; a totalBytes
                        // of 0 yields infinity or NaN rather than an exception.
                        String msg = "更新下载中 "+Format.sizeBytesToStr(soFarBytes)
                                +"/"+Format.sizeBytesToStr(totalBytes)
                                +"   "+Format.floatToStr(soFarBytes*100f/totalBytes)+"%";

                        MsgTool.SendMsg("UPDATE_START_LOADING_TXT",msg);
                    }

                    protected void completed(BaseDownloadTask task) {

                        MsgTool.SendMsg("UPDATE_START_LOADING_TXT","更新下载完毕，资源解压中···");

                        File cacheFile = new File(savefilePath);
                        String downMd5 = MD5.getFile(cacheFile);
                        // The expected hash is lowercased before comparing, so the server may send
                        // it in either case.
                        if(newVersion.md5.toLowerCase().equals(downMd5)){
                            Log.d(TAG,"Doload Success:Check down file md5 Success");
                            try{
                                // Only after the hash matches are the files unpacked and the
                                // version record rewritten, so a failed unzip leaves the old
                                // record and the next check offers the update again.
                                ZipUtil.UnZipFolder(savefilePath,localDllPath);
                                saveStrToFile(localVersionPath,newVersion.toString());
                                cacheFile.delete();
                                Log.d(TAG,"Copy Update Success");
                                MsgTool.SendMsg("SET_UPDATE_FINISH_FLAG");
                            }catch (Exception ex){
                                Log.d(TAG,"Zip Or Del Err "+ex);
                                skipUpdate();
                            }
                        }else {
                            // On a hash mismatch nothing is unpacked and the version record is
                            // left unchanged, but startup still continues through the finish flag.
                            MsgTool.SendMsg("UPDATE_START_LOADING_TXT","更新下载完毕，资源解压中···");
                            MsgTool.SendMsg("SET_UPDATE_FINISH_FLAG");
                            Log.e(TAG,"File md5 not Match down:"+downMd5+"  latest:"+newVersion.toString());
                        }
                    }

                    protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        Log.d(TAG, "downloadFile paused");
                    }

                    protected void error(BaseDownloadTask task, Throwable e) {
                        MsgTool.SendMsg("UPDATE_START_LOADING_TXT","更新下载失败，请检查网络");
                        skipUpdate();
                        Log.d(TAG,"downloadFile error"+e.toString());
                    }

                    protected void warn(BaseDownloadTask task) {
                        Log.d(TAG, "downloadFilewarn");
                    }
                }).start();

    }

    /**
     * Reads the whole record file sized by available() and parses it as JSON; if the file is
     * absent or parses to null, a record holding apkVersionStr is created and saved, so initPath
     * must have run first; on an exception the method can return null.
     */
    private VersionData getLocalVersion(String path) {
        VersionData localv = null;
        try {
            File file = new File(path);
            if (file.exists()) {
                FileInputStream fin = new FileInputStream(file);
                int length = fin.available();
                byte[] buffer = new byte[length];
                fin.read(buffer);
                String data = new String(buffer);
                fin.close();
                localv = (VersionData) JsonTool.toObj(data, VersionData.class);
            }
            if (localv == null) {
                localv = new VersionData();
                localv.version = apkVersionStr;
                saveStrToFile(path, JsonTool.toStr(localv));
            }
        }catch (Exception e){
            Log.e("getLocalVersion",e.toString());
        }
        return localv;
    }

    // 获取服务器最新版本信息
    private VersionData getNewVersion(VersionData[] versionList,boolean testClient){
        VersionData newVersion = null;
        if(versionList!=null){
            Arrays.sort(versionList, new Comparator<VersionData>() {
                @Override
                public int compare(VersionData o1, VersionData o2) {
                    if(o1 == null && o2 !=null)return 1; else if(o1 !=null && o2 == null)return -1;
                    else if(o1!=null && o2 !=null)return -(o1.getVersion()-o2.getVersion());
                    else return 0;
                }
            });
            for(int i = 0; i <versionList.length; ++i){
                if(versionList[i]!=null && (testClient && versionList[i].type == 2  || versionList[i].type == 1)){
                    newVersion =  versionList[i];
                    break;
                }
            }

        }

        Log.d(TAG,"getNewVersion:"+newVersion);
        return newVersion;
    }

    /**
     * Overwrites the file with the string's bytes in the platform default charset, creating parent
     * directories first; null arguments are ignored and I/O errors are only logged.
     */
    private void saveStrToFile(String filePath,String content){
        if(filePath==null || content==null)return;
        File ff = new File(filePath);
        try {
            File parentPath =  ff.getParentFile();
            if(!parentPath.exists()){
                parentPath.mkdirs();
            }
            if(!ff.exists()){
                ff.createNewFile();
            }
            //覆盖写入
            FileOutputStream out = new FileOutputStream(ff);
            out.write(content.getBytes());
            out.close();
        }catch (Exception e){
            Log.e(TAG,"saveFile"+e.toString());
        }
    }

    private void initPath() {
        String serverAddress = ReadResAddressVersion();
        // The current-time query parameter makes each check URL unique, so cached copies of the
        // version list are not reused.
        checkMd5Url = serverAddress+"code_update/latest_version.txt"+"?t="+System.currentTimeMillis();
        downloadUrl= serverAddress+"code_update/";

        localVersionPath = activity.getFilesDir().toString()+"/ClientRes/dllLocalVersion.dat"; //dll版本文件路径

        localTempDllPath = activity.getCacheDir().toString()+"/update.zip";//临时下载缓存目录
        localDllPath = activity.getFilesDir().toString()+"/ClientRes/";
    }



    /**
     * Reads the stream to its end and closes it; returns null if reading fails.
     */
    String streamToString(InputStream in){
        try{
            ByteArrayOutputStream outS = new ByteArrayOutputStream();
            int len=0;
            byte[] buffer=new byte[1024];
            while ((len=in.read(buffer))!=-1){
                outS.write(buffer,0,len);
            }
            outS.close();
            in.close();
            byte[] s=outS.toByteArray();
            return new String(s);
        }catch (Exception e){
            Log.e(TAG,e.toString());
        }
        return null;
    }

    /**
     * Removes the two named binaries from the unpack directory, which depends on initPath having
     * set localDllPath.
     */
    public void delLocalDllFile() {
        String[] dlls = { "Game.bin","Assembly-CSharp.bin"};
        for (String dll : dlls) {
            File file = new File(localDllPath + dll);
            if (file.exists() && file.isFile()) {
                file.delete();
            }
        }
    }

    /**
     * Lets startup go on right away, then after 3000 ms on a timer thread replaces the loading
     * text.
     */
    private void skipUpdate(){
        MsgTool.SendMsg("SET_UPDATE_FINISH_FLAG");
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                MsgTool.SendMsg("UPDATE_START_LOADING_TXT","解压资源中，不消耗流量···");
            }
        },3000);
    }

    /**
     * A test client is marked only by the presence of testVersion.txt in the external cache
     * directory.
     */
    private boolean isTestClient(){
        if(activity == null){
            return false;
        }
        try{
            File file = new File(activity.getExternalCacheDir()+ File.separator+"testVersion.txt");
            return file.exists();
        }catch (Exception e){}
        return false;
    }


      /**
       * Maps full-width Unicode forms to ASCII: the ideographic space becomes a normal space, and
       * characters in the full-width block shift down by 65248, so 'Ａ' (65313) becomes 'A' (65).
       */
      private String toDBC(String input) {
        char[] c = input.toCharArray();
        for (int i = 0; i < c.length; i++) {
            if (c[i] == 12288) {
                c[i] = (char) 32;
                continue;
            }
            if (c[i] > 65280 && c[i] < 65375)
                c[i] = (char) (c[i] - 65248);
        }
       return new String(c);
    }

    /**
     * A null argument is ignored, keeping any Activity set earlier.
     */
    public void init(Activity ctx){
        if(ctx == null)return;
        activity = ctx;
    }


    public void checkNewVersion(){
        MsgTool.SendMsg("UPDATE_START_LOADING_TXT","检查更新中···");
        initPath();
        // Loaded on the caller's thread before the network thread starts, so the worker sees a
        // fixed local record.
        final VersionData localVersionData = getLocalVersion(localVersionPath);
        Log.d(TAG,"localVersion:"+localVersionData);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    URL url = new URL(checkMd5Url);
                    HttpURLConnection urlCon =(HttpURLConnection) url.openConnection();
                    urlCon.setReadTimeout(5000);
                    urlCon.setUseCaches(true);
                    urlCon.setRequestMethod("GET");
                    urlCon.setRequestProperty("Content-Type", "application/json");
                    urlCon.addRequestProperty("Connection","Keep-Alive");
                    urlCon.connect();
                    Log.e(TAG,"urlCon.connect()");
                    if(200==urlCon.getResponseCode()){

                        Log.e(TAG,"urlCon.getResponseCode()==200 sucess");
                        InputStream is = urlCon.getInputStream();
                        String jsonStr = streamToString(is);
                        VersionList versionList = (VersionList) JsonTool.toObj(jsonStr,VersionList.class);
                        VersionData[] array = null;
                        if(versionList!=null)array = versionList.datas ;
                        VersionData newVersion = getNewVersion(array,isTestClient());

                        if(newVersion!=null && localVersionData!=null) {
                            int server = newVersion.getVersion();
                            int local = localVersionData.getVersion();
                            int apk = VersionData.getVersionFromStr(apkVersionStr);
                            Log.e(TAG,"serverCode___"+server+",localCode____"+local+",apkCode___"+apk);
                            // A newer bundled version makes the downloaded binaries obsolete: with
                            // apk 12, local 10 and server 11, the binaries are deleted, local
                            // becomes 12, and 11 is not greater, so no download follows.
                            if(apk >  local) {
                                delLocalDllFile();
                                Log.d(TAG, "del local old version dll apk:" + apk + "  local:" + local);
                                local = apk;
                            }

                            if(server > local){
                                MsgTool.SendMsg("UPDATE_START_LOADING_TXT","准备下载更新");
                                String fileUrl = downloadUrl + newVersion.fileName;
                                downloadFile(fileUrl,localTempDllPath,newVersion);
                            }
                            else {
                                MsgTool.SendMsg("SET_UPDATE_FINISH_FLAG");
                                Log.d(TAG,"Skip Update server:"+server+"  local："+local);
                            }
                        }
                        else   //无可用版本数据
                        {
                            // Reached when the body did not parse into a usable entry or no local
                            // record exists; startup proceeds without updating.
                            Log.e(TAG,"Json Parse Error:"+jsonStr);
                            skipUpdate();
                        }
                        urlCon.disconnect();
                    }else{
                        Log.e(TAG,"Resp Code Err"+urlCon.getResponseCode());
                        // Even when the server check fails, binaries older than the bundled
                        // version are still removed.
                        int local = localVersionData.getVersion();
                        int apk = VersionData.getVersionFromStr(apkVersionStr);
                        if(apk >  local) {
                            delLocalDllFile();
                            Log.d(TAG, "del local old version dll apk:" + apk + "  local:" + local);
                        }
                        skipUpdate();
                        urlCon.disconnect();
                    }
                } catch (IOException e) {
                    Log.e(TAG,"url error");
                    skipUpdate();
                }

            }
        }).start();
    }
}
