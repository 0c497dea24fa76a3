/*
 * Shows a static holiday layout for a category and puts the category's name in the activity's
 * action bar. The category is carried in the arguments bundle, while the animation listener is set
 * directly on the new instance.
 */
package com.brilevo.tictac.whatsfreshnow.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brilevo.tictac.whatsfreshnow.MainActivity;
import com.brilevo.tictac.whatsfreshnow.R;
import com.brilevo.tictac.whatsfreshnow.database.models.Category;

public class HolidayFragment extends FadeInFragment {

	private Category category;

	public static HolidayFragment newInstance(FragmentAnimationListener fragmentAnimationListener, Category category) {
		HolidayFragment fragment = new HolidayFragment();
		fragment.setFragmentAnimationListener(fragmentAnimationListener);
		Bundle args = new Bundle();
		args.putParcelable("tictac.category", category);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null)
			category = getArguments().getParcelable("tictac.category");
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Without a category argument the title is left unchanged. The cast requires the hosting
		// activity to be a MainActivity.
		if (category != null) {
			MainActivity mainActivity = (MainActivity)getActivity();
			mainActivity.setActionBarTitle(category.getName());
		}
		
		View rootView = inflater.inflate(R.layout.fragment_holiday, container, false);
		return rootView;
	}
}
