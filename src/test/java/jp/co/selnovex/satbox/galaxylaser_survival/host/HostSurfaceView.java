package jp.co.selnovex.satbox.galaxylaser_survival.host;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewTreeObserver;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * The host's part of a SurfaceView, as a device does it: the surface is created once the view is
 * laid out and its screen is in front, destroyed when the screen stops, and its holder hands out
 * canvases over a bitmap of the view's size at about 60 frames a second. The last frame posted is
 * drawn where the view stands, so a screenshot of the window shows it.
 */
@Implements(SurfaceView.class)
public class HostSurfaceView extends ShadowSurfaceView {

	@RealObject
	private SurfaceView view;

	/** Surfaces that are up now. */
	private static final Set<HostSurfaceView> LIVE = new CopyOnWriteArraySet<>();

	private final Holder holder = new Holder();
	private boolean listening;
	private boolean started;
	private boolean created;

	@Override
	@Implementation
	protected SurfaceHolder getHolder() {
		return holder;
	}

	@Override
	@Implementation
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (listening) {
			return;
		}
		listening = true;
		started = true;
		view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				sync();
			}
		});
		final Activity activity = (Activity) view.getContext();
		activity.getApplication().registerActivityLifecycleCallbacks(new Lifecycle() {
			@Override
			public void onActivityResumed(Activity a) {
				if (a == activity) {
					started = true;
					view.post(HostSurfaceView.this::sync);
				}
			}

			@Override
			public void onActivityStopped(Activity a) {
				if (a == activity) {
					started = false;
					sync();
				}
			}

			@Override
			public void onActivityDestroyed(Activity a) {
				if (a == activity) {
					started = false;
					sync();
					a.getApplication().unregisterActivityLifecycleCallbacks(this);
				}
			}
		});
	}

	@Implementation
	protected void dispatchDraw(Canvas canvas) {
		Bitmap frame = holder.front;
		if (frame != null) {
			synchronized (holder) {
				canvas.drawBitmap(frame, 0, 0, null);
			}
		}
	}

	private void sync() {
		boolean wanted = started && view.getWidth() > 0 && view.getHeight() > 0;
		if (wanted == created) {
			return;
		}
		created = wanted;
		if (wanted) {
			LIVE.add(this);
			holder.open(view.getWidth(), view.getHeight());
			for (SurfaceHolder.Callback c : holder.callbacks) {
				c.surfaceCreated(holder);
			}
			for (SurfaceHolder.Callback c : holder.callbacks) {
				c.surfaceChanged(holder, PixelFormat.RGBA_8888, view.getWidth(), view.getHeight());
			}
		} else {
			for (SurfaceHolder.Callback c : holder.callbacks) {
				c.surfaceDestroyed(holder);
			}
			holder.close();
			LIVE.remove(this);
		}
	}

	/** At the end of a test its screens go away, and with them their surfaces. */
	public static void destroyAll() {
		for (HostSurfaceView surface : LIVE) {
			surface.started = false;
			surface.sync();
		}
	}

	/** The bitmap of the last frame posted, or null before the first one. */
	public Bitmap getFrame() {
		return holder.front;
	}

	private static class Holder implements SurfaceHolder {
		final Set<Callback> callbacks = new CopyOnWriteArraySet<>();
		volatile Bitmap front;
		private Bitmap back;
		private boolean open;
		private long lastPost;

		/** A new surface starts blank. */
		synchronized void open(int width, int height) {
			back = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			front = null;
			open = true;
		}

		synchronized void close() {
			open = false;
		}

		@Override
		public Canvas lockCanvas() {
			long wait = lastPost + 16 - System.currentTimeMillis();
			if (wait > 0) {
				try {
					Thread.sleep(wait);
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
				}
			}
			synchronized (this) {
				return open ? new Canvas(back) : null;
			}
		}

		@Override
		public Canvas lockCanvas(Rect dirty) {
			return lockCanvas();
		}

		@Override
		public synchronized void unlockCanvasAndPost(Canvas canvas) {
			Bitmap shown = front;
			front = back;
			back = shown != null ? shown : Bitmap.createBitmap(front.getWidth(), front.getHeight(), Bitmap.Config.ARGB_8888);
			lastPost = System.currentTimeMillis();
		}

		@Override
		public void addCallback(Callback callback) {
			callbacks.add(callback);
		}

		@Override
		public void removeCallback(Callback callback) {
			callbacks.remove(callback);
		}

		@Override
		public boolean isCreating() {
			return false;
		}

		@Override
		public void setType(int type) {
		}

		@Override
		public void setFixedSize(int width, int height) {
		}

		@Override
		public void setSizeFromLayout() {
		}

		@Override
		public void setFormat(int format) {
		}

		@Override
		public void setKeepScreenOn(boolean screenOn) {
		}

		@Override
		public Rect getSurfaceFrame() {
			Bitmap b = back;
			return b == null ? new Rect() : new Rect(0, 0, b.getWidth(), b.getHeight());
		}

		@Override
		public Surface getSurface() {
			return null;
		}
	}

	/** Activity callbacks with nothing to do by default. */
	private static class Lifecycle implements Application.ActivityLifecycleCallbacks {
		@Override public void onActivityCreated(Activity a, Bundle b) { }
		@Override public void onActivityStarted(Activity a) { }
		@Override public void onActivityResumed(Activity a) { }
		@Override public void onActivityPaused(Activity a) { }
		@Override public void onActivityStopped(Activity a) { }
		@Override public void onActivitySaveInstanceState(Activity a, Bundle b) { }
		@Override public void onActivityDestroyed(Activity a) { }
	}
}
