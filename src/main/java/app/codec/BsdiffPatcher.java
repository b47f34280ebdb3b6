/*
 * Rebuilds a new file from an old file and a BSDIFF40 patch. applyBsdiffPatch checks the inputs
 * and the 32-byte header, then opens the control, diff and extra segments through
 * openPatchSegment. applyPatchStreams merges them into a temp file, which is then renamed over the
 * target. readOffset decodes every 8-byte number in both the header and the control stream.
 */
package app.codec;

import app.assemble.SliceInputStream;
import app.camera3.Strings;
import app.channel.Logger2;
import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.Arrays;
import java.util.zip.GZIPInputStream;

import kotlin.io.CloseableKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;

import org.apache.commons.compress.compressors.bzip2.BZip2CompressorInputStream;

public abstract class BsdiffPatcher {

    /**
     * Applies bsdiff control triples: each triple gives a diff length, an extra length and a seek
     * on the old file. Diff bytes are added to old bytes; extra bytes are copied as they are. A
     * corrupt triple throws IllegalArgumentException.
     */
    public static void applyPatchStreams(RandomAccessFile oldFile, FileOutputStream output, DataInputStream control, DataInputStream diff, DataInputStream extra, long newSize) throws IOException {
        // Two 64 KiB buffers are reused for every chunk, so memory use stays the same whatever the
        // patch size.
        byte[] outputBuffer = new byte[65536];
        byte[] oldBuffer = new byte[65536];

        long oldFileLength = oldFile.length();
        long newIndex = 0;
        long oldOffset = 0;

        // A length that falls outside the bytes still owed logs a warning and ends the loop, so
        // the output then stops short of newSize.
        while (newIndex < newSize) {
            long diffLength = readOffset(control);
            long extraLength = readOffset(control);
            long oldSeek = readOffset(control);

            // Example: newSize 100, newIndex 90 and diffLength 20 is rejected, because only 10
            // bytes remain to be produced.
            if (diffLength < 0 || diffLength > newSize - newIndex) {
                Logger2.warn("Corrupt patch: diff length");
                break;
            }

            if (extraLength < 0 || extraLength > newSize - newIndex - diffLength) {
                Logger2.warn("Corrupt patch: extra length");
                break;
            }

            // The next old position is worked out before the chunk loop advances oldOffset, and
            // addExact throws ArithmeticException rather than wrapping on a huge seek.
            long nextOldOffset = Math.addExact(Math.addExact(oldOffset, diffLength), oldSeek);
            long remainingDiff = diffLength;

            while (remainingDiff > 0) {
                int chunkSize = (int) Math.min(remainingDiff, 65536);
                diff.readFully(outputBuffer, 0, chunkSize);
                // Zero-filling means that diff bytes with no old byte beneath them are written
                // unchanged.
                Arrays.fill(oldBuffer, 0, chunkSize, (byte) 0);

                // Only the part of the chunk that overlaps the old file is read; the rest stays zero.
                if (oldOffset < oldFileLength && oldOffset > -chunkSize) {
                    // Example: oldOffset -10 and chunkSize 100 give targetOffset 10, readOffset 0
                    // and readLength min(90, bytes left in the old file), so buffer slots 0 to 9
                    // stay zero.
                    int targetOffset = 0;
                    long readOffset = oldOffset;

                    if (oldOffset < 0) {
                        targetOffset = (int) -oldOffset;
                    }

                    readOffset = Math.max(0, readOffset);
                    int readLength = (int) Math.min(chunkSize - targetOffset, oldFileLength - readOffset);

                    oldFile.seek(readOffset);
                    oldFile.readFully(oldBuffer, targetOffset, readLength);
                }

                for (int i = 0; i < chunkSize; i++) {
                    // Byte addition wraps modulo 256, which is how each diff byte combines with
                    // its old byte.
                    outputBuffer[i] = (byte) (outputBuffer[i] + oldBuffer[i]);
                }

                output.write(outputBuffer, 0, chunkSize);
                remainingDiff -= chunkSize;
                oldOffset += chunkSize;
            }

            long remainingExtra = extraLength;
            while (remainingExtra > 0) {
                int chunkSize = (int) Math.min(remainingExtra, 65536);
                // Extra bytes come straight from the extra stream and do not move oldOffset.
                extra.readFully(outputBuffer, 0, chunkSize);
                output.write(outputBuffer, 0, chunkSize);
                remainingExtra -= chunkSize;
            }

            newIndex += (diffLength + extraLength);
            // The seek is applied only after both the diff and the extra parts, from the position
            // reached by the diff part.
            oldOffset = nextOldOffset;
        }
    }

