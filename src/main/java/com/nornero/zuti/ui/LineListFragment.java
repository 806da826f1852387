/*
 * Lets the user enable or disable each line service in the network's linked list of services, with
 * a Select All header row above them. Each service's disabled field is the shared state: 0 shows
 * as checked and 1 as unchecked, and list positions are offset by one because the header occupies
 * position 0. onResume copies those flags into the list's check marks, and onItemClick changes the
 * flags and refreshes the adapter.
 */
package com.nornero.zuti.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.ListView;

import com.nornero.tubeLondonCity.R;
import com.nornero.zuti.AppState;
import com.nornero.zuti.CheckedListAdapter;
import com.nornero.zuti.LineService;

public class LineListFragment extends ListFragment implements AdapterView.OnItemClickListener {
    public static LineListFragment newInstance() {
        return new LineListFragment();
    }

    /**
     * Select All header row, inflated without a parent in onCreateView and added to the list in
     * onActivityCreated; clicks on it are recognised by comparing views by identity.
     */
    View selectAllView = null;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (container == null) return null;

        if (AppState.network == null) return null;

        View view = inflater.inflate(R.layout.list, container, false);

        selectAllView = inflater.inflate(R.layout.list_item_icon_checked_text, null, false);
        CheckedTextView ctv = (CheckedTextView) selectAllView.findViewById(R.id.text);
        ctv.setText(R.string.Select_All);
        LineService service = AppState.network.getLineServices();
        // The header starts checked only when no service is disabled; the loop stops at the first
        // disabled one.
        Boolean isChecked = true;
        // a service with disabled == 1 is deselected
        while (service != null) {
            if (service.disabled == 1) {
                isChecked = false;
                break;
            } else {
                service = service.next;
            }
        }
        ctv.setChecked(isChecked);

        return view;
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (AppState.network == null) return;

        ((BaseFragmentActivity) getActivity()).setTitle(getResources().getText(R.string.Services));
        // The header is added before the adapter is set, which older ListView implementations
        // require.
        if (selectAllView != null) getListView().addHeaderView(selectAllView);
        setListAdapter(new CheckedListAdapter(getActivity()));
        getListView().setOnItemClickListener(this);
        getListView().setItemsCanFocus(false);
        getListView().setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        // Position 1 is the first service, just below the header.
        getListView().setSelection(1);
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (AppState.network == null) {
            ((BaseFragmentActivity) getActivity()).finishWithResult(Activity.RESULT_OK, null, null);
            android.util.Log.d("LineListFragment", "force finishing");
            return;
        }
        if (AppState.network != null) {
            boolean checked;
            // Starts at 1 to skip the header, so the n-th service in the chain maps to list
            // position n.
            int itemCounter = 1;
            LineService service = AppState.network.getLineServices();
            while (service != null) {
                if (service.disabled == 0) checked = true; else checked = false;
                if (checked) {
                    getListView().setItemChecked(itemCounter, true);
                } else {
                    getListView().setItemChecked(itemCounter, false);
                }
                service = service.next;
                itemCounter++;
            }
        }
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        if (AppState.network == null) return;

        if (view == selectAllView) {
            // Select All toggles everything at once: if every service is enabled, all are disabled
            // and the header is unchecked; otherwise all are enabled and it is checked. For flags
            // 0,1, isChecked ends false, so both become 0.
            boolean isChecked = true;
            LineService service = AppState.network.getLineServices();
            while (service != null) {
                if (service.disabled == 1) {
                    isChecked = false;
                    break;
                } else {
                    service = service.next;
                }
            }

            service = AppState.network.getLineServices();
            while (service != null) {
                if (isChecked) service.disabled = 1; else service.disabled = 0;
                service = service.next;
            }

            CheckedTextView ctv = (CheckedTextView) selectAllView.findViewById(R.id.text);
            ctv.setChecked(!isChecked);
        } else if (AppState.network != null) {
            // Walks the chain to the clicked position, counting from 1 for the header, and flips
            // only that service's flag; a position past the end changes nothing.
            int x = 1;

            LineService service = AppState.network.getLineServices();

            while (service != null) {
                if (x == position) {
                    if (service.disabled == 0) service.disabled = 1; else service.disabled = 0;
                    break;
                }
                service = service.next;
                x++;
            }
        }

        ((BaseAdapter) getListAdapter()).notifyDataSetChanged();
    }
}
