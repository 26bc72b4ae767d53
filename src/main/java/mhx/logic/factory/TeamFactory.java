/*
 * Builds a random monster team of one to four members, each taken from the first three entries of
 * the vector that UtilLogic returns, so duplicates can occur.
 */
package mhx.logic.factory;

import java.util.Vector;

import mhx.logic.UtilLogic;

/**
 * チーム編成処理
 */
public class TeamFactory {

    public TeamFactory() {
    }

    public static Vector createMonsterTeam(Vector monsters) {
        Vector result = new Vector();
        Vector m = UtilLogic.toMonsterVector(monsters);
        //必ず1つ以上は含まれる
        {
            int index = (int)(Math.random() * 3);
            result.addElement(m.elementAt(index));
        }
        for (int i = 0; i < 3; i++) {
            // Each of the three extra slots stays empty when the draw is 3, so each is filled with
            // probability 3/4. The converted vector must hold at least three monsters.
            int index = (int)(Math.random() * 4);
            if (index < 3) {
                result.addElement(m.elementAt(index));
            }
        }
        return result;
    }
}
