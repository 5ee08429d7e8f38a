/*
 * Tracks daily sign-ins as a comma-separated list of millisecond timestamps, held in memory and in
 * a one-line file on the SD path. The list goes through PGUtil.secretString on write and
 * PGUtil.unsecretString on read. Callers pass the current time to isNeedSign, which loads the file
 * on first use and compares the last timestamp with now. addData then appends a day and rewrites
 * the whole file. A missed day, or a full run of seven entries, advances a counter in
 * CardApp.mSettings and empties both the list and the file, so a new run starts.
 */
package com.lorreza.memorycard.util;

import android.util.Log;

import com.lorreza.memorycard.CardApp;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Calendar;

/**
 * @Description: 签到
 */
public class SignFileUtil {
    private static final String SIGNFILE_PATH = ".sfile";
    /**
     * One day in milliseconds, 86,400,000, which still fits in an int.
     */
    private static final int TIME_DITANCE = 24 * 60 * 60 * 1000;
    private static SignFileUtil signFileUtil;
    /**
     * Split form of dayListStr; null until the file is read or a day is added, and set back to
     * null by clearSignInfo.
     */
    public String[] dayArray = null;
    /**
     * Resolved once, when the single instance is built.
     */
    private String filePath = FileUtil.getSdPath() + "/" + SIGNFILE_PATH;
    private String dayListStr;

    private SignFileUtil() {
    }

    /**
     * Builds the one instance on first call, so every caller shares the same in-memory list.
     */
    public static SignFileUtil get() {
        if (signFileUtil == null) {
            signFileUtil = new SignFileUtil();
        }
        return signFileUtil;
    }

    /**
     * Removes only the file; dayArray and dayListStr keep their values, and the result of delete
     * is ignored.
     */
    public void deleteFile() {
        File file = new File(filePath);
        file.delete();
    }

    /**
     * 当前时间是否需要签到
     *
     * @param currTime
     * @return
     */
    public boolean isNeedSign(long currTime) {
        if (PGUtil.isArrayNull(dayArray)) {
            // readSignFile calls this method again, but by then dayArray is already set, so the
            // file is not read a second time.
            readSignFile(currTime);
        }

        boolean needSign = false;
        if (PGUtil.isArrayNull(dayArray)) {
            needSign = true;
        } else {
            // The newest entry is the last one appended; Long.decode throws NumberFormatException
            // on a malformed entry, and nothing here catches it.
            long preTime = Long.decode(dayArray[dayArray.length - 1]);
            needSign = isNextDay(preTime, currTime);
        }
        return needSign;
    }

    public void readSignFile(long time) {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(filePath));
            // Only the first line is read; writeSignFile writes the list as one string with no
            // added line break.
            String tempStr = reader.readLine();
            dayListStr = PGUtil.unsecretString(tempStr);
            Log.i("xcf", "--------readSignFile----------tempStr:" + tempStr + ",dayListStr:" + dayListStr);
            if (!PGUtil.isStringNull(dayListStr)) {
                dayArray = dayListStr.split(",");
                // 一周结束
                if (dayArray.length >= 7 && isNeedSign(time) && dayArray != null) {
                    // Once seven or more entries exist and a new sign is due, the rotating index
                    // advances and the list and file are emptied, unless isNeedSign already did so
                    // for a missed day.
                    saveRandomPos();
                    clearSignInfo();
                }
            }
        } catch (FileNotFoundException e) {
            // A missing file leaves dayArray null, so isNeedSign reports that a sign is needed.
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 写入签到信息
     *
     * @param day
     */
    public void addData(long day) {
        // dayListStr is loaded only by readSignFile, so calling this before isNeedSign has read
        // the file rewrites the file with the new day alone.
        if (!PGUtil.isStringNull(dayListStr))
            dayListStr = dayListStr + "," + day;
        else
            dayListStr = "" + day;
        dayArray = dayListStr.split(",");
        writeSignFile();
    }

    public void writeSignFile() {
        FileWriter writer = null;
        try {
            File tempFile = new File(filePath);
            if (!tempFile.exists()) {
                tempFile.createNewFile();
            }
            // FileWriter truncates the file, so every write replaces the whole stored list.
            writer = new FileWriter(tempFile);
            String str = PGUtil.secretString(dayListStr);
            Log.i("xcf", "---------writeSignFile--------str:" + str + ",dayListStr:" + dayListStr);
            writer.write(str);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (writer != null) {
                try {
                    writer.flush();
                    writer.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Compares day of month within a 24-hour window to decide whether currDay is the same day as
     * preDay (false), the following day (true), or neither, which resets the run and also returns
     * true. With preDay on the 10th at 20:00: the 10th at 23:00 is date 10 and 3 h away, so false.
     * The 11th at 08:00 matches tempCurrD 11 and is 12 h from the 11th at 20:00, so true. The 12th
     * falls through to the reset branch.
     */
    private boolean isNextDay(long preDay, long currDay) {
        Calendar calendar = Calendar.getInstance();

        calendar.setTimeInMillis(preDay);
        int preD = calendar.get(Calendar.DATE);

        // Adding to DAY_OF_YEAR rolls over month and year ends, so tempCurrD is the next calendar
        // date.
        calendar.add(Calendar.DAY_OF_YEAR, 1);
        int tempCurrD = calendar.get(Calendar.DATE);
        long tempCurrDay = calendar.getTimeInMillis();

        calendar.setTimeInMillis(currDay);
        int currD = calendar.get(Calendar.DATE);


        boolean needSign = false;
        if (preD == currD && Math.abs(currDay - preDay) < TIME_DITANCE) {
            needSign = false;
        } else if (tempCurrD == currD && Math.abs(currDay - tempCurrDay) < TIME_DITANCE) {
            needSign = true;
        } else {
            saveRandomPos();
            clearSignInfo();
            needSign = true;
        }
        return needSign;
    }

    /**
     * Writes the emptied list to the file, so a later readSignFile also finds no days.
     */
    private void clearSignInfo() {
        dayArray = null;
        dayListStr = "";
        Log.i("xcf", "-----------clearSignInfo---------");
        writeSignFile();
    }

    private void saveRandomPos() {
        int mPos = CardApp.mSettings.getInt("sign_random_key", 0);
        // Cycles the stored value through 0 to 4: 3 becomes 4 and 4 wraps to 0; a missing key
        // reads as 0, so the first call stores 1.
        if (mPos >= 4) {
            mPos = 0;
        } else {
            mPos++;
        }
        // commit writes the preference before returning.
        CardApp.mSettings.edit().putInt("sign_random_key", mPos).commit();
    }

    public boolean isArrayNull() {
        return PGUtil.isArrayNull(dayArray);
    }

    public int getArrayLength() {
        // Gives 0 whenever PGUtil.isArrayNull rejects the array.
        return PGUtil.isArrayNull(dayArray) ? 0 : dayArray.length;
    }
}
