/*
 * Shows the legal notice from bundled HTML assets in a WebView and sets the action bar title; the
 * hosting activity must be a MainActivity.
 */
package com.brilevo.tictac.whatsfreshnow.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.brilevo.tictac.whatsfreshnow.App;
import com.brilevo.tictac.whatsfreshnow.MainActivity;
import com.brilevo.tictac.whatsfreshnow.R;

public class ImpressumFragment extends FadeInFragment {

    public static ImpressumFragment newInstance() {
        ImpressumFragment fragment = new ImpressumFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        MainActivity mainActivity = (MainActivity) getActivity();
        mainActivity.setActionBarTitle(getString(R.string.impressum));

        View rootView = inflater.inflate(R.layout.fragment_show_webview, container, false);
        WebView webView = (WebView) rootView.findViewById(R.id.webView);

        // Only the language code "pl" selects the Polish page. Any other value, including null,
        // falls back to the German page.
        if ("pl".equals(App.Instance.getCurrentLang()))
            webView.loadUrl("file:///android_asset/impressum-pl.htm");
        else
            webView.loadUrl("file:///android_asset/impressum-de.htm");

        return rootView;
    }
}
