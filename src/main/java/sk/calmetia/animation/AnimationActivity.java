/*
 * Shows a full-screen view that keeps the screen on and drops a logo from above the top edge every
 * five seconds until any user interaction closes it. A java.util.Timer fires on its own thread and
 * only posts a message. The Handler, bound to the looper of the thread that constructs the
 * activity, inflates and places each logo. startAnimation then spins and drops it with a
 * ValueAnimator and removes the view when it ends. While visible, the activity pauses
 * AndroidConnectionChecker and stops TimeService_, and onPause undoes both.
 */
package sk.calmetia.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import sk.calmetia.BaseActivity;
import sk.calmetia.R;
import sk.calmetia.TimeService_;
import sk.calmetia.gui.SvgImages;
import sk.calmetia.network.AndroidConnectionChecker;
import sk.calmetia.util.UIUtils;

public class AnimationActivity extends BaseActivity {

	private RelativeLayout mRootLayout;

	/**
	 * Filled once in onCreate; right and bottom serve as the display width and height in pixels
	 * for the fall path.
	 */
	private Rect mDisplaySize = new Rect();

	/**
	 * Pixels per dp; scales the 150 and 60 dp values used for logo placement, size and fall
	 * distance.
	 */
	private float mScale;

	/* Timer */
	private Timer timer = null;

	private int iconSize;

	@Override
	protected boolean supportsRestartOfMain() {
		return true;
	}

	/**
	 * Timer task, which asks the handler to add a new animated logo.
	 *
	 */
	private class ExeTimerTask extends TimerTask {
		@Override
		public void run() {
			// Runs on the Timer thread, where views may not be touched, so it only posts to
			// mHandler.
			mHandler.sendEmptyMessage(Constants.EMPTY_MESSAGE_WHAT);
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, since a window feature can't be requested once content
		// is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.animation_main);

		Display display = getWindowManager().getDefaultDisplay();
		display.getRectSize(mDisplaySize);
		DisplayMetrics outMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
		mScale = outMetrics.density;

		// jas z intentu nastavim len vtedy, ak je nizsi ako plny
		final Intent extras = getIntent();
		float brightness = extras.getFloatExtra("brightness", 100.0F);
		// The extra defaults to 100, so without it the system brightness is left alone; any lower
		// value is written to the window as given.
		if (brightness < 99.9F) {
			WindowManager.LayoutParams layout = getWindow().getAttributes();
			layout.screenBrightness = brightness;
			getWindow().setAttributes(layout);
		}

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		mRootLayout = (RelativeLayout)findViewById(R.id.main_layout);
		iconSize = (int) getResources().getDimension(R.dimen.touch_icon_size);
		timer = new Timer();
        // First logo at once, then one every 5000 ms; each lives up to 16 s (up to 6 s delay plus
        // 10 s), so about four can be on screen together.
        timer.schedule(new ExeTimerTask(), 0L, 5000L);
	}

	@Override
	public void onUserInteraction() {
		super.onUserInteraction();
		// The timer stops before finishing so no further logo message is posted.
		timer.cancel();
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closed without a touch (e.g. by the system), the timer would go on adding logos.
		timer.cancel();
	}

	@Override
	public void onResume() {
		super.onResume();
		// aby sme neposielali data kym je akt. spustena
		AndroidConnectionChecker.pause();
		TimeService_.intent(getApplicationContext()).stop();
	}

	@Override
	public void onPause() {
		super.onPause();
		AndroidConnectionChecker.resume();
		TimeService_.intent(getApplicationContext()).start();
	}

    public void startAnimation(final ImageView imageView) {
		imageView.setPivotX(imageView.getWidth() / 2);
		imageView.setPivotY(imageView.getHeight() / 2);
		long delay = new Random().nextInt(Constants.MAX_DELAY);
		ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
		animator.setDuration(Constants.ANIM_DURATION);
		animator.setInterpolator(new AccelerateInterpolator());
		animator.setStartDelay(delay);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			// Total spin of 50 to 150 degrees, fixed per logo.
			int angle = (int) (Math.random() * 101) + 50;
			// Horizontal end point from 0 to width-1 px; nextInt throws if the width is not
			// positive.
			int movex = new Random().nextInt(mDisplaySize.right);

			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				float value = (Float) animation.getAnimatedValue();
				imageView.setRotation(angle * value);
				imageView.setTranslationX((movex - 40) * value);
				// The top margin starts the logo 150 dp above the screen, so a fall of bottom plus
				// 150 dp ends with its top edge at the display bottom; with density 2 and bottom
				// 1280 it moves 1580 px, from -300 to 1280.
				imageView.setTranslationY((mDisplaySize.bottom + (150 * mScale))
						* value);
			}
		});
		animator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				System.out.println("Animation done.");
				// Removing the finished view keeps the layout from growing by one logo every five
				// seconds.
				mRootLayout.removeView(imageView);
			}
		});
		animator.start();
	}

	/** Handler Message queue */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			final ImageView imageView = (ImageView) LayoutInflater.from(AnimationActivity.this).inflate(
					R.layout.ani_image_view, null);
			UIUtils.loadSvgImage(imageView, SvgImages.LOGO, iconSize, iconSize);

			// Inflated with a null parent the view has no layout params; addView assigns
			// RelativeLayout's defaults, which the next lines then adjust.
			mRootLayout.addView(imageView);
			RelativeLayout.LayoutParams params = (android.widget.RelativeLayout.LayoutParams) imageView
					.getLayoutParams();
			params.setMargins(0, (int) (-150 * mScale), 0, 0);
			params.width = (int) (60 * mScale);
			params.height = (int) (60 * mScale);
			startAnimation(imageView);
		}
	};

}
