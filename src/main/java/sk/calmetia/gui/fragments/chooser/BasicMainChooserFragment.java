/*
 * Main chooser with two buttons that report arrival or departure to the host listener, plus a
 * version label that sends the log when tapped; each resume posts a ChooserResumedEvent on the
 * default EventBus.
 */
package sk.calmetia.gui.fragments.chooser;

import android.view.View;
import android.widget.TextView;

import org.greenrobot.eventbus.EventBus;

import sk.calmetia.R;
import sk.calmetia.enums.EventType;
import sk.calmetia.events.ChooserResumedEvent;

public class BasicMainChooserFragment extends MainChooserFragment {

    protected View odchod;
    protected View prichod;
    protected int touchIconSize;


    public BasicMainChooserFragment() {
    }


    @Override
    protected void initViews() {
        // getDimension gives pixels as a float; the cast truncates, so 48.7 becomes 48.
        this.touchIconSize = (int) getResources().getDimension(R.dimen.touch_icon_size);
        // mMainView is already inflated here because the base class calls initViews from
        // onActivityCreated, after onCreateView.
        this.prichod = mMainView.findViewById(R.id.prichodButton);
        this.odchod = mMainView.findViewById(R.id.odchodButton);
        TextView version = (TextView) mMainView.findViewById(R.id.versionId);

        this.prichod.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mCallback.onEventChosen(EventType.PRICHOD);
            }
        });

        this.odchod.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mCallback.onEventChosen(EventType.ODCHOD);
            }
        });

        setupVersionAction(version);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Subscribers are told after every resume that the chooser is showing again.
        EventBus.getDefault().post(new ChooserResumedEvent());
    }


    @Override
    protected int getLayoutResourceId() {
        return R.layout.fragment_main_chooser_basic;
    }


}
