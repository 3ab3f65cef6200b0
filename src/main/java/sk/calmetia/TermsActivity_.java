/*
 * Wires TermsActivity to its layout and intent: it reads the okOnly, url and title extras, binds
 * views and click handlers once content is set, then calls afterViews. onCreate swaps in this
 * instance's view-change notifier so init_ can register the activity as its listener. Every
 * setContentView overload fires that notifier, which leads to onViewChanged. IntentBuilder_ builds
 * the launch intent with the same extra keys and starts it from an activity, a platform fragment
 * or an AndroidX fragment.
 */
package sk.calmetia;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.core.app.ActivityCompat;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TermsActivity_
    extends TermsActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * These keys must match those injectExtras_ reads and the builder writes.
     */
    public static final String OK_ONLY_EXTRA = "okOnly";
    public static final String TITLE_EXTRA = "title";
    public static final String URL_EXTRA = "url";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration in init_ goes to whichever notifier is current, so this one is installed
        // first and the previous one is restored after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Extras are injected before the layout is set, so afterViews already sees okOnly and
        // title.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting content fires onViewChanged, which binds the fields and calls afterViews;
        // onStart, which uses webView, runs only after onCreate returns.
        setContentView(R.layout.activity_terms_of_use);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
        // Requested before any content view is set, as window features require.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each overload notifies, so binding happens whichever form of setContentView is used.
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

    public static TermsActivity_.IntentBuilder_ intent(Context context) {
        return new TermsActivity_.IntentBuilder_(context);
    }

    public static TermsActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new TermsActivity_.IntentBuilder_(fragment);
    }

    public static TermsActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new TermsActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Views are looked up in the new content; an id missing from the layout leaves its field
        // null.
        webView = ((WebView) hasViews.internalFindViewById(R.id.webview));
        btnOk = ((Button) hasViews.internalFindViewById(R.id.btn_ok));
        progressBar = ((ProgressBar) hasViews.internalFindViewById(R.id.progressBar));
        tvTitle = ((TextView) hasViews.internalFindViewById(R.id.title));
        groupAgreeDisagree = ((Group) hasViews.internalFindViewById(R.id.g_agree_dissagree));
        {
            View view = hasViews.internalFindViewById(R.id.btn_agree);
            // A click handler is attached only if that button exists in the layout.
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        TermsActivity_.this.agreesClicked();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.btn_disagree);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        TermsActivity_.this.disagreeClicked();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.btn_ok);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        TermsActivity_.this.okClicked();
                    }

                }
                );
            }
        }
        // Runs last, once every field and handler is in place.
        afterViews();
    }

    private void injectExtras_() {
        Bundle extras_ = this.getIntent().getExtras();
        // Absent keys leave fields at their prior values, so okOnly stays false unless the extra
        // is given.
        if (extras_!= null) {
            if (extras_.containsKey("okOnly")) {
                okOnly = extras_.getBoolean("okOnly");
            }
            if (extras_.containsKey("url")) {
                url = extras_.getString("url");
            }
            if (extras_.containsKey("title")) {
                title = extras_.getString("title");
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // A new intent refreshes the extras, but views are not rebound here and afterViews is not
        // called again.
        injectExtras_();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<TermsActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, TermsActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // Uses the fragment's activity as the context, so the fragment must be attached when
            // the builder is made.
            super(fragment.getActivity(), TermsActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), TermsActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Starts from the AndroidX fragment first, then the platform fragment, then an
            // activity context; a plain context can only start the activity, so no result comes
            // back.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

        /**
         * Each setter adds one extra and returns the builder for chaining.
         */
        public TermsActivity_.IntentBuilder_ okOnly(boolean okOnly) {
            return super.extra("okOnly", okOnly);
        }

        public TermsActivity_.IntentBuilder_ url(String url) {
            return super.extra("url", url);
        }

        public TermsActivity_.IntentBuilder_ title(String title) {
            return super.extra("title", title);
        }

    }

}
