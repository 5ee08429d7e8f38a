package com.lorreza.memorycard.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lorreza.memorycard.AppTestCase;
import com.lorreza.memorycard.CardApp;
import com.lorreza.memorycard.TestSupport;

import org.junit.Test;

import java.util.Calendar;

/** The day rules of sign-in and lottery, with explicit times (noon, local time zone). */
public class DayRulesTest extends AppTestCase {
    private static final long DAY = 24 * 60 * 60 * 1000L;

    private static long day(int month, int date) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(2024, month - 1, date, 12, 0);
        return c.getTimeInMillis();
    }

    private static int set() {
        return CardApp.mSettings.getInt("sign_random_key", 0);
    }

    @Test
    public void signRunAndSets() {
        SignFileUtil s = SignFileUtil.get();
        assertTrue(s.isNeedSign(day(1, 30)));
        s.addData(day(1, 30));
        assertFalse(s.isNeedSign(day(1, 30) + DAY / 3));
        assertTrue(s.isNeedSign(day(1, 31) - DAY / 3));
        s.addData(day(1, 31));
        assertTrue(s.isNeedSign(day(2, 1)));
        assertEquals(2, s.getArrayLength());
        assertEquals(0, set());
        // a missed day: the run starts over with the next set
        assertTrue(s.isNeedSign(day(2, 2)));
        assertEquals(0, s.getArrayLength());
        assertEquals(1, set());
        // the same date a month later is no next day
        s.addData(day(2, 2));
        assertTrue(s.isNeedSign(day(3, 2)));
        assertEquals(0, s.getArrayLength());
        assertEquals(2, set());
        // the week's end: seven days and the secret, read again the next day
        for (int d = 1; d <= 7; d++) s.addData(day(3, d));
        s.addData(day(3, 7));
        s.readSignFile(day(3, 7));
        assertEquals(8, s.getArrayLength());
        s.readSignFile(day(3, 8));
        assertEquals(0, s.getArrayLength());
        assertEquals(3, set());
        // a finished week then a missed day: still only the next set
        for (int d = 1; d <= 7; d++) s.addData(day(4, d));
        s.readSignFile(day(4, 9));
        assertEquals(0, s.getArrayLength());
        assertEquals(4, set());
        // after the fifth set comes the first
        s.addData(day(4, 9));
        assertTrue(s.isNeedSign(day(4, 11)));
        assertEquals(0, set());
    }

    @Test
    public void prizeDays() {
        PrizeFileUtil p = PrizeFileUtil.get();
        assertTrue(p.isCanPrize(day(1, 31)));
        p.addData(day(1, 31));
        assertFalse(p.isCanPrize(day(1, 31) + DAY / 3));
        assertTrue(p.isCanPrize(day(2, 1) - DAY / 3));
        assertTrue(p.isCanPrize(day(2, 3)));
        assertTrue(p.isCanPrize(day(3, 31)));
        // on reading, the net time clears spins of another day and keeps today's
        long now = System.currentTimeMillis();
        p.addData(now - DAY);
        p.readPrizeFile();
        TestSupport.settle(1000);
        assertEquals(0, p.getArrayLength());
        p.addData(now);
        p.addData(now);
        p.readPrizeFile();
        TestSupport.settle(1000);
        assertEquals(2, p.prizeCount());
    }
}
