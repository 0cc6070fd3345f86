package jp.co.selnovex.satbox.galaxylaser_survival.util;

/**
 * The numbers in the comments match ordinal(), so reordering entries shifts every later value.
 */
public enum Voice {
	
	SpeedUp,		// 0 アイテムSE(高い)
	DoubleShot,		// 1 アイテムSE(中くらい)
	BackShot,		// 2 アイテムSE(バックショット)
	PowerShot,		// 3 コンボSE
	Shield,			// 4 シールドSE
	Warning,		// 5 警報SE
	Boss,			// 6 ボスBGM
 	Ready,			// 7 臨時Ver
	Go,				// 8 臨時Ver2
	Nightmare,		// 9 ナイトメアモードBGM
	ShieldBroken,	// 10 アイテムSE(尖った音)
	Black,			// 11 ブラックホールをゲットした時の音
	Helper,			// 12 ヘルパーS 主にモンスター呼ぶ時に使う
	Destroy,		// 13 コンボ爆発時SE
	Timeget			// 14 タイムゲット(2秒増える)
}
