/*
 * Stand-in for cn.rongcloud.rtc.stream.local.RongRTCCapture (RongCloud RTC SDK, served by no public
 * registry): there is no call audio here; it keeps the speakerphone choice.
 */
package cn.rongcloud.rtc.stream.local;

public class RongRTCCapture {
    private static final RongRTCCapture instance = new RongRTCCapture();
    private boolean speakerphone;

    public static RongRTCCapture getInstance() {
        return instance;
    }

    public void setEnableSpeakerphone(boolean enable) {
        speakerphone = enable;
    }
}
