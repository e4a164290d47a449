package x1.Studio.Core;

import java.nio.ByteBuffer;

/**
 * Stand-in for the camera service SDK, which can't be had here: the receiver of every reply of
 * {@link OnlineService}. Replies arrive on the main looper.
 */
public interface IVideoDataCallBack {

    /** Command results: nType is the command (0 sign-in, 103 add, 105 call, 107 bell, 113 delete, 115 access password). */
    void OnCallbackFunForComData(int nType, int nResult, int nInfo, String data);

    /** Service registered (0), or a capture's result (0 written, -1 no frame). */
    void OnCallbackFunForRegionMonServer(int result);

    void OnCallbackFunForLanDate(String remoteId, String serverName, int para0, int para1, int para2, String data);

    /** One decoded frame: RGB565 pixels, width * height * 2 bytes. */
    void OnCallbackFunForDataServer(String callId, ByteBuffer buffer, int width, int height, int type, int frameType);

    void OnCallbackFunForIPRateData(String data);

    void OnCallbackFunForUnDecodeDataServer(String devid, byte[] data, int len, int codecId, int frameRate, int flag, int reserved);

    /** One camera list entry; index 0 comes last and ends the list. */
    void OnCallbackFunForGetItem(byte[] data, int index);
}
