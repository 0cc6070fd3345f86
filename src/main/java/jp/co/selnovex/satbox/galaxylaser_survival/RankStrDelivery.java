/*
 * Holds one ranking row: a number, a character index and three strings, read through getters.
 */
package jp.co.selnovex.satbox.galaxylaser_survival;

public class RankStrDelivery implements Comparable<Integer>{

	private int rankno;
	private int img1;
	private String item1;
	private String item21;
	private String item22;
	
	public RankStrDelivery(int arankno,  int charNo , String aitem1, String aitem21,
			String aitem22) {
		rankno = arankno;
		img1 = charNo;
		item1 = aitem1;
		item21 = aitem21;
		item22 = aitem22;
	}
	
	public int getImg() {
		return img1;
	}


	public int getRankNo() {
		return rankno;
	}

	public String getItem1() {
		return item1;
	}

	public String getItem21() {
		return item21;
	}

	public String getItem22() {
		return item22;
	}
	
	/**
	 * Returns 0 for every argument, so ordering comes from an explicit Comparator, as in
	 * GameMyEntry.
	 */
	@Override
	public int compareTo(Integer another) {
		return 0;
	}
	
}
