/*
 * Keeps a comma-separated list of daily prize-claim timestamps in one hidden file under the SD
 * path, encoded with PGUtil.secretString on write and decoded with unsecretString on read.
 * readPrizeFile loads the list into dayListStr and dayArray, then asks PGUtil.getNetTime for the
 * current time and wipes the record if a claim is allowed at that time. Callers then use
 * isCanPrize to check eligibility, addData to append a claim and persist it, and prizeCount or
 * getArrayLength for the streak length. Until readPrizeFile has loaded data, dayArray is null, so
 * the code treats the user as never having claimed.
 */
package com.lorreza.memorycard.util;

import com.lorreza.memorycard.minterface.TimeCallback;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Calendar;

/**
 * 奖励信息保存工具类
 *
 */
public class PrizeFileUtil {
    private final static String PRIZEFILE_PATH = ".pzfile";
    /**
     * Milliseconds in one day: 1000 * 60 * 60 * 24 = 86,400,000.
     */
    private final static int TIME_DITANCE = 1000 * 60 * 60 * 24;
    /**
     * Parsed form of dayListStr, with one timestamp string per claim, oldest first; null when
     * nothing is recorded.
     */
    public String[] dayArray = null;
    private String dayListStr;
    private String filePath  = FileUtil.getSdPath() + "/" + PRIZEFILE_PATH;
    private static PrizeFileUtil prizeFileUtil;

    private PrizeFileUtil() {
    }

    /**
     * Creates the single instance the first time it is called and returns that same instance on
     * every later call.
     */
    public static PrizeFileUtil get() {
        if (prizeFileUtil == null) {
            prizeFileUtil = new PrizeFileUtil();
        }
        return prizeFileUtil;
    }

    public void deleteFile() {
        File file = new File(filePath);
        file.delete();
    }

    /**
     * 判断是否能领取奖励
     *
     * @return
     */
    public boolean isCanPrize(long currTime) {
        // A null or empty array means no claim has been recorded yet, so a claim is allowed.
        boolean mIsCanPrize = false;
        if (PGUtil.isArrayNull(dayArray)) {//如果为空，说明从前还没有领取过奖励
            mIsCanPrize = true;
        } else {//判断时间间隔
            // Only the most recent entry matters; it is parsed with Long.decode, so a non-numeric
            // entry throws NumberFormatException.
            long preTime = Long.decode(dayArray[dayArray.length - 1]);
            mIsCanPrize = isNextDay(preTime, currTime);
        }
        return mIsCanPrize;
    }

    public void readPrizeFile() {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(filePath));
            // The whole list is stored on the file's first line, because writePrizeFile overwrites
            // the file with a single string.
            String tempStr = reader.readLine();
            dayListStr = PGUtil.unsecretString(tempStr);
            if (!PGUtil.isStringNull(dayListStr)) {
                dayArray = dayListStr.split(",");
                // The reset check runs in the callback with the time PGUtil supplies, and replaces
                // the loaded list with an empty one whenever isCanPrize reports a new day.
                PGUtil.getNetTime(new TimeCallback() {
                    @Override
                    public void getNetTime(long time) {
                        if (isCanPrize(time)) {
                            clearSignInfo();
                        }
                    }
                });
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 添加签到信息记录
     *
     * @param day
     */
    public int addData(long day) {
        // Appends with a comma when a list exists, else starts one. For example, "100,200" plus
        // 300 becomes "100,200,300" and the method returns 3.
        if (!PGUtil.isStringNull(dayListStr)) {
            dayListStr = dayListStr + "," + day;
        } else {
            dayListStr = "" + day;
        }
        dayArray = dayListStr.split(",");
        writePrizeFile();
        return dayArray.length;
    }

    public void writePrizeFile() {
        FileWriter writer = null;
        try {
            //创建文件节点
            File file = new File(filePath);
            if (!file.exists()) {
                file.createNewFile();
            }
            // FileWriter without the append flag truncates the file, so the encoded string
            // replaces the old contents.
            writer = new FileWriter(file);
            writer.write(PGUtil.secretString(dayListStr));
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (writer != null) {
                    writer.flush();
                    writer.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 获取当前账号的连续领取奖励天数
     *
     * @return
     */
    public int prizeCount() {
        return !PGUtil.isArrayNull(dayArray) ? dayArray.length : 0;
    }

    /**
     * 判断两个时间是否不在同一天
     *
     * @param preDay
     * @param currDay
     * @return
     */
    private boolean isNextDay(long preDay, long currDay) {
        // Calendar.getInstance uses the default time zone, so "same day" follows the device's
        // local calendar.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(preDay);
        int preD = calendar.get(Calendar.DAY_OF_MONTH);
        calendar.add(Calendar.DAY_OF_YEAR, 1);
        calendar.setTimeInMillis(currDay);
        int currD = calendar.get(Calendar.DAY_OF_MONTH);
        // Returns true when the day of month differs, such as 23:00 on the 5th and 01:00 on the
        // 6th, which are 2 hours apart, or when the times are at least a full day apart. The
        // second check catches the same day of month in different months.
        if (preD != currD || Math.abs(currDay - preDay) >= TIME_DITANCE) {
            return true;
        } else {
            return false;
        }
    }


    public int getArrayLength() {
        return PGUtil.isArrayNull(dayArray) ? 0 : dayArray.length;
    }

    /**
     * 清空签到数据记录，准备开始新一轮签到
     */
    private void clearSignInfo() {
        // Clears memory and then writes an empty string, so a later readPrizeFile also finds no
        // record.
        dayArray = null;
        dayListStr = "";
        writePrizeFile();
    }

}
