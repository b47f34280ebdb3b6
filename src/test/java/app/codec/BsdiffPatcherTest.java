/*
 * Exercises the app_update channel: the source APK path, applying a BSDIFF40 patch from OLD to
 * NEW, and the MD5 of a file. patch() builds each patch byte by byte and compresses its control,
 * diff and extra blocks with a chosen Compressor (bzip2, gzip or none); the patch is written to
 * the cache dir and sent as a path. Patch and hash replies come from a worker thread, so await()
 * polls the main looper until they arrive. The error test sends headers and control triples that
 * each break one rule, and checks the code and message that come back.
 */
package app.codec;

import static java.nio.charset.StandardCharsets.US_ASCII;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.weldetor.dmao_app.DartSide;

import io.flutter.plugin.common.MethodCall;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

import org.apache.commons.compress.compressors.bzip2.BZip2CompressorOutputStream;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The app_update channel (source APK path, BSDIFF40 patch on a worker thread, file MD5). */
@RunWith(RobolectricTestRunner.class)
public class BsdiffPatcherTest {
    /**
     * OLD is 16 bytes and NEW is 18, so the diff block covers 16 bytes and the extra block holds
     * the two trailing '!' bytes.
     */
    private static final byte[] OLD = "hello bead world".getBytes(US_ASCII);
    private static final byte[] NEW = "HELLO bead world!!".getBytes(US_ASCII);

    private final DartSide dart = new DartSide();
    /**
     * Fields initialise in declaration order, so dir is set before write() creates oldFile inside
     * it.
     */
    private final File dir = dart.activity.getCacheDir();
    private final File oldFile = write("old.apk", OLD);
    private final File outFile = new File(dir, "new.apk");

    @After
    public void tearDown() {
        dart.controller.destroy();
    }

    private File write(String name, byte[] bytes) {
        try {
            return Files.write(new File(dir, name).toPath(), bytes).toFile();
        } catch (IOException e) {
            // A field initialiser cannot throw a checked IOException, so an I/O failure becomes a
            // test failure instead.
            throw new AssertionError(e);
        }
    }

    /**
     * Lets a constructor reference such as GZIPOutputStream::new, or the identity lambda for raw
     * blocks, choose how every block is compressed.
     */
    private interface Compressor {
        OutputStream wrap(OutputStream out) throws IOException;
    }

