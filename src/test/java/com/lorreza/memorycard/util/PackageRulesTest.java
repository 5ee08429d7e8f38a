/*
 * Checks the package file .mpf in external storage through PackageFileUtil, whose refreshList
 * gives one count per position, and the shop groups DataUtil builds. A player counts as new until
 * initPackageFile writes the file, and a second call keeps the existing file. An empty file reads
 * as zeros for positions 0 to 6. Position 0 holds the diamonds that buyDiamond and costDiamon
 * change.
 */
package com.lorreza.memorycard.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.lorreza.memorycard.AppTestCase;
import com.lorreza.memorycard.CardApp;
import com.lorreza.memorycard.adapter.ShopAdapter;
import com.lorreza.memorycard.bean.PackageInfo;
import com.lorreza.memorycard.bean.ShopBean;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

/** The package file's rules (PackageFileUtil) and the shop data (DataUtil). */
public class PackageRulesTest extends AppTestCase {
    private final File file = new File(Environment.getExternalStorageDirectory(), ".mpf");

    /**
     * Formats refreshList as position:count pairs; a new file starts 0:500 1:2 2:2.
     */
    private static String counts() {
        StringBuilder s = new StringBuilder();
        for (PackageInfo p : PackageFileUtil.get().refreshList()) s.append(p.getPosition()).append(':').append(p.getNum()).append(' ');
        return s.toString().trim();
    }

    @Test
    public void fileIsWrittenEncodedOnceAndAnEmptyFileReadsAsZeros() throws Exception {
        PackageFileUtil pf = PackageFileUtil.get();
        assertTrue(pf.isNewPlayer());
        pf.initPackageFile();
        assertFalse(pf.isNewPlayer());
        String raw = new String(Files.readAllBytes(file.toPath()));
        // Neither the 500 diamonds nor a '|' shows in the raw bytes, so the counts are not stored
        // as plain text.
        assertFalse(raw.contains("500") || raw.contains("|"));
        assertEquals("0:500 1:2 2:2 3:0 4:0 5:0 6:3", counts());
        pf.buyDiamond(20);
        pf.initPackageFile();   // an existing file is kept
        assertEquals(520, PackageFileUtil.get().refreshList().get(0).getNum());

        Files.write(file.toPath(), new byte[0]);
        assertEquals("0:0 1:0 2:0 3:0 4:0 5:0 6:0", counts());
    }

    @Test
    public void addCostAndUse() {
        PackageFileUtil pf = PackageFileUtil.get();
        pf.initPackageFile();
        pf.addData(new PackageInfo(6, 2));
        pf.addData(new PackageInfo(7, 4));
        // The list form merges as well: position 1 goes from 2 to 5, and new positions 8 and 9 are
        // appended.
        pf.addData(new ArrayList<>(Arrays.asList(new PackageInfo(8, 1), new PackageInfo(1, 3), new PackageInfo(9, 2))));
        assertEquals("0:500 1:5 2:2 3:0 4:0 5:0 6:5 7:4 8:1 9:2", counts());

        // A cost above the balance returns false and leaves 500; the exact balance succeeds and
        // leaves 0.
        assertFalse(pf.costDiamon(501));
        assertEquals(500, pf.getDiamonNum());
        assertTrue(pf.costDiamon(500));
        pf.useEffect(3);
        // Each use takes one from its position, so 6 goes from 5 to 4. Position 3, already at 0,
        // and unknown position 99 stay unchanged.
        pf.useEffect(6);
        pf.useEffect(99);
        assertEquals("0:0 1:5 2:2 3:0 4:0 5:0 6:4 7:4 8:1 9:2", counts());
    }

    @Test
    public void eachShopGroupHoldsTheSevenBundlesTheShopShows() {
        ArrayList<ArrayList<ShopBean>> groups = DataUtil.get().getShopList();
        assertEquals(2, groups.size());
        for (ArrayList<ShopBean> g : groups) {
            assertEquals(new ShopAdapter(CardApp.getContext(), null, g).getItemCount(), g.size());
        }
    }
}
