/*
 * Extends TidoLauncher so that its termsPref field and its postpone flag are set before the
 * parent's onCreate runs, and so that view listeners are notified whenever content is set. The
 * postpone value comes from a boolean intent extra. It is read on creation and read again whenever
 * setIntent replaces the intent. Callers build the launching intent through IntentBuilder_, whose
 * postpone method writes the same extra key. Its startForResult starts the activity from a support
 * fragment, a platform fragment or the plain context, in that order of preference.
 */
package sk.calmetia;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

import sk.calmetia.prefs.TermsPref_;

public final class TidoLauncher_ extends TidoLauncher
		implements HasViews {

	public static final String POSTPONE_EXTRA = "postpone";

	private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The local notifier is made current only while init_ and the parent's onCreate run, so
		// listeners registered in that window go to this activity's notifier; the previous
		// notifier is restored afterwards.
		OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier
				.replaceNotifier(onViewChangedNotifier_);
		// Runs before super.onCreate so that termsPref and postpone are already set when the
		// parent's onCreate runs.
		init_(savedInstanceState);
		super.onCreate(savedInstanceState);
		OnViewChangedNotifier.replaceNotifier(previousNotifier_);
	}

	@Override
	public <T extends View> T internalFindViewById(int id) {
		return (T) findViewById(id);
	}

	private void init_(Bundle savedInstanceState) {
		termsPref = new TermsPref_(this);
		injectExtras_();
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		// Each setContentView overload notifies only after the parent has attached the view, so
		// listeners can look up views through internalFindViewById.
		onViewChangedNotifier_.notifyViewChanged(this);
	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		super.setContentView(view, params);
		onViewChangedNotifier_.notifyViewChanged(this);
	}

	@Override
	public void setContentView(View view) {
		super.setContentView(view);
		onViewChangedNotifier_.notifyViewChanged(this);
	}

	public static TidoLauncher_.IntentBuilder_ intent(Context context) {
		return new TidoLauncher_.IntentBuilder_(context);
	}

	public static TidoLauncher_.IntentBuilder_ intent(Fragment fragment) {
		return new TidoLauncher_.IntentBuilder_(fragment);
	}

	public static TidoLauncher_.IntentBuilder_ intent(
			androidx.fragment.app.Fragment fragment) {
		return new TidoLauncher_.IntentBuilder_(fragment);
	}

	private void injectExtras_() {
		Bundle extras_ = getIntent().getExtras();
		if (extras_ != null) {
			// postpone is overwritten only when the key is present; a null bundle or a missing key
			// leaves the field's current value.
			if (extras_.containsKey(POSTPONE_EXTRA)) {
				postpone = extras_.getBoolean(POSTPONE_EXTRA);
			}
		}
	}

	@Override
	public void setIntent(Intent newIntent) {
		super.setIntent(newIntent);
		// Re-reads the extras so postpone follows the replacement intent.
		injectExtras_();
	}

	public static class IntentBuilder_
			extends
			ActivityIntentBuilder<TidoLauncher_.IntentBuilder_> {

		private Fragment fragment;
		private androidx.fragment.app.Fragment fragmentSupport;

		public IntentBuilder_(Context context) {
			super(context, TidoLauncher_.class);
		}

		/**
		 * Uses the fragment's activity as the context, and keeps the fragment so that
		 * startForResult delivers the result to it.
		 */
		public IntentBuilder_(Fragment fragment) {
			super(fragment.getActivity(), TidoLauncher_.class);
			this.fragment = fragment;
		}

		public IntentBuilder_(
				androidx.fragment.app.Fragment fragment) {
			super(fragment.getActivity(),
					TidoLauncher_.class);
			this.fragmentSupport = fragment;
		}

		@Override
		public PostActivityStarter startForResult(int requestCode) {
			// A support fragment is preferred, then a platform fragment, then the context. A
			// context that is not an Activity cannot receive a result, so it gets a plain
			// startActivity and requestCode is dropped.
			if (fragmentSupport != null) {
				fragmentSupport.startActivityForResult(intent, requestCode);
			} else if (fragment != null) {
				fragment.startActivityForResult(intent, requestCode,
						lastOptions);
			} else {
				if (context instanceof Activity) {
					ActivityCompat.startActivityForResult(
							((Activity)context), intent, requestCode,
							lastOptions);
				} else {
					context.startActivity(intent, lastOptions);
				}
			}
			return new PostActivityStarter(context);
		}

		public TidoLauncher_.IntentBuilder_ postpone(
				boolean postpone) {
			// Stores the value under POSTPONE_EXTRA, the key injectExtras_ reads; for example,
			// intent(ctx).postpone(true) makes the launched activity see postpone as true.
			return super.extra(POSTPONE_EXTRA, postpone);
		}
	}

}
