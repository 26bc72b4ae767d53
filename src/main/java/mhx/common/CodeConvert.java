/*
 * Static converters from numeric game codes to display text: ability scores to letter grades, turn
 * counts to day-and-hour strings, and codes to place, policy and terrain names. No state is shared
 * between calls.
 */
package mhx.common;

import java.util.Hashtable;

public class CodeConvert{
  //コンストラクタ
  public CodeConvert() {

  }

  //ABILITY変換
  public static char toAbilityChar(int val) {
    // Bands of ten: below 10 is G, each further ten moves up a letter, and 70 and above is S; e.g.
    // 45 gives C, and negatives give G.
    char retChar ;
    if (val < 10) {
      retChar = 'G';
    } else if (val < 20) {
      retChar = 'F';
    } else if (val < 30) {
      retChar = 'E';
    } else if (val < 40) {
      retChar = 'D';
    } else if (val < 50) {
      retChar = 'C';
    } else if (val < 60) {
      retChar = 'B';
    } else if (val < 70) {
      retChar = 'A';
    } else {
      retChar = 'S';
    }
    return retChar;
  }

  // コード→場所(area が 0 なら spot に応じた校内の場所、それ以外は校外)
  public static String toPlace(int area,int spot){
      String place;
      // Area 0 maps spots 0–5 to named spots and any other spot to 遺跡; every nonzero area gives
      // 校外.
      if(area == 0){
          
          if(spot == 0){
              place = "校庭";
          }else if(spot == 1){
              place = "教室";
          }else if(spot == 2){
              place = "体育館";
          }else if(spot == 3){
              place = "図書館";
          }else if(spot == 4){
              place = "教室";
          }else if(spot == 5){
              place = "裏山";
          }else{
              place = "遺跡";
          }
          
      }else{
          place = "校外";
      }
      
      return place;
  }
  
  //コード→時刻文字列
  public static String toTime(int turn){
    int day = turn/4 +1;
    int time = (turn%4)*2 + 9;//9時からスタート
    return day+"日　"+ time +"時";
  }

  //コード→短い日付文字列
  public static String toDay(int turn){
    // Same arithmetic as toTime, without the full-width space.
    int day = turn/4 +1;
    int time = (turn%4)*2 + 9;//9時からスタート
    return day + "日" + time +"時";
  }

  //コード→方針文字列
  public static String toHoushinStr(int code){
    String houshin = "";
    // Codes other than 0 and 1 give an empty string.
    if (code == 1){
      houshin = "攻撃";
    }else if(code == 0) {
      houshin = "内政";
    }
    return houshin;
  }

  //コード→地形文字列
  public static String toTikeiStr(int code){
    String tikei = "";
    if(code == 1){
      tikei = "河川";
    }else if(code==2){
      tikei = "山地";
    }else{
      tikei = "平野";
    }
    return tikei;
  }

  /*
   * 各テーブルのコードを文字コードに変換するメソッド。
   *
   */
  void toCharCode(){

  }

  /*
   * シナリオ系のコードをキーとしてテーブルを作成する。
   *
   */
  public static Hashtable makeCodeTable(String type){
      Hashtable retTable = new Hashtable();
      if(type.equals("Mission")){
          
      }else{
          System.out.println("コードテーブルが作成できません");
      }
      return retTable;
  }
  
  //コード→時刻文字列
  public static String toTimeText(int time){

      return "00:00";
  }

}
