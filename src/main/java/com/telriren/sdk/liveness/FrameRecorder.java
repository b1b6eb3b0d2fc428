package com.telriren.sdk.liveness;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;

/**
 * Encodes raw frames to H.264 and writes them into an MP4 file with MediaMuxer, and finish()
 * returns the file's bytes. open() must be called before addFrame().
 */
public class FrameRecorder {
    private MediaCodec codec;
    private MediaMuxer muxer;
    private File outputFile;
    private int trackIndex = -1;
    private boolean muxerStarted = false;
    private MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
    private int frameCount = 0;
    private int sampleCount = 0;
    private int width = 0;
    private int height = 0;

    /**
     * Queues one frame, or end-of-stream when isLast is true, then collects whatever output is
     * ready without waiting. If no input buffer frees up within 10 ms, the frame is dropped but
     * output is still collected. actData is not read when isLast is true. Otherwise it must fit in
     * the input buffer and use the YUV420 semi-planar layout set in open().
     */
    public void addFrame(byte[] actData, boolean isLast) {
        int inputBufferIndex = -1;

        try {
            inputBufferIndex = codec.dequeueInputBuffer(10000L);
        } catch (Exception e) {
        }

        if (inputBufferIndex >= 0) {
            ByteBuffer inputBuffer = codec.getInputBuffer(inputBufferIndex);
            if (inputBuffer != null) {
                inputBuffer.clear();
            }

            // roughly 41666 microseconds per frame at 24 fps
            long presentationTimeUs = 41666L * frameCount;

            // frameCount only advances for real frames, so frame n is stamped 41666*n µs. For
            // example, frame 24 lands at 999984 µs.
            if (isLast) {
                codec.queueInputBuffer(inputBufferIndex, 0, 0, presentationTimeUs, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
            } else {
                if (inputBuffer != null) {
                    inputBuffer.put(actData);
                }
                codec.queueInputBuffer(inputBufferIndex, 0, actData.length, presentationTimeUs, 0);
                frameCount++;
            }
        }

        drainEncoder(false);
    }

    /**
     * Moves encoded output into the muxer. With endOfStream false, it stops at the first empty
     * poll. With true, ten empty 10 ms polls in a row are tolerated and the eleventh ends the
     * loop. A format change or a data buffer resets the count, and the end-of-stream buffer ends
     * the loop at once.
     */
    private void drainEncoder(boolean endOfStream) {
        int timeoutCount = 0;
        int maxTimeoutCount = endOfStream ? 10 : 0;

        while (true) {
            int outputBufferIndex = codec.dequeueOutputBuffer(bufferInfo, 10000L);
            if (outputBufferIndex == MediaCodec.INFO_TRY_AGAIN_LATER) {
                if (!endOfStream) {
                    break;
                }
                timeoutCount++;
                if (timeoutCount > maxTimeoutCount) {
                    break;
                }
            } else if (outputBufferIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                // A muxer only accepts tracks before start(), and the encoder reports its output
                // format before its first data buffer, so the track is added and the muxer started
                // here.
                if (!muxerStarted) {
                    MediaFormat format = codec.getOutputFormat();
                    trackIndex = muxer.addTrack(format);
                    muxer.start();
                    muxerStarted = true;
                }
                timeoutCount = 0;
            } else if (outputBufferIndex >= 0) {
                ByteBuffer outputBuffer = codec.getOutputBuffer(outputBufferIndex);
                MediaCodec.BufferInfo info = bufferInfo;
                
                // 跳过 codec config 数据
                if ((info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                    info.size = 0;
                }
                
                // Config buffers were sized to zero above, so they are released but never written.
                // The muxer takes codec config from the track format instead.
                if (info.size != 0) {
                    if (!muxerStarted) {
                        throw new RuntimeException("Muxer not started before receiving encoded data!");
                    }

                    if (outputBuffer != null) {
                        // Bounds the buffer to exactly the bytes the encoder reported for this
                        // sample.
                        outputBuffer.position(info.offset);
                        outputBuffer.limit(info.offset + info.size);
                        muxer.writeSampleData(trackIndex, outputBuffer, bufferInfo);
                        sampleCount++;
                    }
                }

                // Every dequeued buffer is handed back, whether written or not, or the encoder
                // runs out of output buffers.
                codec.releaseOutputBuffer(outputBufferIndex, false);
                if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    break;
                }
                timeoutCount = 0;
            }
        }
    }

    /**
     * Collects the remaining output, stops codec and muxer, and returns the whole MP4 file, or an
     * empty array if no file exists. The end-of-stream flag only comes from addFrame(...,
     * true). Without it, the drain ends on the timeout count.
     */
    public byte[] finish() {
        drainEncoder(true);

        try {
            if (codec != null) {
                codec.stop();
                codec.release();
            }

            // Stopping a MediaMuxer that never started throws, hence the muxerStarted check; it is
            // released either way.
            if (muxer != null && muxerStarted) {
                muxer.stop();
            }
            if (muxer != null) {
                muxer.release();
            }
        } catch (Exception e) {
        } finally {
            // State is cleared even when stop or release throws.
            muxerStarted = false;
            trackIndex = -1;
            frameCount = 0;
            sampleCount = 0;
        }

        if (outputFile != null && outputFile.exists()) {
            return readFile(outputFile);
        }
        return new byte[0];
    }

    /**
     * Clears the previous session, which deletes the file at outputPath. Then it creates an
     * encoder at 2 Mbit/s and 24 fps with one key frame per second.
     */
    public void open(int width, int height, String outputPath) throws IOException {
        this.width = width;
        this.height = height;
        outputFile = new File(outputPath);

        close();

        codec = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_VIDEO_AVC);

        MediaFormat format = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, width, height);
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar);
        format.setInteger(MediaFormat.KEY_BIT_RATE, 2_000_000);
        format.setInteger(MediaFormat.KEY_FRAME_RATE, 24);
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);

        codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        codec.start();

        // The muxer stays unstarted until the encoder reports its format in drainEncoder().
        muxer = new MediaMuxer(outputPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);

        frameCount = 0;
        sampleCount = 0;
        trackIndex = -1;
    }

    /**
     * Reads the whole file into memory and returns an empty array on any failure.
     */
    private byte[] readFile(File file) {
        try {
            FileInputStream fis = new FileInputStream(file);
            byte[] data = new byte[(int) file.length()];
            fis.read(data);
            fis.close();
            return data;
        } catch (Exception e) {
            return new byte[0];
        }
    }

    /**
     * Releases the codec and deletes the output file. Exceptions from stop and release are
     * swallowed so this can run on a partly built recorder.
     */
    public void close() {
        frameCount = 0;
        sampleCount = 0;
        trackIndex = -1;

        try {
            if (codec != null) {
                codec.stop();
                codec.release();
            }
        } catch (Exception e) {
        }

        try {
            if (muxer != null && muxerStarted) {
                muxer.stop();
            }
            if (muxer != null) {
                muxer.release();
            }
        } catch (Exception e) {
        }
        muxerStarted = false;

        if (outputFile != null && outputFile.exists()) {
            outputFile.delete();
        }

    }
}
