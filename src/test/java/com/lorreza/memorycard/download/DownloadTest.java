/*
 * Checks how the app keeps its card-level file at .mc/.mcfile under the SD path and how CardParser
 * reads it. A first launch leaves a copy equal to SERVED. A later launch keeps a file of the same
 * version and replaces one of another version. A 404 download reports failure and leaves the
 * existing file in place. unZipFile rebuilds nested and directory entries. The parser falls back
 * to the bundled asset when the file is missing or broken. levelFile sets the file's content, and
 * relaunch then runs the startup check again.
 */
package com.lorreza.memorycard.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lorreza.memorycard.AppTestCase;
import com.lorreza.memorycard.CardApp;
import com.lorreza.memorycard.TestSupport;
import com.lorreza.memorycard.UI.StartActivity;
import com.lorreza.memorycard.parser.CardParser;
import com.lorreza.memorycard.util.FileUtil;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** The level file update and the downloads and parsing it rests on. */
public class DownloadTest extends AppTestCase {
    /**
     * The level file a fresh download must match byte for byte; it reads as version 2 and parses
     * to 13 levels.
     */
    private static final File SERVED = new File("stubs/www/amemorycard/cardlevel.json");

    private static byte[] read(File f) throws Exception {
        return Files.readAllBytes(f.toPath());
    }

    /**
     * Returns the level file's location whether or not the file exists; null content only creates
     * the folder, so callers can read what the app itself wrote.
     */
    private static File levelFile(String content) throws Exception {
        File f = new File(FileUtil.getSdPath(), ".mc/.mcfile");
        f.getParentFile().mkdirs();
        if (content != null) Files.write(f.toPath(), content.getBytes("UTF-8"));
        return f;
    }

    private static void relaunch() {
        // Runs StartActivity through setup again, then settles for 800 ms so the version check and
        // any download finish before the asserts.
        Robolectric.buildActivity(StartActivity.class).setup();
        TestSupport.settle(800);
    }

    @Test
    public void levelFileCopiedFirstThenReplacedOnlyByAnotherVersion() throws Exception {
        TestSupport.launchHome();
        File mc = levelFile(null);
        assertArrayEquals(read(SERVED), read(mc));
        // Same version as SERVED, so the relaunch must keep this one-level file as it is.
        String same = "{\"version\": 2, \"level\": [{\"cardid\": 1}]}";
        levelFile(same);
        relaunch();
        assertEquals(same, new String(read(mc), "UTF-8"));
        assertEquals(1, CardParser.getCardLevelList().size());
        // Version 1 differs from the served 2, so the next launch replaces it: the bytes match
        // SERVED again and 13 levels parse.
        levelFile("{\"version\": 1, \"level\": []}");
        relaunch();
        assertArrayEquals(read(SERVED), read(mc));
        assertEquals(13, CardParser.getCardLevelList().size());
    }

    @Test
    public void notFoundFailsAndKeepsTheOldFile() throws Exception {
        String dir = FileUtil.getSdPath() + "/.mc/action/";
        new File(dir).mkdirs();
        Files.write(new File(dir, ".switch").toPath(), "1".getBytes());
        // Capacity 1, so whichever callback fires fills it; a second call would throw, because add
        // fails on a full queue.
        final ArrayBlockingQueue<Object> result = new ArrayBlockingQueue<>(1);
        new DownloadUtil().download("http://img.downloads.example/action/none.txt", dir, ".switch", new DownloadUtil.OnDownloadListener() {
            public void onDownloadSuccess(File file) { result.add(file); }
            public void onDownloading(int progress) { }
            public void onDownloadFailed(Exception e) { result.add(e); }
        });
        // poll returns null after 10 s without a callback, and toString then fails the test
        // instead of hanging it.
        assertTrue(result.poll(10, TimeUnit.SECONDS).toString().contains("404"));
        ActionDownloadUtil.readSwitch();
        assertEquals(1, ActionDownloadUtil.action);
        // Only .switch is left, so the failed download wrote no partial file beside it.
        assertEquals(1, new File(dir).list().length);
    }

    @Test
    public void unZipMakesEveryEntryUnderTheDestination() throws Exception {
        File zip = new File(FileUtil.getSdPath(), "z.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("a/b/c.txt"));
            out.write("c".getBytes());
            out.putNextEntry(new ZipEntry("d.txt"));
            out.write("d".getBytes());
            // A name ending in a slash is a directory entry with no data; it must become an empty
            // folder.
            out.putNextEntry(new ZipEntry("e/"));
        }
        // x/y does not exist yet, so unZipFile must create the destination and each entry's parent
        // folders.
        String dest = FileUtil.getSdPath() + "/x/y";
        new DownloadUtil().unZipFile(zip, dest);
        assertEquals("c", new String(read(new File(dest, "a/b/c.txt"))));
        assertEquals("d", new String(read(new File(dest, "d.txt"))));
        assertTrue(new File(dest, "e").isDirectory());
    }

    @Test
    public void parserFallsBackToTheAssetAndReadsVersions() throws Exception {
        // missing: the asset's 12 levels
        assertEquals(12, CardParser.getCardLevelList().size());
        assertEquals(12, CardParser.getCardLevelList(1).size());
        // broken (cut short)
        levelFile(new String(read(SERVED), "UTF-8").substring(0, 200));
        assertEquals(12, CardParser.getCardLevelList().size());
        // levelFile(null) still points at the file cut short above; getCardInfoPatch on it yields
        // version 1.
        assertEquals(1, CardParser.getCardInfoPatch(levelFile(null).getPath()).getVersion());
        assertEquals(2, CardParser.getCardLevelVersion(new java.io.FileInputStream(SERVED)));
        assertEquals(1, CardParser.getCardLevelVersion(CardApp.getContext().getAssets().open("cardlevel.json")));
        // An unparsable stream yields version 0 rather than an exception.
        assertEquals(0, CardParser.getCardLevelVersion(new ByteArrayInputStream("{".getBytes())));
        // other keys are skipped, and the version need not come first
        levelFile("{\"name\": \"x\", \"level\": [{\"cardid\": 1}], \"version\": 3}");
        assertEquals(1, CardParser.getCardLevelList().size());
        assertEquals(3, CardParser.getCardLevelVersion(new java.io.FileInputStream(levelFile(null))));
    }
}
