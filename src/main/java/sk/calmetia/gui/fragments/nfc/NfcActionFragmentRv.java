/*
 * Shows the employee read from a chip and lets the user pick an event type from a radio group,
 * then confirm or cancel through the inherited mCallback. Four plain event buttons get their ids
 * from ciselnaReprezentacia. Three more buttons open a dialog listing sub-events; their lists come
 * from EventType, and the interruption list depends on the smoking flag read in onStart. While
 * such a dialog is shown, the inherited pause flag is true.
 */
package sk.calmetia.gui.fragments.nfc;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import sk.calmetia.R;
import sk.calmetia.TidoApplication;
import sk.calmetia.enums.EventType;
import sk.calmetia.gui.RadioEventButton;
import sk.calmetia.gui.RadioEventSelectableButton;
import sk.calmetia.gui.SvgImages;
import sk.calmetia.util.UIUtils;

public class NfcActionFragmentRv extends NfcActionFragment implements RadioEventSelectableButton.DialogVisibilityChangedListener{

	private boolean smoking;

	@Override
	public void onStart() {
		super.onStart();

		// True only when the property "propUseSmoking" equals "1"; a missing property falls back
		// to "0", giving false. initGui passes this to the interruption list, so it sees the value
		// read here only if it runs after onStart.
		smoking = TidoApplication.getTidoApplication().getProperties().getProperty("propUseSmoking", "0").equals("1");
	}

	@Override
	protected void initGui(){

		// Main info field
		actionViewName = (TextView) mMainView.findViewById(R.id.lv_main_info);
		actionViewName.setText(model.getEmployee().getName());

		// Result info
		info = (TextView) mMainView.findViewById(R.id.nfc_textView);

		// gui - nfc action radio group
		mRadioGroup = (RadioGroup) mMainView.findViewById(R.id.nfc_radio_group);

		// pre main viac per dialog prichod prerus odchod
		RadioEventSelectableButton prichod, prerus, odchod;

		// gui - nfc action buttons
		prichod = new RadioEventSelectableButton(getContext(),null,getString(R.string.prichody),EventType.getPrichodEventsNames());
		// These fixed ids sit in the same RadioGroup as the ciselnaReprezentacia ids of the plain
		// buttons. The check call at the end selects whichever button carries the model's event
		// id.
		prichod.setId(500);
		// The smoking flag decides which interruption event names the dialog of this button
		// offers.
		prerus = new RadioEventSelectableButton(getContext(),null,getString(R.string.prerusenia),EventType.getPrerusenieEventsNames(smoking));
		prerus.setId(32);
		odchod = new RadioEventSelectableButton(getContext(),null,getString(R.string.odchody),EventType.getOdchodEventsNames());
		odchod.setId(600);

		// Registering the fragment lets onDialogShowed and onDialogDismissed toggle pause for each
		// of the three dialog buttons.
		prichod.setDialogVisibilityChangedListener(this);
		prerus.setDialogVisibilityChangedListener(this);
		odchod.setDialogVisibilityChangedListener(this);

		// The plain buttons are added to the group in this order, each with its event's
		// ciselnaReprezentacia as view id.
		EventType[] jednoducheUdalosti = new EventType[]{EventType.PRICHOD, EventType.PRESTAVKA,EventType.SLUZOBNY_ODCHOD, EventType.ODCHOD};

		RadioEventSelectableButton[] dialogoveUdalosti = new RadioEventSelectableButton[]{prichod, prerus, odchod};


		for (EventType udalost: jednoducheUdalosti) {
			RadioEventButton r = new RadioEventButton(getContext(),udalost);
			r.setId(udalost.ciselnaReprezentacia());
			r.setTextSize( getResources().getInteger(R.integer.radioButtonTextSize));
			r.setButtonDrawable(R.drawable.radio_button);
			r.setBackgroundResource(R.drawable.radiobutton_divider);

			if(udalost == EventType.NAHRADNE_VOLNO) r.setText(getResources().getString(R.string.nahradne_volno));

			mRadioGroup.addView(r);
		}

		for (RadioEventSelectableButton tlacidlo: dialogoveUdalosti) {

			tlacidlo.setTextSize( getResources().getInteger(R.integer.radioButtonTextSize));
			tlacidlo.setButtonDrawable(R.drawable.radio_button_triangel);
			tlacidlo.setBackgroundResource(R.drawable.radiobutton_divider);
			// The interruption button is recognised by its label. If the group holds only the four
			// plain buttons, index 3 places it just before ODCHOD. The final order is PRICHOD,
			// PRESTAVKA, SLUZOBNY_ODCHOD, interruptions, ODCHOD, arrivals, departures.
			if(  tlacidlo.getText().toString().equals(getString(R.string.prerusenia))){
				mRadioGroup.addView(tlacidlo,jednoducheUdalosti.length-1);
			}else {
				mRadioGroup.addView(tlacidlo);
			}

		}
		// With no event type in the model, PRICHOD is preselected; otherwise the button whose id
		// equals the model's numeric event id is checked.
		mRadioGroup.check( (model.getEventType()==null) ? EventType.PRICHOD.ciselnaReprezentacia() : model.getEventType().ciselnaReprezentacia());

		// gui - ok button
		actionViewOK = (Button) mMainView.findViewById(R.id.nfc_ok_button);
		actionViewOK.setTextSize( getResources().getInteger(R.integer.radioButtonTextSize));
		actionViewOK.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				System.out.println("Confirming record by user");
				// Sets the inherited done flag before the model is marked and handed to the
				// callback.
				done = true;
				setModelToBeConfirmed();
				mCallback.onNfcConfirmedWithReturn(model);
			}
		});

		// gui - cancel button
		actionViewCancel = (Button) mMainView.findViewById(R.id.nfc_cancel_button);
		actionViewCancel.setTextSize( getResources().getInteger(R.integer.radioButtonTextSize));
		actionViewCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				System.out.println("Cancelling sending of record by user");
				done = true;
				setModelToBeCanceled();
				mCallback.onNfcCanceled(model);
			}
		});

		iv = (ImageView) mMainView.findViewById(R.id.icon);
		// The same pixel size is used for width and height, so the employee icon is drawn square.
		int rozmer = getResources().getDimensionPixelSize(R.dimen.list_icon_size);
		UIUtils.loadSvgImage(iv,SvgImages.EMPLOYEE, rozmer,rozmer);
		iv.setBackgroundResource(R.drawable.border_frame_invisible);

		// scroll to top
		ScrollView scrollView = (ScrollView) mMainView.findViewById(R.id.nfcScrolView);
		// Both scrolls move toward the top, so the view opens at its first row.
		scrollView.fullScroll(ScrollView.FOCUS_UP);
		scrollView.pageScroll(ScrollView.FOCUS_UP);
	}

	@Override
	public void onDialogShowed() {
		// Stays true until the sub-event dialog is dismissed.
		pause = true;
	}

	@Override
	public void onDialogDismissed() {
		pause = false;
	}
}
