/*
 * Wraps a native video decoder behind an integer handle. init asks the native side to create a
 * decoder and keeps its handle; frameWidth, frameHeight and decode pass that handle on, and
 * destroy releases it and resets the handle. The native libraries load once, in this order, when
 * the class is first initialized, so they are present before any native method runs.
 */
package Studio.Braretro.XLinkService;

public class CDK {

    public static final int DecoderTypeH264 = 0x01;
    public static final int DecoderTypeMPEG4 = 0x02;
    public static final int DecoderTypeMJPEG = 0x03;
    /**
     * -1 marks no decoder: it is the start value, the value after a failed create and the value
     * after destroy.
     */
    private int _handle = -1;

    /**
     * Returns -1 when the native create call returns -1, and 0 for any other handle; the returned
     * handle is stored in either case.
     */
    public int init(int nVideoFormatType, int nWidth, int nHeight) {
        _handle = CreateVideoDecoder(nVideoFormatType, nWidth, nHeight);
        if (-1 == _handle) {
            return -1;
        }
        return 0;
    }

    public int frameHeight() {
        return GetVideoHeight(_handle);
    }

    public int frameWidth() {
        return GetVideoWidth(_handle);
    }

    public int decode(byte[] inData, int len, byte[] outBuffer) {
        return VideoDecode(_handle, inData, len, outBuffer);
    }

    public void destroy() {
        DestoryVideoDecode(_handle);
        _handle = -1;
    }

    static {
        System.loadLibrary("avutil-52");
        System.loadLibrary("swscale-2");
        System.loadLibrary("avcodec-55");
        System.loadLibrary("avformat-55");
        System.loadLibrary("xffcode");
    }

    public native int VideoDecode(int handle, byte[] inData, int len, byte[] out_buf);

    public native int GetVideoHeight(int handle);

    public native int GetVideoWidth(int handle);

    public native int DestoryVideoDecode(int handle);

    public native int CreateVideoDecoder(int nVideoFormatType, int nWidth, int nHeight);

    public native int XMSGEncode(byte[] in, int insize, byte[] out);

    public native int XMSGDecode(byte[] in, int insize, byte[] out);

    public native int G711XEncode(byte[] in, int in_size, byte[] out, int format_type);

    public native int G711XDecode(int handle, byte[] out, int format_type);
}
