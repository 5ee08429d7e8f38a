/*
 * Loads card level definitions from JSON using android.util.JsonReader, reading tokens as a
 * stream. A level file on external storage is read when it exists. If it does not exist, or if
 * parsing it throws an IOException, the bundled asset cardlevel.json is read instead.
 * getCardLevelInfo reads the top-level object, keeping the version and the level array, and
 * getLevelBean turns each array element into a CardLevelBean along with its list of effects.
 * getCardLevelVersion reads only the version, and both stream parsers close the stream they are
 * given.
 */
package com.lorreza.memorycard.parser;

import android.util.JsonReader;

import com.lorreza.memorycard.CardApp;
import com.lorreza.memorycard.bean.CardInfo;
import com.lorreza.memorycard.bean.CardLevelBean;
import com.lorreza.memorycard.bean.EffectInfo;
import com.lorreza.memorycard.util.FileUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class CardParser {

    //层级列表（若father为1，读取action目录下的层级文件）
    public static ArrayList<CardLevelBean> getCardLevelList(int father) {
        // A father of 1 selects action/level.json under the storage root. Any other value falls
        // back to the default .mcfile.
        if (father == 1)
            return getCardLevelList(FileUtil.getSdPath() + "/.mc/action/level.json");
        return getCardLevelList();
    }

    //默认层级文件
    public static ArrayList<CardLevelBean> getCardLevelList() {
        String path = FileUtil.getSdPath() + "/.mc/.mcfile";
        // The same load-or-fallback path is used as for the explicit path overload below.
        return getCardInfoPatch(path).getCardList();
    }

    public static ArrayList<CardLevelBean> getCardLevelList(String path) {
        return getCardInfoPatch(path).getCardList();
    }

    //文件不存在时读取asset中的层级
    public static CardInfo getCardInfoPatch(String path) {
        // The result starts as an empty CardInfo, so if a FileNotFoundException happens between
        // the exists check and the open, the method still returns a non-null object.
        CardInfo cardInfo = new CardInfo();
        try {
            File file = new File(path);
            // When the file is missing, the bundled asset is parsed instead.
            if (file.exists())
                cardInfo = getCardLevelInfo(new FileInputStream(file));
            else
                cardInfo = getCardInfo();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return cardInfo;
    }

    //从asset目录读取层级信息
    public static CardInfo getCardInfo() {
        // This stays null when the asset cannot be opened, so callers of this method can receive
        // null.
        CardInfo cardInfo = null;
        try {
            // getCardLevelInfo closes the asset stream once it has finished reading.
            cardInfo = getCardLevelInfo(
                    CardApp.getContext().getAssets().open("cardlevel.json"));
        } catch (IOException e) {
            e.printStackTrace();
        }
        return cardInfo;
    }

    //解析获取层级的版本号
    public static int getCardLevelVersion(InputStream is) {
        // Stays 0 when reading fails. Otherwise the first version value is returned immediately,
        // and the rest of the stream is not read. Values of other keys are skipped.
        int version = 0;
        try {
            JsonReader reader = new JsonReader(
                    new BufferedReader(new InputStreamReader(is)));
            reader.beginObject();
            String key;
            while (reader.hasNext()) {
                key = reader.nextName();
                //版本号
                if ("version".equals(key)) {
                    // Returning from inside the try still runs the finally block, so the stream is
                    // closed here too.
                    return reader.nextInt();
                }
                reader.skipValue();
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // This line is reached only when no version key is found at the top level or when an
        // IOException is caught.
        return version;
    }

    /**
     * 解析层级信息
     */
    public static CardInfo getCardLevelInfo(InputStream is) {
        CardInfo cardInfo = new CardInfo();
        try {
            JsonReader reader = new JsonReader(
                    new BufferedReader(new InputStreamReader(is)));
            // The top-level value must be a JSON object holding the keys version and level.
            reader.beginObject();
            String key;
            // Only the "version" and "level" keys are acted on, and the values of other keys are
            // skipped.
            while (reader.hasNext()) {
                key = reader.nextName();
                //版本号
                if ("version".equals(key)) {
                    // The keys may come in any order. A second level key replaces the list built
                    // for the first one.
                    cardInfo.setVersion(reader.nextInt());
                }
                //层级
                else if ("level".equals(key)) {
                    ArrayList<CardLevelBean> cardList = new ArrayList<>();
                    // Each element of the level array is parsed by getLevelBean. Every call leaves
                    // the reader after one element, so hasNext can check for the next one.
                    reader.beginArray();
                    while (reader.hasNext()) {
                        cardList.add(getLevelBean(reader));
                    }
                    reader.endArray();
                    cardInfo.setCardList(cardList);
                } else {
                    reader.skipValue();
                }
            }
            reader.endObject();
        } catch (IOException e) {
            // On an IOException, any partly filled result is thrown away and replaced by a fresh
            // parse of the bundled asset.
            e.printStackTrace();
            //解析异常时改用asset中的文件
            cardInfo = getCardInfo();
        } finally {
            try {
                // The original stream is closed only after the fallback parse has already
                // finished.
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return cardInfo;
    }

    /**
     * Reads one level object, starting at its opening brace and leaving the reader after its
     * closing brace. Fields missing from the JSON keep whatever value a new CardLevelBean starts
     * with.
     */
    private static CardLevelBean getLevelBean(JsonReader reader) throws IOException {
        //某一层级
        CardLevelBean cardLevelBean = new CardLevelBean();
        reader.beginObject();
        String key;
        while (reader.hasNext()) {
            key = reader.nextName();
            // The numeric fields are read with nextInt, so a value written as a JSON string or as
            // a fraction would make the read fail. Keys that are not known are skipped.
            if ("cardid".equals(key)) {
                cardLevelBean.setCardid(reader.nextInt());
            } else if ("cardnum".equals(key)) {
                cardLevelBean.setCardnum(reader.nextInt());
            } else if ("verticalnum".equals(key)) {
                cardLevelBean.setVerticalnum(reader.nextInt());
            } else if ("cardbg".equals(key)) {
                cardLevelBean.setCardbg(reader.nextInt());
            } else if ("cardres".equals(key)) {
                cardLevelBean.setCardres(reader.nextInt());
            } else if ("resstart".equals(key)) {
                cardLevelBean.setResstart(reader.nextInt());
            } else if ("resnum".equals(key)) {
                cardLevelBean.setResnum(reader.nextInt());
            } else if ("cardmode".equals(key)) {
                cardLevelBean.setCardMode(reader.nextInt());
            } else if ("order".equals(key)) {
                cardLevelBean.setOrder(reader.nextInt());
            } else if ("limit".equals(key)) {
                cardLevelBean.setLimit(reader.nextInt());
            } else if ("dismiss".equals(key)) {
                // dismiss and show are the only level fields read as strings.
                cardLevelBean.setDismiss(reader.nextString());
            } else if ("show".equals(key)) {
                cardLevelBean.setShow(reader.nextString());
            } else if ("seetime".equals(key)) {
                cardLevelBean.setSeetime(reader.nextInt());
            }
            //封印效果
            else if ("effects".equals(key)) {
                // Each element of the effects array becomes an EffectInfo built from its position
                // and effect values, and any other keys in it are skipped.
                ArrayList<EffectInfo> effectList = new ArrayList<>();
                reader.beginArray();
                while (reader.hasNext()) {
                    EffectInfo effectInfo = new EffectInfo();
                    reader.beginObject();
                    String effectKey;
                    while (reader.hasNext()) {
                        effectKey = reader.nextName();
                        //位置
                        if ("position".equals(effectKey)) {
                            effectInfo.setPosition(reader.nextInt());
                        }
                        //效果
                        else if ("effect".equals(effectKey)) {
                            effectInfo.setEffect(reader.nextInt());
                        } else
                            reader.skipValue();

                    }
                    reader.endObject();
                    // An effect object is added even when it contains neither position nor effect,
                    // so the list length always equals the number of array elements.
                    effectList.add(effectInfo);
                }
                reader.endArray();

                cardLevelBean.setEffects(effectList);
            } else
                reader.skipValue();
        }
        reader.endObject();
        return cardLevelBean;
    }

}
