/*
 * Builds a Skill from a name, a count and a type, then fills in three description texts chosen by
 * the name alone through one long if-else chain of fixed skill names. Each matched branch makes
 * the same three setter calls: a general description, a text that mostly speaks of investigation,
 * conversation and speed checks (setNormalComment), and a text that mostly speaks of cards,
 * enemies and attacks (setFightComment). The factory keeps no state, and each call constructs and
 * returns its own Skill. A name outside the chain gets no setter call at all.
 */
package mhx.logic.factory;

import mhx.common.Skill;

/**
 * 能力生成
 */
public class SkillFactory {
	
	/**
	 * Returns a new Skill on each call. name must be non-null, because the first two tests call
	 * name.equals and so throw NullPointerException before any of the null-tolerant literal-first
	 * tests is reached. count and type go only to the constructor and play no part in which texts
	 * are chosen.
	 */
	public static Skill createSkill(String name, int count, String type){
		
		// All three arguments are passed to the constructor unchanged. Whatever the Skill
		// constructor leaves in the three comment fields is exactly what an unrecognised name
		// comes back with.
		Skill skill = new Skill(name,count,type);

		// Matching uses String.equals, so it is exact and case-sensitive, and the chain stops at
		// the first hit. Every literal in the chain is distinct, so at most one branch runs for
		// any name; for example, "物質変換A" sets its three texts here and skips every later test.
		if(name.equals("物質変換A")){
			skill.setSkillComment("物質を別の物に変換する。");
			skill.setNormalComment("攻撃力を増す");
			skill.setFightComment("カードを別の種類のカードに変える");
		}else if(name.equals("物質変換I")){
			skill.setSkillComment("物質を別の物に変換する。");
			skill.setNormalComment("捜査・会話・スピード判定に有利");
			skill.setFightComment("カードを別の種類のカードに変える。");
		}else if("飛翔".equals(name)){
			skill.setSkillComment("空を飛ぶ");
			skill.setNormalComment("捜査判定やスピード判定に有利");
			skill.setFightComment("相手の直接攻撃が当たらなくなる");
		}else if("気絶".equals(name)){
			skill.setSkillComment("相手を強制的に幽体離脱させる。");
			skill.setNormalComment("捜査・会話・スピード判定に有利");
			skill.setFightComment("相手を幽体離脱させて動きを止める。");
		}else if("支配".equals(name)){
			skill.setSkillComment("幽体離脱して相手の身体を乗っ取る。");
			skill.setNormalComment("幽体離脱して、様子を探る。\n捜査や会話を有利に進める。");
			skill.setFightComment("敵と自分が入れ替わる（自分の元の身体は戦闘不能になる）");
		}else if("永続A".equals(name)){
			skill.setSkillComment("時間を撒き戻して、同じ現象を繰り返させる。");
			skill.setNormalComment("判定全般に有利");
			skill.setFightComment("選んだカードを複製する（カードの数字が大きいほど効果大）");
		}else if("永続B".equals(name)){
			skill.setSkillComment("時間を撒き戻して、同じ現象を繰り返させる。");
			skill.setNormalComment("判定全般に有利");
			skill.setFightComment("選んだカードを複製する（カードの数字が大きいほど効果大）");
		}else if("永続I".equals(name)){
			skill.setSkillComment("時間を撒き戻して、同じ現象を繰り返させる。");
			skill.setNormalComment("判定全般に有利");
			skill.setFightComment("選んだカードを複製する（カードの数字が大きいほど効果大）");
		}else if("敵永続".equals(name)){
			skill.setSkillComment("時間を撒き戻して、同じ現象を繰り返させる。");
			skill.setNormalComment("判定全般に有利");
			skill.setFightComment("敵のカードを複製する（カードの数字が大きいほど効果大）");
		}else if("催眠術".equals(name)){
			skill.setSkillComment("催眠術で、相手を思い通りにする");
			skill.setNormalComment("催眠術で、必要な情報を聞き出す。\n捜査や会話を有利に進める。");
			skill.setFightComment("相手を1ターンだけ同士討ちさせる");
		}else if("混乱".equals(name)){
			skill.setSkillComment("他人の姿になる事で、相手を混乱させる");
			skill.setNormalComment("他人の姿になる事で、情報を聞き出す。\n捜査や会話を有利に進める。");
			skill.setFightComment("他人の姿になる事で、同士討ちさせる");
		}else if("姿コピー".equals(name)){
			skill.setSkillComment("他人の姿になる事で、攻撃を避ける");
			skill.setNormalComment("他人の姿になる事で、攻撃を避ける");
			skill.setFightComment("他人の姿になる事で、攻撃を避ける");
		}else if("記憶コピー".equals(name)){
			skill.setSkillComment("相手の記憶を自分の物にする");
			skill.setNormalComment("記憶コピーにより、必要な情報を得る。（Iカード扱い）");
			skill.setFightComment("記憶コピーにより、相手の裏をかく。（Iカード扱い）");
		}else if("暗視".equals(name)){
			skill.setSkillComment("暗闇でも物を見る");
			skill.setNormalComment("捜査に役立つ");
			skill.setFightComment("敵の牽制を不可能にする");
		}else if("感応".equals(name)){
			skill.setSkillComment("相手の感情を読む");
			skill.setNormalComment("防御に役立つ");
			skill.setFightComment("敵の特殊能力を一度だけ封じる。飛翔も中断される");
		}else if("格闘".equals(name)){
			skill.setSkillComment("格闘能力。強力な接近戦闘能力を可能とする。");
			skill.setNormalComment("攻撃力を増す");
			skill.setFightComment("攻撃力を増す");
		}else if("水中".equals(name)){
			skill.setSkillComment("水中での限界を超えた活動");
			skill.setNormalComment("水に潜って、捜査する（Iカード扱い）");
			skill.setFightComment("敵とともに水中に潜り、動きを封じる");
		}else if("隠密".equals(name)){
			skill.setSkillComment("隠れて背後から攻撃");
			skill.setNormalComment("隠密行動して、捜査する。");
			skill.setFightComment("背後からの攻撃扱いで防御不能");
		}else if("射撃".equals(name)){
			skill.setSkillComment("射撃能力。\n空中を飛んでいる相手にも有効。");
			skill.setNormalComment("攻撃力を増す。");
			skill.setFightComment("相手を攻撃すると同時に動きを封じる。");
		}else if("火炎A".equals(name)){
			skill.setSkillComment("炎のパンチ");
			skill.setNormalComment("炎のパンチ");
			skill.setFightComment("炎のパンチ");
		}else if("火炎B".equals(name)){
			skill.setSkillComment("炎を投げる");
			skill.setNormalComment("炎を投げる");
			skill.setFightComment("炎を投げる");
		}else if("浄化".equals(name)){
			skill.setSkillComment("相手の穢れを清める");
			skill.setNormalComment("捜査判定に影響");
			skill.setFightComment("敵の特殊能力を一度だけ封じる。飛翔も中断される");
		}else if("合気術".equals(name)){
			skill.setSkillComment("専守防衛の古武術");
			skill.setNormalComment("防御力が上がる");
			skill.setFightComment("防御力が上がる");
		}else if("からくり".equals(name)){
			skill.setSkillComment("大型人型機械");
			skill.setNormalComment("大型人型機械に攻撃させる");
			skill.setFightComment("大型人型機械に攻撃させる");
		}else if("クレイジー突き刺し".equals(name)){
			skill.setSkillComment("殺戮人形");
			skill.setNormalComment("殺戮人形クレイジージョーに攻撃させる");
			skill.setFightComment("殺戮人形クレイジージョーが主人以外全てを攻撃する");
		}else if("鉄壁のブロック".equals(name)){
			skill.setSkillComment("殺戮人形");
			skill.setNormalComment("クレイジージョーに防御させる");
			skill.setFightComment("クレイジージョーに防御させる");
		}else if("ドリル".equals(name)){
			skill.setSkillComment("どこでも掘れるドリル");
			skill.setNormalComment("ドリルによる攻撃");
			skill.setFightComment("ドリルによる攻撃");
		}else if("遠隔アーム".equals(name)){
			skill.setSkillComment("遠くまで伸びるアーム");
			skill.setNormalComment("アームの先のカメラで探索（Iカード扱い）");
			skill.setFightComment("アームで敵の動きを封じる");
		}else if("合体".equals(name)){
			skill.setSkillComment("周囲の機械との合体");
			skill.setNormalComment("機械と融合して捜査（Iカード扱い）");
			skill.setFightComment("機械と融合して敵の動きを封じる");
		}else if("都天殺".equals(name)){
			skill.setSkillComment("一度に4つ鉄球をたたけつける");
			skill.setNormalComment("攻撃力上昇");
			skill.setFightComment("攻撃力上昇");
		}else if("五黄殺".equals(name)){
			skill.setSkillComment("不規則な方向から連続攻撃する");
			skill.setNormalComment("攻撃力上昇");
			skill.setFightComment("敵味方全てに攻撃");
		}else if("暗剣殺".equals(name)){
			skill.setSkillComment("ダミー攻撃の後死角から隙をつく");
			skill.setNormalComment("攻撃力上昇");
			skill.setFightComment("防御不能攻撃");
		}else if("八将陣".equals(name)){
			skill.setSkillComment("鉄球完全防御形態");
			skill.setNormalComment("完全防御形態");
			skill.setFightComment("完全防御形態");
		}else if("異空間攻撃".equals(name)){
			skill.setSkillComment("相手の後ろの空間の穴から攻撃する");
			skill.setNormalComment("相手の後ろの空間の穴から攻撃する");
			skill.setFightComment("背後からの攻撃扱いで防御不能");
		}else if("羽交い締め".equals(name)){
			skill.setSkillComment("相手の後ろの次元の隙間から現れて羽交い締め");
			skill.setNormalComment("相手の後ろの次元の隙間から現れて羽交い締め（Iカード扱い）");
			skill.setFightComment("相手の後ろの次元の隙間から現れて羽交い締め");
		}else if("目くらまし".equals(name)){
			skill.setSkillComment("『奇術』をつかった目くらまし");
			skill.setNormalComment("『奇術』をつかった目くらまし（Iカード扱い）");
			skill.setFightComment("『奇術』をつかった目くらまし（Iカード扱い）");
		}else if("予知".equals(name)){
			skill.setSkillComment("予知能力");
			skill.setNormalComment("相手の動きを予知して身を守る");
			skill.setFightComment("相手の動きを予知して身を守る");
		}else if("重力滑空".equals(name)){
			skill.setSkillComment("自分の触れる範囲の重力を反転させる");
			skill.setNormalComment("天井に張り付く。捜査やスピード判定に有利");
			skill.setFightComment("飛翔扱い。相手の直接攻撃が当たらなくなる");
		}else if("盗聴".equals(name)){
			skill.setSkillComment("盗聴する");
			skill.setNormalComment("盗聴により情報を入手する（Iカード扱い）");
			skill.setFightComment("盗聴して相手より優位に立つ");
		}else if("影潜り".equals(name)){
			skill.setSkillComment("影に潜む");
			skill.setNormalComment("影に潜んで、相手の背後から攻撃する");
			skill.setFightComment("影に潜んで、相手の背後から攻撃する");
		}else if("影縛り".equals(name)){
			skill.setSkillComment("自分の影で相手の動きを封じる");
			skill.setNormalComment("自分の影で相手の動きを封じる（Iカード扱い）");
			skill.setFightComment("自分の影で相手の動きを封じる");
		}else if("変身".equals(name)){
			skill.setSkillComment("別の何者かになる");
			skill.setNormalComment("判定全般に有利");
			skill.setFightComment("謎のヒーローに変身する");
		}else if("ナイトラング".equals(name)){
			skill.setSkillComment("飛び道具");
			skill.setNormalComment("攻撃力上昇");
			skill.setFightComment("飛び道具扱い");
		}else if("ナイトモービル".equals(name)){
			skill.setSkillComment("自動操縦の車を呼ぶ");
			skill.setNormalComment("自動操縦の車で攻撃する");
			skill.setFightComment("自動操縦の車で攻撃する");
		}else if("硬質化".equals(name)){
			skill.setSkillComment("身体を岩のように硬くする");
			skill.setNormalComment("固めた拳で相手を攻撃");
			skill.setFightComment("固めた拳で相手を攻撃");
		}else if("軟体化".equals(name)){
			skill.setSkillComment("身体をゴムのように柔らかくする");
			skill.setNormalComment("柔らかくなった身体で相手の動きを封じる（Iカード扱い）");
			skill.setFightComment("柔らかくなった身体で相手の動きを封じる");
		}else if("武器破壊".equals(name)){
			skill.setSkillComment("相手の武器を無効化する");
			skill.setNormalComment("相手の武器を無効化する");
			skill.setFightComment("相手の武器を無効化する");
		}else if("絡みつき".equals(name)){
			skill.setSkillComment("蔓で相手を拘束する");
			skill.setNormalComment("蔓で相手の動きを封じる（Iカード扱い）");
			skill.setFightComment("蔓で相手の動きを封じる");
		}else if("植物の壁".equals(name)){
			skill.setSkillComment("植物で壁を作り防御");
			skill.setNormalComment("植物で壁を作り防御");
			skill.setFightComment("植物で壁を作り防御");
		}else if("発光".equals(name)){
			skill.setSkillComment("光を発する");
			skill.setNormalComment("相手の目をくらます（Iカード扱い）");
			skill.setFightComment("相手の目をくらます");
		}else if("治癒".equals(name)){
			skill.setSkillComment("怪我を直す");
			skill.setNormalComment("日常では使えない");
			skill.setFightComment("HPを回復する");
		}else if("悪知恵".equals(name)){
			skill.setSkillComment("悪知恵");
			skill.setNormalComment("捜査に役立つ（Iカード扱い）");
			skill.setFightComment("同士討ちさせる");
		}else if("電撃".equals(name)){
			skill.setSkillComment("電撃攻撃");
			skill.setNormalComment("攻撃に効果");
			skill.setFightComment("遠隔攻撃");
		}else if("画像記憶".equals(name)){
			skill.setSkillComment("一度見たものを鮮明に思い出す");
			skill.setNormalComment("捜査に効果（Iカード扱い）");
			skill.setFightComment("牽制に効果");
		}else if("超加速".equals(name)){
			skill.setSkillComment("超高速で行動する");
			skill.setNormalComment("捜査・スピード判定に有利");
			skill.setFightComment("高速で敵をかく乱する");
		}else if("高速回避".equals(name)){
			skill.setSkillComment("超高速で行動する");
			skill.setNormalComment("捜査・スピード判定に有利");
			skill.setFightComment("相手の攻撃を回避する（攻撃を受け止めるのではない）");
		}else if("針A".equals(name)){
			skill.setSkillComment("身体から針を出す");
			skill.setNormalComment("攻撃力を増す");
			skill.setFightComment("攻撃力を増す");
		}else if("針B".equals(name)){
			skill.setSkillComment("身体から針を出す");
			skill.setNormalComment("攻撃力を増す");
			skill.setFightComment("遠隔攻撃");
		}else if("アビス・スピア".equals(name)){
			skill.setSkillComment("光粒子の槍");
			skill.setNormalComment("強力な槍攻撃");
			skill.setFightComment("強力な槍攻撃");
		}else if("アストラル・フラッシュ".equals(name)){
			skill.setSkillComment("強力な光を発する");
			skill.setNormalComment("目くらまし（Iカード扱い）");
			skill.setFightComment("目くらまし");
		}else if("ニードルガン".equals(name)){
			skill.setSkillComment("針を射出する");
			skill.setNormalComment("攻撃力を増す");
			skill.setFightComment("遠隔攻撃");
		}else if("石の雨".equals(name)){
			skill.setSkillComment("岩や石を降らせる");
			skill.setNormalComment("岩石による強力な攻撃");
			skill.setFightComment("岩石による強力な攻撃");
		}else if("地割れ".equals(name)){
			skill.setSkillComment("敵の足場を崩す");
			skill.setNormalComment("捜査に効果（Iカード扱い）");
			skill.setFightComment("相手を行動不能にする");
		}else if("巻戻し".equals(name)){
			skill.setSkillComment("心だけが5分前に戻り、結果的に未来を予知できる");
			skill.setNormalComment("相手の動きを予知して身を守る");
			skill.setFightComment("相手の動きを予知して身を守る");
		}else if("分身".equals(name)){
			skill.setSkillComment("身体が5分前に戻り、『過去の自分』と同時に行動できる");
			skill.setNormalComment("捜査・スピード判定に効果");
			skill.setFightComment("行動しても、行動不能にならない");
		}else if("嘘".equals(name)){
			skill.setSkillComment("嘘をつく");
			skill.setNormalComment("嘘をついて情報を引き出す（Iカード扱い）");
			skill.setFightComment("嘘をついて同士討ちさせる");
		}else if("アポーツ".equals(name)){
			skill.setSkillComment("どこか別の場所から物を取り寄せる");
			skill.setNormalComment("捜査に必要な物を取り寄せる（Iカード扱い）");
			skill.setFightComment("敵の武器を取り上げて、行動の間を与えない");
		}else if("金縛り".equals(name)){
			skill.setSkillComment("電波受信の反動で人の動きを封じる");
			skill.setNormalComment("電波を受信して情報を集める（Iカード扱い）");
			skill.setFightComment("敵の動きを封じる");
		}else if("スリ".equals(name)){
			skill.setSkillComment("スリ");
			skill.setNormalComment("捜査に必要な物を手に入れる（Iカード扱い）");
			skill.setFightComment("敵の武器を取り上げて、行動の間を与えない");
		}else if("スズキ君".equals(name)){
			skill.setSkillComment("スズキ君による攻撃");
			skill.setNormalComment("スズキ君による攻撃");
			skill.setFightComment("スズキ君による攻撃");
		}else if("タナカ君".equals(name)){
			skill.setSkillComment("タナカ君による防御");
			skill.setNormalComment("タナカ君による防御");
			skill.setFightComment("タナカ君による防御");
		}
		// Every path ends here, matched or not, so the method never returns null. An unrecognised
		// name yields the freshly constructed Skill with no setter called.
		return skill;
	}
}
