package jp.co.selnovex.satbox.galaxylaser_survival;

/**
 * One ranking row; getImg returns the character number, not a drawable id.
 */
public class HighScore {

	private long mScore;
	private String mName;
	private int mRank;
	private int mImg;
	
	public HighScore(int rank,int charNo ,long score, String name)
	{
		mRank = rank;
		mScore = score;
		mName = name;
		mImg = charNo;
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
