/*
 * Shows an update-check screen and hands off to the Unity player activity once updating is done.
 * onCreate first binds the loading label and registers two message handlers with MsgTool, then
 * starts ApkUpdateTool's version check. Messages named UPDATE_START_LOADING_TXT change the label,
 * and SET_UPDATE_FINISH_FLAG opens CustomUnityPlayerActivity and closes this screen.
 */
package cn.pridalor.platform.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import cn.pridalor.platform.ApkUpdateTool;
import cn.pridalor.platform.CustomUnityPlayerActivity;
import cn.pridalor.tool.Msg.IMsgCallback;
import cn.pridalor.tool.Msg.MsgTool;

import com.fentato.sdk.R;

public class ActivityCheckNew extends Activity {
    /**
     * Null if the layout has no view with this id; setLoadingTxt checks for that.
     */
    TextView loadingTxt;

    private void BindUIAndEvent() {
        loadingTxt  = findViewById(R.id.tv_checkNew_loading);
        MsgTool.RegHandler("UPDATE_START_LOADING_TXT", new IMsgCallback() {
            @Override
            public void callback(Object param) {
                // Any param becomes text here, so a null param shows as the word "null".
                setLoadingTxt("" + param);
            }
        });
        MsgTool.RegHandler("SET_UPDATE_FINISH_FLAG", new IMsgCallback() {
            @Override
            public void callback(Object param) {
                StartMainActivity();
            }
        });
    };
    /**
     * finish() removes this screen so Back cannot return to it, and passing 0 to
     * overridePendingTransition turns off the switch animation.
     */
    private void StartMainActivity() {
        Intent intent = new Intent(this, CustomUnityPlayerActivity.class);
        startActivity(intent);
        finish();
        overridePendingTransition(0, 0);
    };
    private void setLoadingTxt(final String txt) {
        // Views may only be changed on the UI thread, so the update is posted there whatever
        // thread sent the message.
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (loadingTxt != null) {
                    loadingTxt.setText(txt);
                }
            }
        });
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_new);
        // Handlers are registered before the update check starts, so they are in place for its
        // messages.
        BindUIAndEvent();

        ApkUpdateTool.instance().init(this);
        ApkUpdateTool.instance().checkNewVersion();
    }
}
