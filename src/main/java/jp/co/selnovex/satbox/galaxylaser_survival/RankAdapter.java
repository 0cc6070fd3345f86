/*
 * Shows RankStrDelivery rows in a list using the layout id given at construction. getView reuses
 * the recycled convertView when there is one and otherwise inflates that layout. It reads the item
 * straight from the list it was given, then fills the number, character image and three text
 * fields. getItems returns that same list, so callers see and change the data the adapter shows.
 */
package jp.co.selnovex.satbox.galaxylaser_survival;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

public class RankAdapter extends ArrayAdapter<RankStrDelivery> {

	private List<RankStrDelivery> items;
	private LayoutInflater inflater;
	private int intRid;

	
	public RankAdapter(Context context, int resourceId,
			List<RankStrDelivery> items) {
		super(context, resourceId, items);

		this.items = items;
		
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		this.intRid = resourceId;
	}

	public List<RankStrDelivery> getItems()
	{
		return this.items;
	}
	
	public View getView(int position, View convertView, ViewGroup parent) {

		View v = convertView;

		// A recycled view already holds this layout, so only inflation is skipped; every field
		// below is rewritten, leaving nothing from the previous row.
		if (v == null) {
			v = inflater.inflate(intRid, null);
		}

		RankStrDelivery item = items.get(position);
		TextView txtRankNo = (TextView) v.findViewById(R.id.txtRankNo);
		// GameMyEntry builds its items with the score in this number.
		txtRankNo.setText(String.valueOf(item.getRankNo()));

			ImageView charImg=(ImageView)v.findViewById(R.id.rank_char_img);
	
			int res_no;
			// Characters 0 to 7 map to ally images. Other values, including the 20 stored for
			// empty slots, show explode_dummy.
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
			charImg.setBackgroundResource(res_no);

		// In GameMyEntry entries, item1 is the saved date string, and items 21 and 22 are empty.
		TextView txtItem1 = (TextView) v.findViewById(R.id.txtItem1);
		txtItem1.setText(item.getItem1());

		TextView txtItem21 = (TextView) v.findViewById(R.id.txtItem21);
		txtItem21.setText(item.getItem21());

		TextView txtItem22 = (TextView) v.findViewById(R.id.txtItem22);
		txtItem22.setText(item.getItem22());

		return v;
	}
	
	
}
