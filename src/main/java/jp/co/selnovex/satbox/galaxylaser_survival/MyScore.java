/*
 * Reads up to 99 rank slots from the "prefkey" preferences and shows the filled ones, in slot
 * order, in a ListView built in code with RankAdapter. Back opens the title screen and finishes
 * this one instead of returning to the previous screen.
 */
package jp.co.selnovex.satbox.galaxylaser_survival;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.ListView;

import java.util.ArrayList;

import jp.co.selnovex.satbox.galaxylaser_survival.opening.TitleActivity;
import jp.co.selnovex.satbox.galaxylaser_survival.util.BaseActivity;

/**
 * ローカルのスコア一覧。GameMyEntry が保存した順位（高い順）に表示する。
 */
public class MyScore extends BaseActivity {

	/** GameMyEntry が空き枠に書く日付 */
	private static final String EMPTY_DATE = "9999/99/99 99:99:99";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		SharedPreferences pref = getSharedPreferences("prefkey", MODE_PRIVATE);
		ArrayList<RankStrDelivery> items = new ArrayList<RankStrDelivery>();
		// Slot keys use two-digit numbers, e.g. i = 7 reads "MyDateACT2LOCAL07". A slot whose date
		// is missing or equals EMPTY_DATE is skipped, so empty slots never show as blank rows.
		for (int i = 1; i <= 99; i++) {
			String strRankNo = String.format("%02d", i);
			String date = pref.getString("MyDateACT2LOCAL" + strRankNo, EMPTY_DATE);
			if (EMPTY_DATE.equals(date)) {
				continue;
			}
			items.add(new RankStrDelivery(pref.getInt("MyScoreACT2LOCAL" + strRankNo, 0),
					pref.getInt("MyCharACT2LOCAL" + strRankNo, 20), date, "", ""));
		}

		ListView list = new ListView(this);
		list.setAdapter(new RankAdapter(this, R.layout.rank_row, items));
		setContentView(list);
	}

	/**
	 * バックキーでタイトル画面へ
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			startActivity(new Intent(this, TitleActivity.class));
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