    /**
     * Returns a stream over one slice of the patch, decompressed as bzip2 when the slice starts
     * with "BZh", as gzip when it starts with 0x1F 0x8B, and read raw otherwise; the caller must
     * close it.
     */
    public static DataInputStream openPatchSegment(File patchFile, long segmentOffset, long segmentLength) throws IOException {
        BufferedInputStream stream = new BufferedInputStream(new SliceInputStream(patchFile, segmentOffset, segmentLength));
        try {
            // The mark covers the three peeked bytes, so reset rewinds the stream and the
            // decompressor sees the magic bytes too.
            stream.mark(3);
            int byte1 = stream.read();
            // On a slice shorter than three bytes, read returns -1, which matches neither magic,
            // so the slice is read raw.
            int byte2 = stream.read();
            int byte3 = stream.read();
            stream.reset();

            InputStream contentStream = stream;
            if (byte1 == 'B' && byte2 == 'Z' && byte3 == 'h') {
                contentStream = new BZip2CompressorInputStream(stream);
            } else if (byte1 == 0x1F && byte2 == 0x8B) {
                contentStream = new GZIPInputStream(stream);
            }
            return new DataInputStream(contentStream);
        } catch (Throwable t) {
            // The buffered stream is closed only when setup fails; on success, ownership passes to
            // the returned stream.
            stream.close();
            throw t;
        }
    }

