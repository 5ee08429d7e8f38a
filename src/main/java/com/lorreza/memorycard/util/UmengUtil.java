package com.lorreza.memorycard.util;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class UmengUtil {

    /**
     * Event ids sent to the analytics service. Renaming one reports a different event.
     */
    private static final String UM_GAME_PAY = "um_plus_game_pay";
    private static final String UM_GAME_BUY = "um_plus_game_buy";
    private static final String UM_GAME_USE = "um_plus_game_use";
    private static final String UM_GAME_LEVEL = "um_plus_game_level";
    private static final String UM_GAME_BONUS = "um_plus_game_bonus";


    /**
     * Acquires virtual currency in your game with real money.
     *
     * @param context
     * @param cash       How much real currency the user bought with.
     * @param diamondNum How many diamonds the user received.
     * @param gameLevel  游戏关卡
     */
    public static void umengGamePay(Context context, float cash, int diamondNum, int gameLevel) {
        String currency = "diamond";
        Map<String, Object> billing = new HashMap();
        // game_coin and game_amount both carry diamondNum, the item is always "diamond" and the
        // source is always 0.
        billing.put("game_cash", cash);
        billing.put("game_source", 0);
        billing.put("game_coin", diamondNum);
        billing.put("game_item", currency);
        billing.put("game_amount", diamondNum);
        // Every event here sends the level as a string.
        billing.put("game_level", String.valueOf(gameLevel));
        sendUM(context,UM_GAME_PAY,billing);
    }

    /**
     * Buy props.
     *
     * @param context
     * @param item      props name
     * @param itemNum   How many pcs of the prop did user buy.
     * @param coin      How much virtual currency the user spent.
     * @param gameLevel 游戏关卡
     */
    public static void umengGameBuy(Context context, String item, int itemNum, String coin, int gameLevel) {
        Map<String, Object> billing = new HashMap();
        billing.put("game_item", item);
        billing.put("game_amount", itemNum);
        // coin is passed through as a string here, unlike the int in umengGameBonus.
        billing.put("game_coin", coin);
        billing.put("game_level", String.valueOf(gameLevel));
        sendUM(context,UM_GAME_BUY,billing);
    }

    /**
     * Consume props.
     *
     * @param context
     * @param item      props name
     * @param itemNum   How many pcs of the prop did user use.
     * @param coin      How much virtual currency the user spent.
     * @param gameLevel 游戏关卡
     */
    public static void umengGameUse(Context context, String item, int itemNum, String coin, int gameLevel) {
        Map<String, Object> billing = new HashMap();
        billing.put("game_item", item);
        billing.put("game_amount", itemNum);
        billing.put("game_coin", coin);
        billing.put("game_level", String.valueOf(gameLevel));
        sendUM(context,UM_GAME_USE,billing);
    }

    /**
     * 关卡监控
     *
     * @param context
     * @param outlet     关卡
     * @param status     关卡状况 (失败、成功)
     * @param spendTimes 过关所花的时间
     */
    public static void umengGameLevel(Context context, int outlet, String status, String spendTimes) {
        Map<String, Object> billing = new HashMap();
        // outlet is sent as the level. status and spendTimes go out exactly as given.
        billing.put("game_level", String.valueOf(outlet));
        billing.put("game_status", status);
        billing.put("game_duration", spendTimes);
        sendUM(context,UM_GAME_LEVEL,billing);
    }

    /**
     * Virtual Currency Bonus.
     *
     * @param context
     * @param bonusSource The source for bonus.
     * @param coin        Quantity of gifted virtual currency.
     * @param gameLevel   游戏关卡
     */
    public static void umengGameBonus(Context context, int bonusSource, int coin, int gameLevel) {
        Map<String, Object> billing = new HashMap();
        // The bonus source is sent as the int it was given.
        billing.put("game_bonus_source", bonusSource);
        billing.put("game_coin", coin);
        billing.put("game_level", String.valueOf(gameLevel));
        sendUM(context,UM_GAME_BONUS,billing);
    }

    private static void sendUM(Context context,String key,Map<String,Object> map) {
        // All events pass through this one call, with the map as the event attributes.
        MobclickAgent.onEventObject(context, key, map);
    }
}
