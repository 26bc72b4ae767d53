/*
 * Pairs a mark string with a sequence number and exposes the number through mark-specific getters.
 * Each getter returns the sequence only when the mark fits its category and 0 otherwise, so a card
 * adds nothing to kinds it doesn't belong to; getSequence returns it unconditionally.
 */
package mhx.common;

import mhx.logic.UtilLogic;

public class Card{
    private int sequence = 0;
    private String mark = "";

    //コンストラクタ
    public Card(){
        // A default card has mark "Special" and sequence 0.
        this("Special",0);
    }

    public Card(String mark, int sequence){
        this.mark = mark;
        this.sequence = sequence;
    }

    public String getMark() {
        return mark;
    }

    //攻撃シーケンスを取得する
    public int getAttackSequence(){
        if (UtilLogic.isAttackMark(this.mark))
          return sequence;
        else
          return 0;
    }

    //正面で受けるときのシーケンスを取得する
    public int getBlockSequenceFight(){
        if (UtilLogic.isFightBlockMark(this.mark))
          return sequence;
        else
          return 0;
    }

    //避けるときのシーケンスを取得する
    public int getBlockSequence(){
        // The comparison ignores case, so "block" also qualifies; a card ("Block", 3) gives 3 here
        // and 0 from getSpeedSequence.
        if ("Block".equalsIgnoreCase(this.mark))
          return sequence;
        else
          return 0;
    }
    //速さのシーケンスを取得する
    public int getSpeedSequence(){
        if ("Speed".equalsIgnoreCase(this.mark))
          return sequence;
        else
          return 0;
    }

    //支援シーケンスを取得する
    public int getInformSequence(){
        if (UtilLogic.isInformMark(this.mark))
          return sequence;
        else
          return 0;
    }

    public int getSequence() {
        return sequence;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }
}
