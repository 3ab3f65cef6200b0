/*
 * Shows the terms of use in a WebView and reports whether the user agreed. Agree sets RESULT_OK,
 * while Disagree and Back set RESULT_CANCELED. In okOnly mode a single OK button replaces the pair
 * and finishes without setting a result. The view and extra fields are filled by a subclass before
 * afterViews runs.
 */
package sk.calmetia;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;

public class TermsActivity extends BaseActivity
{
	WebView webView;
	Button btnOk;
	ProgressBar progressBar;
	TextView tvTitle;
	Group groupAgreeDisagree;

	boolean okOnly;

	String url;

	String title;

	/**
	 * Needs btnOk and groupAgreeDisagree already bound; the title falls back to the string
	 * resource when no title extra was given.
	 */
	void afterViews()
	{
		if (okOnly)
		{
			btnOk.setVisibility(View.VISIBLE);
			groupAgreeDisagree.setVisibility(View.GONE);
		}
		if (title != null)
		{
			setTitle(title);
		}
		else
		{
			setTitle(getString(R.string.title_terms));
		}
	}

	@Override
	protected void onStart()
	{
		super.onStart();
		webView.setWebViewClient(new TermsClient());
		// Falls back to a fixed terms page when no url extra was given.
		webView.loadUrl((url != null) ? url : "https://vendor.example/VOP.htm");
	}

	private class TermsClient extends WebViewClient
	{
		@SuppressWarnings("deprecation")
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url)
		{
			// Links the page navigates to are handed to an external viewer through ACTION_VIEW
			// instead of loading in this WebView.
			Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			startActivity(i);
			return true;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon)
		{
			super.onPageStarted(view, url, favicon);
			showLoading(true);
		}

		@Override
		public void onPageFinished(WebView view, String url)
		{
			super.onPageFinished(view, url);
			showLoading(false);
		}
	}

	@Override
	public void onBackPressed()
	{
		disagreeClicked();
	}

	void agreesClicked()
	{
		setResult(RESULT_OK);
		finish();
	}

	void disagreeClicked()
	{
		setResult(RESULT_CANCELED);
		finish();
	}

	/**
	 * No setResult here, so the caller receives the activity default, RESULT_CANCELED.
	 */
	void okClicked()
	{
		finish();
	}

	private void showLoading(boolean show)
	{
		// progressBar stays null if the layout lacks that view, so the check keeps page callbacks
		// from failing.
		if (progressBar != null)
		{
			if (show)
			{
				progressBar.setVisibility(View.VISIBLE);
			}
			else
			{
				progressBar.setVisibility(View.GONE);
			}
		}
	}
}
