/*
 * Adds one finished run to a stored top-99 list. The constructor splits the packed value.
 * onMyScoreEntry then loads slots 01 to 99 from the "prefkey" preferences and appends the new
 * entry with the current time. It sorts all 100 by score, high to low, and writes the first 99
 * back in one commit.
 */
package jp.co.selnovex.satbox.galaxylaser_survival;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;

public class GameMyEntry {
	
	private Context context;
	private String subPrefID;
	private int entryScore;
	private int charNo;

	public GameMyEntry(Context context , String subPrefID, int entryScore) {
		this.context = context;
		this.subPrefID = subPrefID;
		// The last digit of the passed value holds the character number
		this.entryScore = entryScore / 10;
		// For example, 12345 becomes score 1234 with character 5.
		this.charNo = entryScore % 10;

	}

	
	public void onMyScoreEntry() {

		SharedPreferences pref = context.getSharedPreferences("prefkey",
				Context.MODE_PRIVATE);

		ArrayList<RankStrDelivery> itemSort = new ArrayList<RankStrDelivery>();
		itemSort.clear();

		// Slots never written read as score 0, a placeholder date and character 20, so the list
		// always holds 99 entries before the new one.
		for (int i = 0; i < 99; i++) {
			int intRankNo = i + 1;
			String strRankNo = String.format("%02d", intRankNo);
			int intScore = pref.getInt("MyScoreACT2" + subPrefID + strRankNo, 0);
			String strDate = pref.getString("MyDateACT2" + subPrefID + strRankNo,"9999/99/99 99:99:99");
			int charno = pref.getInt("MyCharACT2" + subPrefID + strRankNo,20);

			itemSort.add(new RankStrDelivery(intScore , charno ,
					strDate, "", ""));
		}

		Calendar calendar = Calendar.getInstance();
		int myYear = calendar.get(Calendar.YEAR);
		int myMonth = calendar.get(Calendar.MONTH);
		int myDay = calendar.get(Calendar.DAY_OF_MONTH);
		int myHour = calendar.get(Calendar.HOUR_OF_DAY);
		int myMinute = calendar.get(Calendar.MINUTE);
		int mySecond = calendar.get(Calendar.SECOND);

		// Calendar.MONTH counts from 0, hence the +1; each field is zero-padded to the yyyy/MM/dd
		// HH:mm:ss shape the placeholder uses.
		String strDate = String.format("%04d", myYear) + "/"
				+ String.format("%02d", myMonth + 1) + "/"
				+ String.format("%02d", myDay) + " "
				+ String.format("%02d", myHour) + ":"
				+ String.format("%02d", myMinute) + ":"
				+ String.format("%02d", mySecond);

		itemSort.add(new RankStrDelivery(entryScore,  charNo,
				strDate, "", ""));

		// Collections.sort is stable and the new entry sits last, so it ranks below stored entries
		// with the same score; a tie with slot 99 pushes the new entry out.
		Collections.sort(itemSort, new Comparator<RankStrDelivery>() {

			public int compare(RankStrDelivery o1, RankStrDelivery o2) {
				int val1 = o1.getRankNo();
				int val2 = o2.getRankNo();
				return (val2 - val1);
			}
		});


		SharedPreferences.Editor editor = pref.edit();

		// Only indexes 0 to 98 are saved, so the entry sorted to index 99 is discarded.
		for (int i = 0; i < 99; i++) {
			int intRankNo = i + 1;
			String strRankNo = String.format("%02d", intRankNo);

			RankStrDelivery rsd = itemSort.get(i);

			editor.putInt("MyScoreACT2" + subPrefID + strRankNo, rsd.getRankNo());
			editor.putString("MyDateACT2" + subPrefID + strRankNo,
					rsd.getItem1());
			editor.putInt("MyCharACT2" + subPrefID + strRankNo,
					rsd.getImg());
		}

		editor.commit();

	}
}
