/*
 * Lets the user pick the article view type, toggle notifications, and open category reordering,
 * the legal notice and the privacy statement through the hosting activity, which must implement
 * SettingsFragmentListener. Each choice is written to App.Instance as soon as it is made.
 * oldViewType records the view type in effect when the screen was first opened and survives
 * recreation through saved state. onBackPress compares it with the current choice to tell the
 * activity whether settings changed.
 */
package com.brilevo.tictac.whatsfreshnow.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;

import com.brilevo.tictac.whatsfreshnow.App;
import com.brilevo.tictac.whatsfreshnow.MainActivity;
import com.brilevo.tictac.whatsfreshnow.R;

public class SettingsFragment extends FadeInFragment {

	public interface SettingsFragmentListener {
		public void onShowCategoryReorder();
		public void onSettingsChanged();
		public void onShowImpressum();
		public void onShowPrivacyStatement();
	}

	private SettingsFragmentListener mListener;

	private ImageView fullViewOptionIV;
	private ImageView listOptionIV;
	private Switch notifSwitch;

	/**
	 * viewType is the option currently highlighted; oldViewType is the value from the first
	 * opening, compared in onBackPress.
	 */
	private int viewType;
	private int oldViewType;

	public static SettingsFragment newInstance(FragmentAnimationListener fragmentAnimationListener) {
		SettingsFragment fragment = new SettingsFragment();
		fragment.setFragmentAnimationListener(fragmentAnimationListener);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restoring from saved state keeps the value from the first opening, so a view-type change
		// made before a rotation is still detected on back press.
		if (savedInstanceState != null)
			oldViewType = savedInstanceState.getInt("tictac.state_old_viewtype");
		else
			oldViewType = App.Instance.getViewType();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.putInt("tictac.state_old_viewtype", oldViewType);
		super.onSaveInstanceState(outState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		((MainActivity)getActivity()).setActionBarTitle(getString(R.string.cat_settings));
		View rootView = inflater.inflate(R.layout.fragment_settings, container, false);
		fullViewOptionIV = (ImageView)rootView.findViewById(R.id.fullViewOptionIV);
		listOptionIV = (ImageView)rootView.findViewById(R.id.listOptionIV);
		View menuPositionsRL = rootView.findViewById(R.id.menuPositionsRL);
		notifSwitch = (Switch)rootView.findViewById(R.id.notifSwitch);
		View impressumRL = rootView.findViewById(R.id.impressumRL);
		View privacyStatementRL = rootView.findViewById(R.id.privacyStatementRL);

		menuPositionsRL.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mListener.onShowCategoryReorder();
			}
		});

		privacyStatementRL.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mListener.onShowPrivacyStatement();
			}
		});

		impressumRL.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mListener.onShowImpressum();		
			}
		});

		prepareFullViewOption(rootView);
		prepareListOption(rootView);
		// Resetting viewType to 0 makes setViewTypeOption always see a difference. It then applies
		// the highlight for the stored type and writes that same type back to App.Instance.
		viewType = 0;
		setViewTypeOption(App.Instance.getViewType());

		prepareNotifSwitch();

		return rootView;
	}

	private void prepareNotifSwitch() {
		notifSwitch.setChecked(App.Instance.isNotificationsEnabled());
		// The listener is attached after setChecked, so setting the initial state does not write
		// the setting back.
		notifSwitch.setOnCheckedChangeListener(new NotifSwitchListener());
	}

	private void prepareFullViewOption(View rootView) {
		FullViewOptionClickListener fullViewOptionClickListener = new FullViewOptionClickListener();
		fullViewOptionIV.setOnClickListener(fullViewOptionClickListener);
		// The icon and its label share one click listener, so tapping either one selects the full
		// view.
		rootView.findViewById(R.id.fullViewOptionTextV).setOnClickListener(fullViewOptionClickListener);
	}

	private void prepareListOption(View rootView) {
		ListOptionClickListener listOptionClickListener = new ListOptionClickListener();
		listOptionIV.setOnClickListener(listOptionClickListener);
		rootView.findViewById(R.id.listOptionTextV).setOnClickListener(listOptionClickListener);
	}

	// 1 = list view, 2 = full view
	private void setViewTypeOption(int vt) {
		// Tapping the option that is already selected does nothing. Any value other than 1
		// highlights the full view option, and the choice is saved at once.
		if (viewType != vt) {
			viewType = vt;
			if (viewType == 1) {
				fullViewOptionIV.setBackgroundResource(0);
				listOptionIV.setBackgroundResource(R.drawable.view_option_bg);
			} else {
				listOptionIV.setBackgroundResource(0);
				fullViewOptionIV.setBackgroundResource(R.drawable.view_option_bg);
			}
			App.Instance.setViewType(vt, getActivity().getApplicationContext());
		}
	}

	private class NotifSwitchListener implements CompoundButton.OnCheckedChangeListener {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			App.Instance.setNotificationsEnabled(isChecked, getActivity().getApplicationContext());
		}
	};

	private class FullViewOptionClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			setViewTypeOption(2);
		} 
	};

	private class ListOptionClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			setViewTypeOption(1);
		} 
	};

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// The listener is the hosting activity. An activity that does not implement the
			// interface raises a ClassCastException naming it.
			mListener = (SettingsFragmentListener)activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + " must implement SettingsFragmentListener");
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		mListener = null;
	}

	@Override
	public boolean onBackPress() {
		// Notifies the listener and returns true only when the view type differs from the one at
		// first opening and a listener is attached. Otherwise it returns false.
		if(oldViewType != viewType && mListener != null) {
			mListener.onSettingsChanged();
			return true;
		}
		else
			return false;
	}
}
