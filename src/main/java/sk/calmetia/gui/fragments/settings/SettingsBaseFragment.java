/*
 * Common base for the settings screens, which all edit one static Properties object set through
 * setProps. Each subclass loads it into its widgets in setUpViews and writes widget states back in
 * refreshProps, so props must be set before any subclass view is created. onCreate also builds
 * remoteConfPref for settings kept outside props.
 */
package sk.calmetia.gui.fragments.settings;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputLayout;

import java.util.LinkedList;
import java.util.List;
import java.util.Properties;

import sk.calmetia.TidoApplication;
import sk.calmetia.prefs.RemoteConfPref_;

public abstract class SettingsBaseFragment extends Fragment {

    /**
     * Static, so every settings fragment reads and writes the same map; it is null until setProps
     * is called.
     */
    protected static Properties props;
    protected RemoteConfPref_ remoteConfPref;

    public static Properties getProps() {
        return props;
    }

    public static void setProps(Properties props) {
        SettingsBaseFragment.props = props;
    }

    public abstract void setUpViews();
    public abstract void refreshProps();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        remoteConfPref = new RemoteConfPref_(TidoApplication.getTidoApplication());
    }

    /**
     * Upper-cases each layout's hint with the default locale, skipping layouts that have no hint.
     */
    protected void capitalizeTextInputHint(TextInputLayout ... textInputLayouts) {
        for (TextInputLayout textInputLayout : textInputLayouts) {
            CharSequence hint = textInputLayout.getHint();
            if (null != hint) {
                textInputLayout.setHint((hint.toString().toUpperCase()));
            }
        }
    }

    /**
     * Depth-first search of the view tree: a TextInputLayout is collected without descending into
     * it, and a non-ViewGroup argument yields an empty list.
     */
    protected List<TextInputLayout> getAllTextInputLayouts(View view) {
        List<TextInputLayout> resList = new LinkedList<>();

        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup)view;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                View childAtI = viewGroup.getChildAt(i);
                if (null != childAtI && childAtI instanceof TextInputLayout) {
                    TextInputLayout textInputLayout = (TextInputLayout)childAtI;
                    resList.add(textInputLayout);
                } else if (null != childAtI && childAtI instanceof ViewGroup) {
                    List<TextInputLayout> l = getAllTextInputLayouts(childAtI);
                    resList.addAll(l);
                }
            }
        }

        return resList;
    }
}
