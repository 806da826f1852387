/*
 * Shows the top-level information menu, a list filled by MapMenuAdapter, and opens the
 * map-information list for the first row and the location list for the second through the hosting
 * activity's startFragmentOrActivity. The layout is inflated in onCreateView and wired to this
 * fragment's click handler in onActivityCreated; onResume finishes the activity whenever
 * AppState.network is null.
 */
package com.nornero.zuti.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.nornero.tubeLondonCity.R;
import com.nornero.zuti.AppState;
import com.nornero.zuti.MapMenuAdapter;

public class InfoMainFragment extends Fragment implements AdapterView.OnItemClickListener {
    public static InfoMainFragment newInstance() {
        return new InfoMainFragment();
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ((BaseFragmentActivity) getActivity()).setTitle(getResources().getText(R.string.Info));

        // The list belongs to the layout inflated by onCreateView, so it can only be looked up
        // here, once that view exists.
        ListView lv = (ListView) getView().findViewById(R.id.lstInfoMain);
        lv.setAdapter(new MapMenuAdapter(getActivity()));
        lv.setOnItemClickListener(this);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (container == null) return null;

        return inflater.inflate(R.layout.main_info, container, false);
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        if (parent.getId() == R.id.lstInfoMain) {
            // Only clicks from the menu list are handled, and rows beyond the first two are
            // ignored.
            if (position == 0) {
                Intent intent = new Intent(getActivity(), InfoMapInfoListActivity.class);
                ((BaseFragmentActivity) getActivity()).startFragmentOrActivity(intent, InfoMapInfoListFragment.class, 15);
            } else if (position == 1) {
                Intent intent = new Intent(getActivity(), InfoLocation1ListActivity.class);
                ((BaseFragmentActivity) getActivity()).startFragmentOrActivity(intent, InfoLocation1ListFragment.class, 13);
            }
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (AppState.network == null) {
            ((BaseFragmentActivity) getActivity()).finishWithResult(Activity.RESULT_OK, null, null);
            android.util.Log.d("InfoMainFragment", "force finishing");
            return;
        }
    }
}
