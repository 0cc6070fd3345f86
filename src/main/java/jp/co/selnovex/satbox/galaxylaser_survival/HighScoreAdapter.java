/*
 * Fills a ranking list with HighScore rows. getView builds each position's row once through the
 * private getView(HighScore), which inflates R.layout.list and fills rank, character image, name
 * and score. It caches that row in mView, so later calls for the same position return the same
 * View and ignore convertView.
 */
package jp.co.selnovex.satbox.galaxylaser_survival;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class HighScoreAdapter  extends ArrayAdapter<HighScore>{

	private LayoutInflater mInflater;
	/**
	 * One cached row per position; an entry stays null until that row is first requested.
	 */
	private View[] mView;

	public HighScoreAdapter(Context context, int textViewResourceId,
			ArrayList<HighScore> items)
	{
		super(context, textViewResourceId,items);
		mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// The array is sized from the item count at construction, so positions at or beyond that
		// count have no slot and the list must not grow afterwards.
		mView = new View[items.size() ];
		for( int i= 0; i < mView.length; ++i ) mView[i] = null;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
    
		if( mView[position] == null )
		{
			HighScore item = getItem(position);
			mView[position] = getView(item);
		}
		return mView[position];
	}
	
	private View getView(HighScore item)
	{
		View view = mInflater.inflate(R.layout.list, null);

		ViewHolder holder = new ViewHolder();
		holder.mRank = (TextView) view.findViewById(R.id.ranking);
		holder.mImg = (ImageView) view.findViewById(R.id.rank_char_img);
		holder.mName = (TextView) view.findViewById(R.id.name);
		holder.mScore = (TextView) view.findViewById(R.id.score);
		view.setTag(holder);
		holder.mRank.setText(String.valueOf(item.getRank()));
		int res_no;
		// Characters 0 to 7 map to ally images 1 to 8. Any other value shows explode_dummy.
		switch(item.getImg()){
		case 0:
			res_no = R.drawable.select_ally_1_r;
		    break;
		case 1:
			res_no = R.drawable.select_ally_2_r;
		    break;
		case 2:
			res_no = R.drawable.select_ally_3_r;
		    break;
		case 3:
			res_no = R.drawable.select_ally_4_r;
		    break;
		case 4:
			res_no = R.drawable.select_ally_5_r;
		    break;
		case 5:
			res_no = R.drawable.select_ally_6_r;
		    break;
		case 6:
			res_no = R.drawable.select_ally_7_r;
		    break;
		case 7:
			res_no = R.drawable.select_ally_8_r;
		    break;
		default:
			res_no = R.drawable.explode_dummy;
		    break;
		}
		holder.mImg.setBackgroundResource(res_no);
		holder.mName.setText(item.getName());
		// The score is a long, shown as plain digits with no grouping separators.
		holder.mScore.setText(String.valueOf(item.getHighScore()));
		
		return view;
	}

	static class ViewHolder {
		TextView mRank;
		ImageView mImg;
		TextView mName;
		TextView mScore;
	}
}
