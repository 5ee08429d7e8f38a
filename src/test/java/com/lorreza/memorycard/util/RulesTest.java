/*
 * Tests the rules play rests on, using boards of Card objects that each get a view inflated from
 * card_layout. CardOrderUtil and CardUtil lay out boards, EffectUtil removes cards by effect,
 * TwoCardCompareUtil matches pairs and PointsUtil scores them. Also covered are PGUtil's date
 * names and MathUtil's random places. A card with status 2 counts as removed. Each test gets a
 * fresh Activity, EffectView and ParticleSmasher, which the effect calls receive.
 */
package com.lorreza.memorycard.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

import com.fadai.particlesmasher.ParticleSmasher;
import com.lorreza.memorycard.AppTestCase;
import com.lorreza.memorycard.R;
import com.lorreza.memorycard.TestSupport;
import com.lorreza.memorycard.adapter.CardAdapter;
import com.lorreza.memorycard.bean.Card;
import com.lorreza.memorycard.bean.EffectInfo;
import com.lorreza.memorycard.effectanim.EffectView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/** The level rules that play rests on: boards, effects, points and pairs. */
public class RulesTest extends AppTestCase {
    private Activity activity;
    private EffectView view;
    private ParticleSmasher smasher;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        view = new EffectView(activity, null);
        smasher = new ParticleSmasher(activity);
    }

    /**
     * One card per id, with its index as its position; the inflated root view gives effects and
     * flips a view to act on.
     */
    private ArrayList<Card> board(int... ids) {
        ArrayList<Card> cards = new ArrayList<>();
        for (int i = 0; i < ids.length; i++) {
            Card c = new Card();
            c.setCardPos(i);
            c.setCardId(ids[i]);
            c.setRootView(LayoutInflater.from(activity).inflate(R.layout.card_layout, null).findViewById(R.id.rl_card_root));
            cards.add(c);
        }
        return cards;
    }

    /** 1 2 3 4 / 5 6 1 2 / 3 4 5 6, four a row. */
    private ArrayList<Card> grid() {
        return board(1, 2, 3, 4, 5, 6, 1, 2, 3, 4, 5, 6);
    }

    /**
     * One character per card, x for status 2, so a 4-column grid reads row by row: xx..xxxx..xx is
     * row 1 plus the partners on 0, 1, 10 and 11.
     */
    private static String removed(List<Card> cards) {
        StringBuilder s = new StringBuilder();
        for (Card c : cards) s.append(c.getCardStatus() == 2 ? 'x' : '.');
        return s.toString();
    }

    /**
     * Puts the order type first; start is the first id and num is how many ids are used, so (0, 6,
     * 3, 1, 3) deals ids 1 to 3 over 6 cards.
     */
    private static List<Integer> ids(int orderType, int cards, int columns, int start, int num, String show) {
        return CardOrderUtil.createCardIds(cards, columns, start, num, orderType, show);
    }

    @Test
    public void cardOrderTypes() {
        // Types 0 to 2 repeat the run of num ids from start across the whole board.
        assertEquals(Arrays.asList(1, 2, 3, 1, 2, 3), ids(0, 6, 3, 1, 3, ""));
        assertEquals(Arrays.asList(4, 5, 6, 7, 4, 5, 6, 7), ids(1, 8, 4, 4, 4, ""));
        assertEquals(Arrays.asList(5, 6, 7, 8, 9, 5, 6, 7, 8, 9), ids(2, 10, 5, 5, 5, ""));
        // whole groups of an odd number, or no whole groups: pairs instead
        assertEquals(Arrays.asList(1, 1, 2, 2, 3, 3, 1, 1, 2, 2, 3, 3), ids(1, 12, 4, 1, 3, ""));
        assertEquals(Arrays.asList(1, 1, 2, 2, 3, 3, 1, 1), ids(0, 7, 3, 1, 3, ""));
        assertEquals(Arrays.asList(10, 10, 11, 11, 10, 10, 11, 11), ids(3, 8, 4, 10, 2, ""));
        assertEquals(Arrays.asList(10, 10, 11, 11), ids(-1, 4, 4, 10, 2, ""));
        // Types 4 and 5 fill the first row and then copy it, type 4 as it stands and type 5
        // reversed, so card i matches card 7 - i.
        List<Integer> same = ids(4, 8, 4, 5, 3, ""), mirrored = ids(5, 8, 4, 5, 3, "");
        assertEquals(same.subList(0, 4), same.subList(4, 8));
        for (int i = 0; i < 4; i++) assertEquals(mirrored.get(i), mirrored.get(7 - i));
        for (int id : same) assertTrue(id >= 5 && id <= 8);
        // Type 6 yields this fixed layout for 16 cards, with ids 19 to 24.
        assertEquals(Arrays.asList(19, 21, 21, 20, 24, 19, 20, 22, 24, 20, 19, 22, 20, 23, 23, 19), ids(6, 16, 4, 19, 6, ""));
        // From type 7 up, a non-empty show string is the layout as written; an empty one falls
        // back to pairs.
        for (int type : new int[]{7, 8, 9, 10, 10000}) assertEquals(Arrays.asList(3, 1, 1, 3), ids(type, 4, 2, 1, 2, "3,1,1,3"));
        assertEquals(Arrays.asList(1, 1, 2, 2), ids(7, 4, 2, 1, 2, ""));
    }

    private static EffectInfo effect(int position, int effect) {
        EffectInfo info = new EffectInfo();
        info.setPosition(position);
        info.setEffect(effect);
        return info;
    }

    @Test
    public void boardsKeepDismissedAndShownPlacesAndPlaceEffects() {
        // Dismissed places 0 and 3 get status 2 and id 0, the other four take ids 1 and 2 in
        // pairs, and effect 1 lands on card 4.
        ArrayList<Card> ordered = CardUtil.getCardsOrder(1, 6, 3, 1, 3,
                new ArrayList<>(Arrays.asList(effect(4, 1))), "0,3", "", 0);
        assertEquals("x..x..", removed(ordered));
        int[] idsSeen = new int[6];
        for (int i = 0; i < 6; i++) idsSeen[i] = ordered.get(i).getCardId();
        assertArrayEquals(new int[]{0, 1, 1, 0, 2, 2}, idsSeen);
        assertEquals(1, ordered.get(4).getEffect());
        assertFalse(CardUtil.isFinish(ordered));

        // Repeated because placement is random. Each round must dismiss card 0 and keep id 0 on
        // the shown card 7. Ids 1 to 3 are dealt twice over cards 1 to 6, and effect 5 goes on
        // exactly one card, never card 0.
        for (int round = 0; round < 20; round++) {
            ArrayList<Card> shuffled = CardUtil.getCardsUnorder(1, 8, 1, 3,
                    new ArrayList<>(Arrays.asList(effect(-1, 5))), "0", "7");
            assertEquals("x.......", removed(shuffled));
            assertEquals(0, shuffled.get(7).getCardId());
            int[] count = new int[4];
            for (int i = 1; i < 7; i++) count[shuffled.get(i).getCardId()]++;
            assertArrayEquals(new int[]{0, 2, 2, 2}, count);
            int placed = 0;
            for (Card c : shuffled) if (c.getEffect() == 5) placed++;
            assertEquals(1, placed);
            assertEquals(-1, shuffled.get(0).getEffect());
        }
        for (Card c : ordered) c.setCardStatus(2);
        assertTrue(CardUtil.isFinish(ordered));
    }

    @Test
    public void effectsReachTheirCardsAndTheirPartners() {
        // Writes the package file so effects that use an item have counts: position 2 starts at 2
        // and position 6 at 3.
        PackageFileUtil.get().initPackageFile();
        PackageFileUtil.get().getContentList();
        ArrayList<Card> g = grid();
        // Effect 0 on card 0 removes the same 8 cards as horizontalEffect on card 4 below, and
        // takes one from position 2.
        assertEquals(8, EffectUtil.doExtraEffect(0, g.get(0), g, 4, smasher, view));
        assertEquals("xx..xxxx..xx", removed(g));
        assertEquals(1, PackageFileUtil.get().refreshList().get(2).getNum());
        g = grid();
        // Card 1's column is 1, 5 and 9; with partners 7, 11 and 3 that makes 6.
        assertEquals(6, EffectUtil.verticalEffect(g.get(1), g, 4, smasher, view));
        assertEquals(".x.x.x.x.x.x", removed(g));
        g = grid();
        assertEquals(8, EffectUtil.horizontalEffect(g.get(4), g, 4, smasher, view));
        assertEquals("xx..xxxx..xx", removed(g));
        g = grid();
        // Card 10's diagonal takes 2, 5 and 8, plus 11 as the partner of 5; 8 is also the partner
        // of 2, so 4 in all.
        assertEquals(4, EffectUtil.slashEffect(g.get(10), g, 4, smasher, view));
        assertEquals("..x..x..x..x", removed(g));
        g = grid();
        // Effect 3 takes only the card and its partner, 0 and 6.
        assertEquals(2, EffectUtil.doExtraEffect(3, g.get(0), g, 4, smasher, view));
        assertEquals("x.....x.....", removed(g));
        g = grid();
        g.get(0).setEffect(4);
        // Effect 4 removes the same pair but uses one item from position 6, which drops from 3 to
        // 2.
        assertEquals(2, EffectUtil.doExtraEffect(4, g.get(0), g, 4, smasher, view));
        assertEquals("x.....x.....", removed(g));
        assertEquals(2, PackageFileUtil.get().refreshList().get(6).getNum());
        g = grid();
        // Effect 7 removes nothing; after 100 ms card 11 shows its front.
        assertEquals(0, EffectUtil.doExtraEffect(7, g.get(4), g, 4, smasher, view));
        TestSupport.advance(100);
        assertEquals("............", removed(g));
        assertEquals(View.VISIBLE, g.get(11).getRootView().findViewById(R.id.imageView_front).getVisibility());
        for (int pos : new int[]{1, 2, 4, 5, 6}) assertEquals(pos, EffectUtil.getPosByEffect(EffectUtil.getEffectByPos(pos)));
        assertEquals(3, EffectUtil.getPosByEffect(EffectUtil.getEffectByPos(3)));
    }

    @Test
    public void removedCardsSetOffTheirOwnEffects() {
        ArrayList<Card> g = grid();
        g.get(7).setEffect(2);
        // the column takes 2 with its partner on 7, whose line takes 5, 6 and 1 with theirs
        assertEquals(10, EffectUtil.verticalEffect(g.get(1), g, 4, smasher, view));
        // Ten are removed; only 2 and 8 remain, the two 3s that neither line reached.
        assertEquals("xx.xxxxx.xxx", removed(g));

        final int[] steps = {0};
        // callback is a static field of EffectUtil, so this counter stays set for later calls in
        // the same run.
        EffectUtil.callback = new CardAdapter.CardCallback() {
            public void cardAddStep() { steps[0]++; }
            public void compareResult(boolean isMatch) { }
            public void gameFinish(boolean isFinish) { }
            public void notifyEffectAdapter() { }
        };
        g = board(1, 2, 3, 4, 5, 6, 1, 2, 3, 4, 3, 3);
        g.get(6).setEffect(5);
        g.get(2).setEffect(3);
        // pairs 0-6, 2-8, 1-7 (5 and 6 have none left); the hole on 2 takes the other 3s, 1 each
        assertEquals(8, EffectUtil.bombEffect(g.get(1), g, 4, smasher, view));
        assertEquals("xxx...xxx.xx", removed(g));
        assertEquals(1, steps[0]);
    }

    @Test
    public void pointsAndPairs() {
        PointsUtil points = PointsUtil.get();
        // Each call adds to the running total, by 100, 200, 600, 500 and 300 in turn.
        points.computePoints(1, 0);
        assertEquals(100, points.getTotalPoints());
        points.computePoints(2, 2);
        assertEquals(300, points.getTotalPoints());
        points.computePoints(3, 0);
        assertEquals(900, points.getTotalPoints());
        points.computePoints(2, 3);
        assertEquals(1400, points.getTotalPoints());
        points.computePoints(0, 4);
        assertEquals(1700, points.getTotalPoints());
        points.init();

        ArrayList<Card> b = board(1, 2, 3, 1, 2, 3);
        b.get(0).setEffect(2);
        assertFalse(TwoCardCompareUtil.compareTwoCard(b, new ArrayList<>(Arrays.asList(b.get(4), b.get(5))), 3, smasher, view));
        assertEquals("......", removed(b));
        assertTrue(TwoCardCompareUtil.compareTwoCard(b, new ArrayList<>(Arrays.asList(b.get(1), b.get(4))), 3, smasher, view));
        assertTrue(TwoCardCompareUtil.compareTwoCard(b, new ArrayList<>(Arrays.asList(b.get(2), b.get(5))), 3, smasher, view));
        assertEquals(400, points.getTotalPoints());
        // third in a row: 200 + 300, and the line on card 0 takes nothing more
        assertTrue(TwoCardCompareUtil.compareTwoCard(b, new ArrayList<>(Arrays.asList(b.get(0), b.get(3))), 3, smasher, view));
        assertEquals(900, points.getTotalPoints());
        assertTrue(CardUtil.isFinish(b));

        b = board(1, 2, 3, 1, 2, 3);
        b.get(0).setEffect(2);
        // Clearing the streak makes this pair score as a first match; the total is not reset and
        // carries on from 900.
        TwoCardCompareUtil.seriesNum = 0;
        assertTrue(TwoCardCompareUtil.compareTwoCard(b, new ArrayList<>(Arrays.asList(b.get(3), b.get(0))), 3, smasher, view));
        // 200 for the pair, the line's two pairs (4 cards) 800, without the streak
        assertEquals(1900, points.getTotalPoints());
        assertEquals("xxxxxx", removed(b));
    }

    @Test
    public void pictureNamesUseTheTwentyFourHourClock() {
        Calendar afternoon = Calendar.getInstance();
        afternoon.set(2026, Calendar.JANUARY, 2, 14, 5, 6);
        // The name is year, month, day, hour, minute and second, each zero-padded, so hour 14
        // stays 14.
        assertEquals("20260102140506", PGUtil.formatDate(afternoon.getTimeInMillis()));
    }

    @Test
    public void randomPlacesLeaveTheExceptedOnes() {
        int[] seen = new int[5];
        // 200 places from 0 to 4 without 1 and 3; each of the other three is expected at least
        // once, which a draw of that size makes near certain.
        for (int p : MathUtil.getRandomExcept(5, 200, new ArrayList<>(Arrays.asList(1, 3)))) seen[p]++;
        assertEquals(0, seen[1] + seen[3]);
        assertTrue(seen[0] > 0 && seen[2] > 0 && seen[4] > 0);
        // A null except list allows every place, and a count of 0 returns an empty array.
        for (int p : MathUtil.getRandomExcept(3, 50, null)) assertTrue(p >= 0 && p < 3);
        assertEquals(0, MathUtil.getRandomExcept(3, 0, null).length);
    }
}
