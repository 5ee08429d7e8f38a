/*
 * Decides by card id whether two revealed cards match. On a match it removes both with particle
 * animations and awards points; otherwise it turns them face down again. A static streak counter
 * links successive calls: it grows with each match, resets on a miss, and is passed to PointsUtil
 * along with the card count.
 */
package com.lorreza.memorycard.util;

import com.lorreza.memorycard.R;
import com.lorreza.memorycard.bean.Card;
import com.lorreza.memorycard.effectanim.EffectView;
import com.lorreza.memorycard.constants.CardConstants;
import com.fadai.particlesmasher.ParticleSmasher;

import java.util.ArrayList;

public class TwoCardCompareUtil {

    //连续消除的次数
    public static int seriesNum = 0;

    /**
     * 消除两个卡片获取积分/金币
     *
     * @param twoCards
     * @param smasher
     * @param effectView
     * @return
     */
    public static boolean compareTwoCard(ArrayList<Card> allCards, ArrayList<Card> twoCards, int verticalNum, ParticleSmasher smasher, EffectView effectView) {
        boolean isWanFormula = false;

        // Only the first two entries are compared, so twoCards must hold at least two cards.
        if (twoCards.get(0).getCardId() == twoCards.get(1).getCardId()) {
            //消除一对
            isWanFormula = true;
            // Three matches in a row give seriesNum 1, 2 and 3 on the three calls; any miss sets
            // it back to 0.
            seriesNum++;
            //消失动画
            twoCards.get(0).setCardStatus(CardConstants.CARD_STATUS_DELETE);
            smasher.with(twoCards.get(0).getRootView()).start();
            twoCards.get(1).setCardStatus(CardConstants.CARD_STATUS_DELETE);
            smasher.with(twoCards.get(1).getRootView()).start();

            PointsUtil.get().computePoints(2, seriesNum);
            int effectNumTemp;

            // 卡片先消除
            for (int i = 0; i < twoCards.size(); i++) {
                // Each removed card may trigger an effect across the board through allCards and
                // verticalNum; a nonzero return is scored separately with a streak of 0.
                effectNumTemp = EffectUtil.doEffect(twoCards.get(i), allCards, verticalNum, smasher, effectView);
                if (effectNumTemp != 0) {    // 特效拿金币
                    PointsUtil.get().computePoints(effectNumTemp, 0);
                }
            }
        } else {
            //未消除，翻回背面
            seriesNum = 0;

            // Every card in the list is closed and flipped back over 500 ms, not only the first
            // two.
            for (int i = 0; i < twoCards.size(); i++) {
                twoCards.get(i).setCardStatus(CardConstants.CARD_STATUS_CLOSE);
                AnimUtil.turnCardAnimator(twoCards.get(i).getRootView().findViewById(R.id.imageView_front), twoCards.get(i).getRootView().findViewById(R.id.back_root), 500);
            }
        }

        return isWanFormula;
    }
}
