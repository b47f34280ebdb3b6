/*
 * Checks a WAV format, builds the track format, and passes sample bytes from the input to the
 * track output as samples of whole blocks only. initialize publishes a seek map with one frame per
 * block, along with the format and duration. seek resets the timestamp base and the counters.
 * writeSamples buffers bytes, then commits the complete blocks.
 */
package audio.wav;

import app.crypto.keyadapter.h;

import e2.h0_2;
import e2.o_2;
import e2.p_2;

import j3.i0_2;
import j3.q_2;

import java.math.RoundingMode;

/**
 * Passes WAV sample data through to a track output in whole blocks.
 */
public final class WavAudioWriter implements AudioWriter {

    public final q_2 extractorOutput;
    public final i0_2 trackOutput;
    public final int bufferSize;
    public final h config;
    public final p_2 format;

    public long startPositionUs;
    public int pendingBytes;
    public long writtenBlocks;

    public WavAudioWriter(q_2 output, i0_2 trackOutput, h config, String mimeType, int pcmEncoding) throws e2.i0_2 {
        this.extractorOutput = output;
        this.trackOutput = trackOutput;
        this.config = config;

        int channels = config.a;
        int sampleRate = config.b;
        // Bytes per frame equal channels times bits per sample over 8; for example, stereo 16-bit
        // gives 4. The declared block size must match this.
        int bytesPerFrame = channels * config.d / 8;
        if (config.c != bytesPerFrame) {
            throw e2.i0_2.a(null, "Expected block size: " + bytesPerFrame + "; got: " + config.c);
        }
        int bytesPerSecond = sampleRate * bytesPerFrame;
        int bitsPerSecond = 8 * bytesPerSecond;
        // The buffer holds about 100 ms of audio. At 44100 Hz with 4-byte frames that is 176400 /
        // 10 = 17640 bytes, and never less than one frame.
        bufferSize = Math.max(bytesPerFrame, bytesPerSecond / 10);

        o_2 builder=new o_2();
        builder.l=h0_2.n("audio/wav");
        builder.m=h0_2.n(mimeType);
        builder.h=bitsPerSecond;
        builder.i=bitsPerSecond;
        builder.n=bufferSize;
        builder.E=channels;
        builder.F=sampleRate;
        builder.G=pcmEncoding;
        format = new p_2(builder);
    }


    @Override
    public final void initialize(long inputSize, int dataStart) {
        WavSeekMap seekMap = new WavSeekMap(config, 1, dataStart, inputSize);
        extractorOutput.n(seekMap);
        trackOutput.g(this.format);
        trackOutput.e(seekMap.durationUs);
    }

    @Override
    public final void seek(long positionUs) {
        this.startPositionUs = positionUs;
        this.pendingBytes = 0;
        this.writtenBlocks = 0;
    }

    @Override
    public final boolean writeSamples(j3.p_2 input, long total) {
        // Reading stops once the buffer is full or the requested total is used up. A result of -1
        // ends reading and makes the call report that it is done.
        while (total > 0 && pendingBytes < bufferSize) {
            int capacity = (int) Math.min(bufferSize - pendingBytes, total);
            int read = trackOutput.d(input, capacity, true);
            if (read == -1) {
                total = 0;
            } else {
                pendingBytes += read;
                total -= read;
            }
        }

        h config = this.config;
        int blockSize = config.c;
        // Any partial block stays pending and is passed as the offset of the data that follows the
        // committed sample.
        int blocks = pendingBytes / blockSize;
        if (blocks > 0) {
            // Each block is one frame, so the timestamp is the start plus writtenBlocks ×
            // 1,000,000 / sampleRate, rounded down. For example, 44100 blocks at 44100 Hz adds one
            // second.
            long timestamp = startPositionUs + h2.h0_2.U(writtenBlocks, 1_000_000L, (long) config.b, RoundingMode.DOWN);
            int writeSize = blocks * blockSize;
            pendingBytes -= writeSize;
            trackOutput.a(timestamp, 1, writeSize, pendingBytes, null);
            writtenBlocks += blocks;
        }

        return total <= 0;
    }
}
