/*
 * Stands for libxffcode, the camera SDK's native decoder library behind
 * Studio.Braretro.XLinkService.CDK. It hands the work to Debian's FFmpeg:
 * libavcodec decodes H.264, MPEG-4 or MJPEG, libswscale turns each picture
 * into RGB565 (little endian, as Android's RGB_565 bitmaps hold it).
 * Only the five natives that CDK's callers use are here.
 */
#include <jni.h>
#include <string.h>
#include <libavcodec/avcodec.h>
#include <libswscale/swscale.h>

#define MAX_DECODERS 16

typedef struct {
	AVCodecContext *ctx;	/* NULL: slot free */
	AVPacket *pkt;
	AVFrame *frame;
	struct SwsContext *sws;
	int width;		/* size of the last decoded picture */
	int height;
} Decoder;

static Decoder decoders[MAX_DECODERS];

/* the slot of a handle, NULL for a bad handle (-1 too) */
static Decoder *get_decoder(jint handle)
{
	if (handle < 0 || handle >= MAX_DECODERS || decoders[handle].ctx == NULL)
		return NULL;
	return &decoders[handle];
}

static void free_decoder(Decoder *d)
{
	avcodec_free_context(&d->ctx);
	av_packet_free(&d->pkt);
	av_frame_free(&d->frame);
	sws_freeContext(d->sws);
	memset(d, 0, sizeof(*d));
}

JNIEXPORT jint JNICALL Java_Studio_Braretro_XLinkService_CDK_CreateVideoDecoder(
	JNIEnv *env, jobject thiz, jint type, jint width, jint height)
{
	enum AVCodecID id;
	const AVCodec *codec;
	Decoder *d = NULL;
	int i;

	switch (type) {
	case 1: id = AV_CODEC_ID_H264; break;
	case 2: id = AV_CODEC_ID_MPEG4; break;
	case 3: id = AV_CODEC_ID_MJPEG; break;
	default: return -1;
	}
	codec = avcodec_find_decoder(id);
	if (codec == NULL)
		return -1;
	for (i = 0; i < MAX_DECODERS; i++) {
		if (decoders[i].ctx == NULL) {
			d = &decoders[i];
			break;
		}
	}
	if (d == NULL)
		return -1;
	d->ctx = avcodec_alloc_context3(codec);
	if (d->ctx == NULL)
		return -1;
	/* the caller's size is a hint only: the stream's own size wins */
	d->ctx->width = width > 0 ? width : 0;
	d->ctx->height = height > 0 ? height : 0;
	d->pkt = av_packet_alloc();
	d->frame = av_frame_alloc();
	if (d->pkt == NULL || d->frame == NULL || avcodec_open2(d->ctx, codec, NULL) < 0) {
		free_decoder(d);
		return -1;
	}
	return i;
}

JNIEXPORT jint JNICALL Java_Studio_Braretro_XLinkService_CDK_VideoDecode(
	JNIEnv *env, jobject thiz, jint handle, jbyteArray in, jint len, jbyteArray out)
{
	Decoder *d = get_decoder(handle);
	AVFrame *f;
	int ret, size;
	uint8_t *dst[4] = { NULL };
	int dst_stride[4] = { 0 };

	if (d == NULL || in == NULL || out == NULL || len <= 0
		|| len > (*env)->GetArrayLength(env, in))
		return -1;
	/* av_new_packet adds the zeroed padding that the decoders read past the end */
	if (av_new_packet(d->pkt, len) < 0)
		return -1;
	(*env)->GetByteArrayRegion(env, in, 0, len, (jbyte *)d->pkt->data);
	ret = avcodec_send_packet(d->ctx, d->pkt);
	av_packet_unref(d->pkt);
	if (ret < 0)
		return -1;
	f = d->frame;
	ret = avcodec_receive_frame(d->ctx, f);
	if (ret == AVERROR(EAGAIN))
		return 0;
	if (ret < 0)
		return -1;

	size = f->width * f->height * 2;
	if ((*env)->GetArrayLength(env, out) < size) {
		av_frame_unref(f);
		return -1;
	}
	d->sws = sws_getCachedContext(d->sws, f->width, f->height, f->format,
		f->width, f->height, AV_PIX_FMT_RGB565LE, SWS_BILINEAR, NULL, NULL, NULL);
	if (d->sws == NULL) {
		av_frame_unref(f);
		return -1;
	}
	dst[0] = (*env)->GetPrimitiveArrayCritical(env, out, NULL);
	if (dst[0] == NULL) {
		av_frame_unref(f);
		return -1;
	}
	dst_stride[0] = f->width * 2;
	sws_scale(d->sws, (const uint8_t * const *)f->data, f->linesize, 0, f->height,
		dst, dst_stride);
	(*env)->ReleasePrimitiveArrayCritical(env, out, dst[0], 0);
	d->width = f->width;
	d->height = f->height;
	av_frame_unref(f);
	return size;
}

JNIEXPORT jint JNICALL Java_Studio_Braretro_XLinkService_CDK_GetVideoWidth(
	JNIEnv *env, jobject thiz, jint handle)
{
	Decoder *d = get_decoder(handle);

	return d == NULL ? -1 : d->width;
}

JNIEXPORT jint JNICALL Java_Studio_Braretro_XLinkService_CDK_GetVideoHeight(
	JNIEnv *env, jobject thiz, jint handle)
{
	Decoder *d = get_decoder(handle);

	return d == NULL ? -1 : d->height;
}

JNIEXPORT jint JNICALL Java_Studio_Braretro_XLinkService_CDK_DestoryVideoDecode(
	JNIEnv *env, jobject thiz, jint handle)
{
	Decoder *d = get_decoder(handle);

	if (d == NULL)
		return -1;
	free_decoder(d);
	return 0;
}
