// Stand-in for the vendor's native smart-connection sender (a JNI library), which broadcasts
// Wi-Fi credentials to a camera being set up. It sends nothing: it holds what it was told to
// send from StartSmartConnection until StopSmartConnection, so a run can read it.
package mediatek.android.IoTManager;

/**
 * Smart-connection sender: Init, then Start with the network's credentials, then Stop.
 */
public class IoTManagerNative {
    private boolean sending = false;
    private String ssid;
    private String password;
    private String target;
    private byte authMode;

    public int InitSmartConnection() {
        return 0;
    }

    public int StartSmartConnection(String ssid, String password, String target, byte authMode) {
        this.ssid = ssid;
        this.password = password;
        this.target = target;
        this.authMode = authMode;
        sending = true;
        return 0;
    }

    public int StopSmartConnection() {
        sending = false;
        return 0;
    }

    public boolean isSending() {
        return sending;
    }

    public String getSsid() {
        return ssid;
    }

    public String getPassword() {
        return password;
    }

    public String getTarget() {
        return target;
    }

    public byte getAuthMode() {
        return authMode;
    }
}