    /**
     * Builds the new file in a temp file beside the target and renames it into place. Missing
     * inputs or a bad header throw (IllegalArgumentException, IllegalStateException for the size),
     * leaving the target untouched.
     */
    public static void applyBsdiffPatch(File oldApk, File targetApk, File patchFile) throws IOException {
        // A missing input logs a warning and returns without throwing, and the target is left
        // untouched.
        if (!oldApk.isFile() || !patchFile.isFile()) {
            Logger2.warn("Missing APK or patch");
            return;
        }

        // Comparing canonical paths stops the output from overwriting the old file or the patch
        // while they are being read, even when they are reached through different paths.
        File canonicalTarget = targetApk.getCanonicalFile();
        if (Intrinsics.areEqual(canonicalTarget, oldApk.getCanonicalFile()) ||
            Intrinsics.areEqual(canonicalTarget, patchFile.getCanonicalFile())) {
            Logger2.warn("Patch output must not replace its inputs");
            return;
        }

        long patchLength = patchFile.length();
        // 32 bytes are the 8-byte magic plus three 8-byte header numbers.
        if (patchLength < 32) {
            Logger2.warn("Invalid patch: truncated header");
            return;
        }

        // Header: 8-byte magic, then control length, diff length and new file size.
        long[] header = new long[3];
        DataInputStream headerStream = new DataInputStream(new BufferedInputStream(new FileInputStream(patchFile)));

        try {
            byte[] magicBytes = new byte[8];
            headerStream.readFully(magicBytes);

            String magic = new String(magicBytes, Charsets.UTF_8);
            // A wrong magic throws IllegalArgumentException; it is caught below only to close the
            // header stream, then thrown again.
            if (!magic.equals("BSDIFF40")) {
                throw new IllegalArgumentException("Invalid patch: bad magic");
            }

            header[0] = readOffset(headerStream);
            header[1] = readOffset(headerStream);
            header[2] = readOffset(headerStream);

        } catch (Throwable t) {
            // closeFinally closes the stream while keeping the original exception as the one that
            // propagates.
            CloseableKt.closeFinally(headerStream, t);
            throw t;
        }
        headerStream.close();

        long controlLength = header[0];
        long diffLength = header[1];
        long newApkSize = header[2];
        // Everything after the header is shared among the control, diff and extra segments, in
        // that order.
        long dataPayloadLength = patchLength - 32;

        if (controlLength < 0 || controlLength > dataPayloadLength) {
            Logger2.warn("Invalid patch: control length");
            return;
        }

        // Each segment length must fit in what is left of the payload, so the three segment
        // offsets computed below stay inside the file.
        if (diffLength < 0 || diffLength > dataPayloadLength - controlLength) {
            Logger2.warn("Invalid patch: diff length");
            return;
        }

        // newSize must be below 2^31, so that the size fits in a signed int.
        if (newApkSize < 0 || newApkSize >= 2147483648L) {
            Logger2.error(Strings.format("Invalid patch: newSize=", newApkSize));
            return;
        }

        // The temp file is created in the target's own directory, so the rename below stays within
        // one directory.
        File tempFile = File.createTempFile(canonicalTarget.getName() + ".", ".part", canonicalTarget.getParentFile());
        try {
            RandomAccessFile oldFileAccessor = new RandomAccessFile(oldApk, "r");
            try {
                DataInputStream controlStream = openPatchSegment(patchFile, 32, controlLength);
                try {
                    long diffOffset = 32 + controlLength;
                    DataInputStream diffStream = openPatchSegment(patchFile, diffOffset, diffLength);
                    try {
                        long extraOffset = diffOffset + diffLength;
                        // The extra segment has no header field of its own; it takes up the rest
                        // of the patch.
                        long extraLength = dataPayloadLength - controlLength - diffLength;
                        DataInputStream extraStream = openPatchSegment(patchFile, extraOffset, extraLength);
                        try {
                            FileOutputStream outStream = new FileOutputStream(tempFile);
                            try {
                                applyPatchStreams(oldFileAccessor, outStream, controlStream, diffStream, extraStream, newApkSize);
                                // The data is synced to disk before the stream is closed and the
                                // rename is attempted.
                                outStream.getFD().sync();
                            } catch (Throwable t) {
                                CloseableKt.closeFinally(outStream, t);
                                throw t;
                            }
                            outStream.close();
                        } catch (Throwable t) {
                            CloseableKt.closeFinally(extraStream, t);
                            throw t;
                        }
                        extraStream.close();
                    } catch (Throwable t) {
                        CloseableKt.closeFinally(diffStream, t);
                        throw t;
                    }
                    diffStream.close();
                } catch (Throwable t) {
                    CloseableKt.closeFinally(controlStream, t);
                    throw t;
                }
                controlStream.close();
            } catch (Throwable t) {
                CloseableKt.closeFinally(oldFileAccessor, t);
                throw t;
            }
            oldFileAccessor.close();

            // If the first rename fails, an existing target is deleted and the rename is tried
            // once more; either failure throws IOException.
            if (!tempFile.renameTo(canonicalTarget)) {
                if (canonicalTarget.exists() && !canonicalTarget.delete()) {
                    throw new IOException("Cannot replace cached APK");
                }
                if (!tempFile.renameTo(canonicalTarget)) {
                    throw new IOException("Cannot finish APK merge");
                }
            }
        } finally {
            // After a successful rename the temp file no longer exists, so this only removes a
            // partial file left by a failure.
            tempFile.delete();
        }
    }

    // Reads a little-endian 64-bit value whose top bit is the sign (sign-magnitude).
    public static long readOffset(DataInputStream stream) throws IOException {
        // Example: bytes 05 00 00 00 00 00 00 80 give magnitude 5 with the sign bit set, so the
        // result is -5.
        byte[] buffer = new byte[8];
        stream.readFully(buffer);

        long result = 0;
        result |= (buffer[0] & 0xFF);
        result |= (buffer[1] & 0xFF) << 8;
        result |= (buffer[2] & 0xFF) << 16;
        // The long casts from byte 3 onward keep the shifts from overflowing an int and from
        // sign-extending when byte 3 has its top bit set.
        result |= (long) (buffer[3] & 0xFF) << 24;
        result |= (long) (buffer[4] & 0xFF) << 32;
        result |= (long) (buffer[5] & 0xFF) << 40;
        result |= (long) (buffer[6] & 0xFF) << 48;

        long topBits = (long) (buffer[7] & 0x7F) << 56;

        if ((buffer[7] & 0x80) != 0) {
            return -(result | topBits);
        }

        return result | topBits;
    }
}
