/*
 * Lists map-information entries through LineListAdapter and, when one is tapped, stores its
 * displayed text as the selected info in AppState.network and opens InfoMapInfoFragment to show
 * it. The adapter is attached while the view is created and the click listener once the activity
 * exists; onResume finishes the activity if the network is null.
 */
package com.nornero.zuti.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.nornero.tubeLondonCity.R;
import com.nornero.zuti.AppState;
import com.nornero.zuti.LineListAdapter;

public class InfoMapInfoListFragment extends ListFragment implements AdapterView.OnItemClickListener {
    public static InfoMapInfoListFragment newInstance() {
        return new InfoMapInfoListFragment();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (container == null) return null;

        View view = inflater.inflate(R.layout.list, container, false);
        setListAdapter(new LineListAdapter(getActivity()));

        return view;
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ((BaseFragmentActivity) getActivity()).setSubtitle(getResources().getText(R.string.Info));
        ((BaseFragmentActivity) getActivity()).setTitle(getResources().getText(R.string.Map_Information));
        getListView().setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        if (AppState.network == null) return;

        // The entry is identified by the text shown in the row's R.id.text view, not by its
        // position or id.
        TextView textView = (TextView) view.findViewById(R.id.text);
        String item = textView.getText().toString();

        // This has to happen before the next screen starts, since that screen reads the selection
        // for its title.
        AppState.network.setSelectedInfo(item);

        Intent intent = new Intent(getActivity(), InfoMapInfoActivity.class);
        ((BaseFragmentActivity) getActivity()).startFragmentOrActivity(intent, InfoMapInfoFragment.class, 0);
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (AppState.network == null) {
            ((BaseFragmentActivity) getActivity()).finishWithResult(Activity.RESULT_OK, null, null);
            android.util.Log.d("InfoMapInfoListFragment", "force finishing");
            return;
        }
    }
}
