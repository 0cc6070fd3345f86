package jp.co.selnovex.satbox.galaxylaser_survival.util;

/**
 * The numbers in the comments match ordinal(), so inserting or reordering entries shifts every
 * later value.
 */
public enum Item {

	// 0 スピードUP
	SpeedUp,
	// 1 マルチショット
	DoubleShot,
	// 2 後方ショット
	BackShot,
	// 3 コンボ威力UP
	PowerShot,
	// 4 バリア追加
	Shield,
	// 5 クリアボーナス追加
	Rainbow,
	// 6 10コンボ獲得
	Star_Red,
	// 7 20コンボ獲得
	Star_Orange,
	// 8 30コンボ獲得
	Star_Purple,
	// 9 40コンボ獲得
	Star_Yellow,
	// 10 50コンボ獲得
	Star_Green,
	// 11 60コンボ獲得
	Star_Pink,
	// 12 70コンボ獲得
	Star_Black,
	// 13 100コンボ獲得
	StarB_Red,
	// 14 150コンボ獲得
	StarB_Orange,
	// 15 200コンボ獲得
	StarB_Purple,
	// 16 250コンボ獲得
	StarB_Yellow,
	// 17 300コンボ獲得
	StarB_Green,
	// 18 400コンボ獲得
	StarB_Pink,
	// 19 500コンボ獲得
	StarB_Black,
	// 20 300000ポイント
	Black,
	// 21 アイテム入手
	Item_Point,
	// 22 警報
	Warning,
	// 23 アクセサリ
	Helper,
	// 24 時間追加
	Addtime,
}
