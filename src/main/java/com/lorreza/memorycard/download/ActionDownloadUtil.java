/*
 * Keeps an activity's local files in step with a remote switch file. The downloaded switch holds
 * one integer that is stored in the shared static action and compared with the copy saved in
 * .switch_old. On a first download that copy is only created; on a changed value the old activity
 * files are deleted and the download time and toast count are reset. When action is above 0, the
 * resource zip is fetched again once more than action days have passed since the last unzip, and
 * the level and toast files are fetched on every check. readSwitch and readToastContent read the
 * saved files back.
 */
package com.lorreza.memorycard.download;

import com.lorreza.memorycard.CardApp;
import com.lorreza.memorycard.util.ActionFileUtil;
import com.lorreza.memorycard.util.FileUtil;
import com.lorreza.memorycard.util.LogUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class ActionDownloadUtil {

    private static final String ACTION_SWITCH_FILENAME = ".switch";
    private static final String ACTION_SWITCH_OLD_FILENAME = ".switch_old";
    private static final String ACTION_LEVEL_FILENAME = "level.json";
    private static final String ACTION_RES_FILENAME = "ares.zip";
    private static final String ACTION_TOAST_FILENAME = "toaststr";
    private static final String ACTION_DOWNTIME_KEY = "downtime_key";
    /**
     * One day in milliseconds, 86,400,000, which fits in an int; the interval check multiplies it
     * as a long.
     */
    private static final int DELAY = 1000 * 24 * 60 * 60;

    /**
     * Shared switch value: 0 until a switch file is parsed; values above 0 turn on the downloads
     * and set the re-download interval in days.
     */
    public static int action = 0;

    public static void downloadActionRes() {
        String path = FileUtil.getSdPath() + "/.mc/action/";
        final DownloadUtil util = new DownloadUtil();
        util.download("http://img.downloads.example/action/actionres.zip", path, ACTION_RES_FILENAME, new DownloadUtil.OnDownloadListener() {
            @Override
            public void onDownloadSuccess(File file) {
                LogUtil.i("-------------file.path:" + file.getAbsolutePath());
                try {
                    // The time is saved only after the unzip succeeds, so a failed unzip leaves
                    // the previous download time in place.
                    util.unZipFile(file, path);
                    CardApp.mSettings.edit().putLong(ACTION_DOWNTIME_KEY, System.currentTimeMillis()).commit();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onDownloading(int progress) {

            }

            @Override
            public void onDownloadFailed(Exception e) {

            }
        });
    }


    /*读取本地保存的活动开关*/
    public static void readSwitch() {
        String path = FileUtil.getSdPath() + "/.mc/action/" + ACTION_SWITCH_FILENAME;
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(path));
            String data = reader.readLine();
            // readLine returns null for an empty file, and parseInt then throws; the catch below
            // leaves action at its previous value.
            ActionDownloadUtil.action = Integer.parseInt(data);
        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            try {
                if (reader != null)
                    reader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }


    /*活动开关文件下载:先删除之前的活动文件且跟新下时间，然后再更新level，资源，文案*/
    public static void downladActionSwitch() {
        String path = FileUtil.getSdPath() + "/.mc/action/";
        final DownloadUtil util = new DownloadUtil();
        util.download("http://img.downloads.example/action/actionswitch.txt", path, ACTION_SWITCH_FILENAME, new DownloadUtil.OnDownloadListener() {
            @Override
            public void onDownloadSuccess(File file) {

                BufferedReader reader = null;
                try {
                    reader = new BufferedReader(new FileReader(file));
                    String data = reader.readLine();
                    ActionDownloadUtil.action = Integer.parseInt(data);

                    //上次下载活动资源的时间
                    long downTime = CardApp.mSettings.getLong(ACTION_DOWNTIME_KEY, 0);

                    LogUtil.i("--------------action:" + action);
                    // -1 when .switch_old is missing or cannot be opened.
                    int old_action = getOldSwitch();
                    // 首次下载的开关记为旧开关，不清除任何文件
                    if (old_action == -1) FileUtil.copyFile(file, new File(path + ACTION_SWITCH_OLD_FILENAME));
                    // A changed switch clears the previous activity files and records the new
                    // baseline.
                    if (old_action > -1 && old_action != action) {
                        initActionInfo(file, path);
                    }

                    if (action > 0) {
                        /*
                         * 距上次下载超过 action 天时才重新下载资源
                         */
                        if (System.currentTimeMillis() - downTime > action * (long) DELAY) {
                            downloadActionRes();
                        }

                        // Level and toast files are fetched on every check with action above 0,
                        // whatever the interval says.
                        downloadActionLevel();

                        downloadActionToastContent();
                    }

                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                } finally {
                    try {
                        if (reader != null)
                            reader.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }


            }

            @Override
            public void onDownloading(int progress) {

            }

            @Override
            public void onDownloadFailed(Exception e) {

            }
        });
    }

    /*
     * 当重新开始活动时，要删除之前的活动文件且跟新下时间
     * */
    private static void initActionInfo(File file, String path) {
        FileUtil.deleteFile(FileUtil.getSdPath(), ".mcafile");
        ActionFileUtil.deleteFile();
        FileUtil.deleteFolder(new File(path + "actionres"));
        FileUtil.deleteFile(path + ACTION_LEVEL_FILENAME);
        // downTime in the caller was read before this reset, so the zero only takes effect on a
        // later switch check, which will then fetch the resources again.
        CardApp.mSettings.edit().putLong(ACTION_DOWNTIME_KEY, 0).commit();
        CardApp.mSettings.edit().putInt("action_toast_show_count", 0).commit();

        // Saving the new switch as the baseline stops the same value from triggering another
        // cleanup next time.
        FileUtil.copyFile(file, new File(path + ACTION_SWITCH_OLD_FILENAME));
    }

    private static int getOldSwitch() {
        String path = FileUtil.getSdPath() + "/.mc/action/" + ACTION_SWITCH_OLD_FILENAME;
        BufferedReader reader = null;
        // Stays -1 when the file is missing or cannot be read.
        int old_action = -1;
        try {
            reader = new BufferedReader(new FileReader(path));
            String data = reader.readLine();
            old_action = Integer.parseInt(data);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (reader != null)
                    reader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return old_action;
    }


    private static void downloadActionLevel() {
        String path = FileUtil.getSdPath() + "/.mc/action/";
        final DownloadUtil util = new DownloadUtil();
        util.download("http://img.downloads.example/action/actionlevel.json", path, ACTION_LEVEL_FILENAME, null);
    }

    private static void downloadActionToastContent() {
        String path = FileUtil.getSdPath() + "/.mc/action/";
        new DownloadUtil().download("http://img.downloads.example/action/actiontoast.txt", path, ACTION_TOAST_FILENAME, null);
    }

    public static String readToastContent() {
        String toast_content = "";
        String path = FileUtil.getSdPath() + "/.mc/action/" + ACTION_TOAST_FILENAME;
        FileInputStream fis = null;
        BufferedReader reader = null;
        try {
            fis = new FileInputStream(path);
            // Bytes are decoded as GBK; every line, including the last, gets a trailing newline,
            // and a missing file returns an empty string.
            reader = new BufferedReader(new InputStreamReader(fis, "GBK"));
            String str;
            while ((str = reader.readLine()) != null) {
                toast_content += str + "\n";
            }

            LogUtil.i("-------------str:" + toast_content);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (fis != null)
                    fis.close();
                if (reader != null)
                    reader.close();

            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return toast_content;
    }
}
