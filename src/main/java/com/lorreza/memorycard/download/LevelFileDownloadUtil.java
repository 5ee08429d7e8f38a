/*
 * Fetches the remote level file into .temp and installs it as .mcfile when no local copy exists,
 * when the local copy cannot be opened, or when the two version numbers read by CardParser differ.
 */
package com.lorreza.memorycard.download;

import com.lorreza.memorycard.parser.CardParser;
import com.lorreza.memorycard.util.FileUtil;
import com.lorreza.memorycard.util.LogUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

public class LevelFileDownloadUtil {

    public static final String LEVEL_FILE_NAME = ".mcfile";
    private static final String LEVEL_TEMP = ".temp";

    /*
     * 先下载cardlevel.json到.temp文件,版本号不同时覆盖本地关卡文件
     * */
    public static void downloadLevelFile(){

        String path = FileUtil.getSdPath() + "/.mc/";

        DownloadUtil util = new DownloadUtil();
        // Downloading into .temp leaves the installed file untouched until the two versions have
        // been compared.
        util.download("http://img.downloads.example/amemorycard/cardlevel.json",path,LEVEL_TEMP,new DownloadUtil.OnDownloadListener(){
            @Override
            public void onDownloadSuccess(File file) {

                String level_path = FileUtil.getSdPath() + "/.mc/" + LEVEL_FILE_NAME;
                File levelFile = new File(level_path);
                if (levelFile.exists()){
                    // Both default to 0, and a file that cannot be opened leaves its version at 0.
                    int old_version = 0;
                    int new_version = 0;
                    try {
                        old_version = CardParser.getCardLevelVersion(new FileInputStream(level_path));
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        // An installed file that cannot be opened is replaced by the downloaded
                        // copy.
                        copy(level_path);
                    }

                    try {
                        new_version = CardParser.getCardLevelVersion(new FileInputStream(file));
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }

                    // Any difference overwrites, including a lower downloaded version: local 3 and
                    // downloaded 2 still overwrite, while 4 and 4 keep the local file.
                    if (old_version != new_version){
                        FileUtil.copyFile(file,levelFile);
                    }
                }else{
                    copy(level_path);
                }
            }

            @Override
            public void onDownloading(int progress) {

            }

            @Override
            public void onDownloadFailed(Exception e) {
                LogUtil.i("-------level,onDownloadFailed-------e:" + e);
            }
        });
    }

    /*当.mcfile不存在或无法读取时，直接用.temp拷贝过去*/
    private static void copy(String old_path){
        String new_path = FileUtil.getSdPath() + "/.mc/" + LEVEL_TEMP;

        // The .temp path is passed first and the level path second.
        FileUtil.copyFile(new_path,old_path);
    }
}
