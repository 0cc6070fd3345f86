package jp.co.selnovex.satbox.galaxylaser_survival.util;

/**
 * EnemyKind
 * [Summary]		敵機体の種類の列挙体
 */
public enum EnemyKind {
	/** 敵１ */
	Type1,
	/** 敵２ */
	Type2,
	/** 敵３ */
	Type3,
	/** 敵４ */
	Type4,
	/** 敵５ */
	Type5,
	/** 敵６ */
	Type6,
	/** 敵７ */
	Type7,
	/** 敵８ */
	Type8,
	/** 敵９ */
	Type9,

	/** 敵ボス種類１ */
	Boss1,
	/** 敵ボス種類２ */
	Boss2,
	/** 敵ボス種類３ */
	Boss3,
	/** 敵ボス種類４ */
	Boss4,
	/** 敵ボス種類５ */
	Boss5,
	/** 敵ボス種類６ */
	Boss6,

	/** アイテムBOX１ */
	ItemBox1,
	/** アイテムBOX２ */
	ItemBox2,
	/** アイテムBOX３ */
	ItemBox3,
}