    private static byte[] compress(Compressor form, byte[] data) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // The stream is closed before toByteArray() so the compressor has flushed its trailer;
        // reading inside the try would give a truncated block.
        try (OutputStream out = form.wrap(bytes)) {
            out.write(data);
        }
        return bytes.toByteArray();
    }

    /** bsdiff's offtin: little-endian magnitude, sign in the top bit of the last byte. */
    private static byte[] offtin(long... values) {
        byte[] out = new byte[8 * values.length];
        for (int v = 0; v < values.length; v++) {
            long magnitude = Math.abs(values[v]);
            for (int i = 0; i < 8; i++) out[8 * v + i] = (byte) (magnitude >>> (8 * i));
            // Worked example: -1 has magnitude 1, giving bytes 01 00 00 00 00 00 00 00, and then
            // the last byte becomes 0x80.
            if (values[v] < 0) out[8 * v + 7] |= (byte) 0x80;
        }
        return out;
    }

    private static byte[] concat(byte[]... parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] part : parts) out.writeBytes(part);
        return out.toByteArray();
    }

    /**
     * A patch from OLD to NEW with one control triple (by default: add-diff over the first
     * OLD.length bytes, the rest as extra, no seek). The header (by default) gives the compressed
     * control and diff lengths and the new size.
     */
    private static byte[] patch(Compressor form, byte[] triple, byte[] header) throws IOException {
        byte[] diff = new byte[OLD.length];
        // The diff is a byte-wise difference that the patcher adds back onto OLD; 'h' 0x68 to 'H'
        // 0x48 stores -32.
        for (int i = 0; i < diff.length; i++) diff[i] = (byte) (NEW[i] - OLD[i]);
        // The default triple (16, 2, 0) takes 16 bytes from the diff block, then 2 from the extra
        // block, then moves 0 within OLD.
        byte[] ctrl = compress(form, triple != null ? triple : offtin(OLD.length, NEW.length - OLD.length, 0));
        byte[] diffBlock = compress(form, diff);
        byte[] extra = compress(form, Arrays.copyOfRange(NEW, OLD.length, NEW.length));
        byte[] head = header != null ? header : offtin(ctrl.length, diffBlock.length, NEW.length);
        // The 8-byte magic plus three 8-byte header fields make a fixed 32-byte head, followed by
        // the control, diff and extra blocks in that order.
        return concat("BSDIFF40".getBytes(US_ASCII), head, ctrl, diffBlock, extra);
    }

    private static byte[] patch(Compressor form) throws IOException {
        return patch(form, null, null);
    }

    /** Sends a call on the app_update channel and waits for the worker thread's reply. */
    private List<?> await(String method, Map<String, ?> args) throws InterruptedException {
        DartSide.Reply reply = dart.send(DartSide.PREFIX + "app_update", new MethodCall(method, args));
        // Up to 1000 rounds of 5 ms, about five seconds; each round idles the main looper so a
        // reply posted back from the worker thread is delivered.
        for (int i = 0; i < 1000 && !reply.arrived; i++) {
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(method + " never replied", reply.arrived);
        return (List<?>) reply.envelope;
    }

    /**
     * A HashMap is used because Map.of rejects null values, and the tests need to send missing
     * paths.
     */
    private Map<String, String> paths(File old, File patch, File out) {
        Map<String, String> args = new HashMap<>();
        args.put("oldPath", old == null ? null : old.getPath());
        args.put("patchPath", patch == null ? null : patch.getPath());
        args.put("outPath", out == null ? null : out.getPath());
        return args;
    }

    private List<?> applyPatch(byte[] patch) throws InterruptedException {
        return await("applyPatch", paths(oldFile, write("update.patch", patch), outFile));
    }

    @Test
    public void appUpdateGivesTheApkPathAppliesABsdiffPatchAndHashesFiles() throws Exception {
        // The APK path is answered before the looper idles, so success() can read it directly
        // without await().
        String apk = (String) dart.success("app_update", "sourceApkPath", null);
        assertNotNull(apk);
        assertEquals(dart.activity.getApplicationInfo().sourceDir, apk);

        assertEquals(List.of(true), applyPatch(patch(BZip2CompressorOutputStream::new)));
        assertArrayEquals(NEW, Files.readAllBytes(outFile.toPath()));

        File abc = write("abc.txt", "abc".getBytes(US_ASCII));
        // This is the standard MD5 test value for "abc", returned as lowercase hex in a
        // one-element success list.
        assertEquals(List.of("900150983cd24fb0d6963f7d28e17f72"), await("fileMd5", Map.of("path", abc.getPath())));
    }

    @Test
    public void gzipAndRawSegmentsApplyToo() throws Exception {
        for (Compressor form : new Compressor[] {GZIPOutputStream::new, out -> out}) {
            // Deleting the previous output makes each compression form prove that it wrote the
            // file itself.
            outFile.delete();
            assertEquals(List.of(true), applyPatch(patch(form)));
            assertArrayEquals(NEW, Files.readAllBytes(outFile.toPath()));
        }
    }

    @Test
    public void badPatchesAndInputsGiveTheirErrorCodes() throws Exception {
        // Putting an existing new.apk in place first lets the test check that failed patches leave
        // it byte for byte as it was.
        write("new.apk", "previous".getBytes(US_ASCII));
        Compressor raw = out -> out;
        byte[] good = patch(raw);
        byte[] badMagic = good.clone();
        // Index 7 is the last byte of the magic, so the header no longer reads BSDIFF40.
        badMagic[7] = '9';
        // 24 is the raw control block: one triple of three 8-byte offtin values with no
        // compression.
        int ctrl = 24, diff = OLD.length, extra = NEW.length - OLD.length;
        // In order: a wrong magic; 31 bytes, one short of the 32-byte head; a negative control
        // length; a diff length of 19 that runs past the 18 raw bytes left; a new size of 2^31
        // beyond int range; a triple reading 19 diff bytes into an 18-byte file; and 16 plus 3
        // extra bytes where only 18 fit.
        Object[][] cases = {
            {badMagic, "Invalid patch: bad magic"},
            {Arrays.copyOf(good, 31), "Invalid patch: truncated header"},
            {patch(raw, null, offtin(-1, diff, NEW.length)), "Invalid patch: control length"},
            {patch(raw, null, offtin(ctrl, diff + extra + 1, NEW.length)), "Invalid patch: diff length"},
            {patch(raw, null, offtin(ctrl, diff, 1L << 31)), "Invalid patch: newSize=2147483648"},
            {patch(raw, offtin(NEW.length + 1, 0, 0), null), "Corrupt patch: diff length"},
            {patch(raw, offtin(diff, extra + 1, 0), null), "Corrupt patch: extra length"},
        };
        for (Object[] each : cases) {
            // An error envelope is [code, message, details], and every patch failure here uses
            // code PATCH with null details.
            assertEquals(Arrays.asList("PATCH", each[1], null), applyPatch((byte[]) each[0]));
        }
        // A failed merge leaves the target as it was and no partial file behind.
        assertArrayEquals("previous".getBytes(US_ASCII), Files.readAllBytes(outFile.toPath()));
        // The merge must not leave any ".part" file in the cache dir after a failure.
        for (String name : dir.list()) assertTrue(name, !name.endsWith(".part"));

        File patch = write("update.patch", good);
        assertEquals(Arrays.asList("PATCH", "Missing APK or patch", null),
                await("applyPatch", paths(new File(dir, "missing.apk"), patch, outFile)));
        // Writing the output over the old APK is refused before any work starts.
        assertEquals(Arrays.asList("PATCH", "Patch output must not replace its inputs", null),
                await("applyPatch", paths(oldFile, patch, oldFile)));
        // A missing file answers MD5 as its error code; only the code is checked.
        assertEquals("MD5", await("fileMd5", Map.of("path", new File(dir, "missing").getPath())).get(0));
        // Each null path is refused with ARGS before the looper goes idle, so errorCode() can read
        // the reply without polling.
        for (Map<String, String> missing : List.of(paths(oldFile, patch, null), paths(null, patch, outFile), paths(oldFile, null, outFile))) {
            assertEquals("ARGS", dart.errorCode("app_update", "applyPatch", missing));
        }
        assertEquals("ARGS", dart.errorCode("app_update", "fileMd5", Map.of()));
    }
}
