/*
 * Builds its list in code from a single extra and answers only through setResult, so a caller
 * reads the chosen stage from the result Intent.
 */
package jp.co.selnovex.satbox.galaxylaser_survival.opening;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import jp.co.selnovex.satbox.galaxylaser_survival.manager.EffectSoundManager;
import jp.co.selnovex.satbox.galaxylaser_survival.util.BaseActivity;
import jp.co.selnovex.satbox.galaxylaser_survival.util.EffectSoundFrequency;

/**
 * ステージセレクト画面。1から到達ステージ（"Stage"）までを選ばせ、選んだステージを "Stage" で返す。
 */
public class StageSelect extends BaseActivity implements AdapterView.OnItemClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		int max = getIntent().getIntExtra("Stage", 1);
		// A "Stage" of 0 gives an empty list with nothing to tap; for max 3 the rows are STAGE 1
		// to STAGE 3.
		String[] stages = new String[max];
		for (int i = 0; i < max; i++) {
			stages[i] = "STAGE " + (i + 1);
		}
		ListView list = new ListView(this);
		list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, stages));
		list.setOnItemClickListener(this);
		setContentView(list);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		EffectSoundManager.getInstance(getApplicationContext()).play(EffectSoundFrequency.Title_SE);
		Intent data = new Intent();
		// Positions start at 0, so tapping the first row, "STAGE 1", returns 1.
		data.putExtra("Stage", position + 1);
		setResult(RESULT_OK, data);
		finish();
	}
}
