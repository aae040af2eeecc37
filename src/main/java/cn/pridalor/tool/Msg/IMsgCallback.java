package cn.pridalor.tool.Msg;

/**
 * Handler of one named message. It runs on the sender's thread.
 */
public interface IMsgCallback {
    void callback(Object param);
}
