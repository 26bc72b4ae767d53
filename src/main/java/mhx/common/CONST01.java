package mhx.common;

//以下の定義は、全クラス共通なので注意


public class CONST01{

    //一チームでパーティーとして扱え人数
    public static final int MAX_TEAM_MEMBER = 6;

    //一勢力の戦闘量部隊数
    public static final int MAX_BATTLE_MEMBER=3;


}
