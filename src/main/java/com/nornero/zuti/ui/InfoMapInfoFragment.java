/*
 * Displays one map-information entry in an InfoWebView, titled with the entry that
 * AppState.network has selected, which InfoMapInfoListFragment sets before opening this screen. No
 * view is created without a container or before the network is available, and onResume finishes
 * the activity if the network is gone.
 */
package com.nornero.zuti.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nornero.tubeLondonCity.R;
import com.nornero.zuti.AppState;
import com.nornero.zuti.InfoItem;
import com.nornero.zuti.InfoWebView;

public class InfoMapInfoFragment extends Fragment {
    public static InfoMapInfoFragment newInstance() {
        return new InfoMapInfoFragment();
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (AppState.network == null) return;

        ((BaseFragmentActivity) getActivity()).setSubtitle(getResources().getText(R.string.Map_Information));

        InfoItem info = AppState.network.getSelectedInfo();
        // With no selection the title is left as it was.
        if (info != null) ((BaseFragmentActivity) getActivity()).setTitle(info.name);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (container == null) return null;

        if (AppState.network == null) return null;

        return new InfoWebView(getActivity());
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (AppState.network == null) {
            ((BaseFragmentActivity) getActivity()).finishWithResult(Activity.RESULT_OK, null, null);
            android.util.Log.d("InfoMapInfoFragment", "force finishing");
            return;
        }
    }
}
