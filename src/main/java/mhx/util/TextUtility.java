/*
 * Joins a hero's name and sirName with ・, or returns the name alone when sirName is null or empty.
 */
package mhx.util;

import mhx.common.Hero;

public class TextUtility {

  public TextUtility() {
  }

  /**
   * 姓名の結合処理
   * @param hero Hero
   * @return String
   */
  public static String getSeimei(Hero hero) {
    if (hero.getSirName() != null && hero.getSirName().length() > 0) {
      return hero.getName() + "・" + hero.getSirName();
    }
    else {
      return hero.getName();
    }
  }


}
