/*
 * Static helpers shared across the program: array joining, empty-string checks, truncation and
 * clamping, and parsing that turns missing or bad input into 0 or an empty string.
 */
package mhx.common;

import java.util.StringTokenizer;

/**
 * 各プレイヤー共通の関数を定義する。
 *
 */
public class FUNCTIONS {

  /*配列結合に関する関数 join and extend two arrays*/
  public static int[] arrayJoin( int[] a, int[] b )
  {
      int[] c = new int[ a.length + b.length ];
      System.arraycopy( a, 0, c , 0, a.length );
      System.arraycopy( b, 0, c , a.length, b.length );
      return c;
  }

/**
 * 文字列が未入力かどうか判断する。
 * @param val String 判断を行いたい文字列
 * @return boolean 入力されていればfalse,文字数が0もしくはnullの場合、true
 */
public static boolean isNullString(String val){
    if(val == null || val.length() <= 0){
        return true;
    }
    return false;
}

  public static double to3keta(double d){
    // Truncates toward zero: 1.23456 becomes 1234 and then 1.234, and -1.23456 becomes -1.234.
    return (int)(d*1000)/(double)1000;
  }

  public static int toLimit(int code, int limit, int min){
    // Clamps into min..limit, checking limit first: toLimit(12, 10, 0) is 10 and toLimit(-3, 10,
    // 0) is 0.
    if(code>limit){
      return limit;
    }else if(code < min){
      return min;
    }
    return code;
  }

  //NULLの場合、空文字に変換するメソッド
  public static String extString(String val){
    String retStr = val;
    if(val==null)
    retStr = "";
    return retStr;
  }

  /**
    * バグ回避メソッド
    * 必ず文字列が帰ってくることを保証します（例外回避のため）
    */
   public static String extNextToken(StringTokenizer st){
        if(st.hasMoreElements())
          return st.nextToken();
        else
          return "";
}

public static double extParseDouble(String aval){
    try{
        if(aval==null || aval.length()==0){
            return 0;
        }
        return Double.parseDouble(aval);
    }
    catch(Exception e){
        return 0;
    }
}

public static long extParseLong(String aval){
    long val = 0;
    try{
        // Goes through extParseDouble, so "7.9" gives 7 and unparsable text gives 0.
        val = (long)extParseDouble(aval);
    }
    catch(Exception e){
        val = 0;
    }
  return val;
}

public static int extParseInt(String aval){
    int val = 0;
    // aval must be non-null because trim runs outside the try; after trimming, "12.7" parses as a
    // float and truncates to 12.
    String buf = aval.trim();
    try{
        val = (int)Float.parseFloat(buf);
    }
    catch(Exception e){
        val = 0;
    }
  return val;
}

public static int extParseInt(Object aval){
    int val = 0;
    try{
        // null or any value that is not an Integer throws inside the try and yields 0.
        val = ((Integer)aval).intValue();
    }
    catch(Exception e){
        val = 0;
    }
  return val;
}

}
