package jp.co.selnovex.satbox.galaxylaser_survival;

/**
 * One ranking row; res_no is the character number, not a drawable id.
 */
public class HighScore {

	private long mScore;
	private String mName;
	private int mRank;
	private int mImg;
	
	public HighScore(int rank,int res_no ,long score, String name)
	{
		mRank = rank;
		mScore = score;
		mName = name;
		mImg = res_no;
	}
	public int getRank(){
		return mRank;
	}
	public int getImg(){
		return mImg;
	}
	public long getHighScore(){
		return mScore;
	}
	public String getName(){
		return mName;
	}
}
