/*
 * Subclass of ExitDialog that gets its message through fragment arguments. The builder puts the
 * message in the argument bundle under MESSAGE_ARG, and onCreate copies it into the inherited
 * message field before super.onCreate runs, so it is set by the time onCreateDialog builds the
 * AlertDialog. The class also keeps the content view so that lookups by id work only while a view
 * exists.
 */
package sk.calmetia.gui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ExitDialog_ extends ExitDialog
    implements HasViews
{

    /**
     * Bundle key shared by the builder's message method and injectFragmentArguments_.
     */
    public final static String MESSAGE_ARG = "message";
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ =
        new OnViewChangedNotifier();

    public static ExitDialog_.FragmentBuilder_ builder() {
        return new ExitDialog_.FragmentBuilder_();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The fragment's own notifier is active only while init_ runs, and the previous one is put
        // back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView has run or after onDestroyView has cleared the view.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so that internalFindViewById no longer reaches a destroyed view.
        contentView_ = null;
    }

    private void init_(Bundle savedInstanceState) {
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    private void injectFragmentArguments_() {
        Bundle args_ = this.getArguments();
        if (args_ != null) {
            // If the key is absent, message keeps its current value.
            if (args_.containsKey(MESSAGE_ARG)) {
                message = args_.getString(MESSAGE_ARG);
            }
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<ExitDialog_.FragmentBuilder_, sk.calmetia.gui.fragments.ExitDialog>
    {


        @Override
        public sk.calmetia.gui.fragments.ExitDialog build() {
            ExitDialog_ fragment_ = new ExitDialog_();
            // The arguments go onto the fragment, so the message is read again when the system
            // recreates it.
            fragment_.setArguments(args);
            return fragment_;
        }

        /**
         * Returns the builder so calls can be chained before build().
         */
        public ExitDialog_.FragmentBuilder_ message(String message) {
            args.putString(ExitDialog_.MESSAGE_ARG, message);
            return this;
        }

    }

}
