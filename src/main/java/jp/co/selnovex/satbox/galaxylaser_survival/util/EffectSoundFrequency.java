/*
 * Item_End's ordinal, 9, equals the number of sound kinds before it.
 */
package jp.co.selnovex.satbox.galaxylaser_survival.util;

/**
 * 効果音の種類。Item_End は数を表すので常に最後に置く。
 */
public enum EffectSoundFrequency {
	Shot,
	Enemy_Destroy,
	Meteor_Destroy,
	Star_Item,
	Ally_Destroy,
	Title_SE,
	Hit,
	Powerup,
	Flash,
	Item_End
}
