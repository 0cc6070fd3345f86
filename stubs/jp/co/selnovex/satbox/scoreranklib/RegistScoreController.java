// Replacement for the score ranking client library, written for this project. Posts one score to
// the ranking server (system property scoreranklib.url, default http://localhost:8731/regist) on
// a background thread and reports the result on the activity's UI thread.
package jp.co.selnovex.satbox.scoreranklib;

import android.app.Activity;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

public class RegistScoreController {

	public static final String URL_PROPERTY = "scoreranklib.url";
	public static final String DEFAULT_URL = "http://localhost:8731/regist";

	private static final int TIMEOUT_MS = 3000;

	private final int mRankingId;
	private final int mScore;
	private final String mName;
	private Activity mActivity;
	private HttpCommunicationListener mListener;

	public RegistScoreController(int rankingId, int score, String name) {
		mRankingId = rankingId;
		mScore = score;
		mName = name;
	}

	public void setActivity(Activity activity) {
		mActivity = activity;
	}

	public void setOnFinishListener(HttpCommunicationListener listener) {
		mListener = listener;
	}

	public void registScore() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				final boolean result = send();
				mActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						mListener.onFinish(result);
					}
				});
			}
		}).start();
	}

	/** Posts the entry; true only when the server answers 200 with the body "OK". */
	boolean send() {
		String body = "id=" + mRankingId + "&score=" + mScore + "&name="
				+ URLEncoder.encode(mName, StandardCharsets.UTF_8);
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(
					System.getProperty(URL_PROPERTY, DEFAULT_URL)).openConnection();
			try {
				conn.setConnectTimeout(TIMEOUT_MS);
				conn.setReadTimeout(TIMEOUT_MS);
				conn.setRequestMethod("POST");
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type",
						"application/x-www-form-urlencoded; charset=UTF-8");
				try (OutputStream out = conn.getOutputStream()) {
					out.write(body.getBytes(StandardCharsets.UTF_8));
				}
				if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
					return false;
				}
				try (InputStream in = conn.getInputStream()) {
					return "OK".equals(new String(in.readAllBytes(), StandardCharsets.UTF_8).trim());
				}
			} finally {
				conn.disconnect();
			}
		} catch (IOException e) {
			return false;
		}
	}
}
