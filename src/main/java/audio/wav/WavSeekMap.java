package audio.wav;

import app.crypto.keyadapter.h;

import h2.h0_2;

import j3.a0_2;
import j3.b0_2;
import j3.c0_2;

import java.math.RoundingMode;

/**
 * {@link b0_2} for WAV streams
 */
public final class WavSeekMap implements b0_2 {

    public final h config;
    public final int framesPerBlock;
    public final long dataStart;
    public final long blockCount;
    public final long durationUs;

    /**
     * @param config        The format of the WAV data
     * @param framesPerBlock The number of frames in each block
     * @param dataStart     The start offset in the input stream, in bytes
     * @param inputLength   The length of the input stream, in bytes
     */
    public WavSeekMap(h config, int framesPerBlock, long dataStart, long inputLength) {
        this.config = config;
        this.framesPerBlock = framesPerBlock;
        this.dataStart = dataStart;
        // Integer division drops a trailing partial block.
        this.blockCount = (inputLength - dataStart) / config.c;
        this.durationUs = blocksToUs(blockCount);
    }

    @Override
    public final boolean b() {
        return true;
    }

    @Override
    public final a0_2 c(long positionUs) {
        h config = this.config;
        // This maps time to a block index. For example, at 44100 Hz with 1 frame per block, 500000
        // us gives 22050.
        long targetIndex=config.b * positionUs / (framesPerBlock * 1000000L);
        // The index is clamped so that seeks past the end land on the last block.
        long selectedIndex=h0_2.k(targetIndex, 0L, blockCount - 1);
        int blockSize=config.c;
        long firstOffset=dataStart + selectedIndex * blockSize;
        long firstTimeUs=blocksToUs(selectedIndex);
        var firstPoint=new c0_2(firstTimeUs, firstOffset);

        // When the block starts before the target and a later block exists, the next block is
        // returned too so the target is bracketed; otherwise both points are the same.
        if (firstTimeUs < positionUs && selectedIndex != blockCount - 1) {
            long nextIndex=selectedIndex + 1;
            long nextTimeUs=blocksToUs(nextIndex);
            long nextOffset=dataStart + nextIndex * blockSize;
            var nextPoint=new c0_2(nextTimeUs, nextOffset);
            return new a0_2(firstPoint, nextPoint);
        } else {
            return new a0_2(firstPoint, firstPoint);
        }
    }

    @Override
    public final long d() {
        return durationUs;
    }

    /**
     * Rounding down means a block's time never exceeds its exact start.
     */
    public final long blocksToUs(long index) {
        return h0_2.U(index * framesPerBlock, 1_000_000L, (long) config.b, RoundingMode.DOWN);
    }

}
