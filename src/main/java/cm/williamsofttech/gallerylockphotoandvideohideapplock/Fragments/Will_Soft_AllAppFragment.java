/*
 * Shows a vertical scrolling list of the apps returned by
 * Will_Soft_MainActivity.getListOfInstalledApp, handing them to Will_Soft_ApplicationListAdapter
 * together with a type string. The string goes from newInstance into the fragment's arguments, is
 * read back in onCreate, and is passed to the adapter in onCreateView, so the fragment has to be
 * built through newInstance.
 */
package cm.williamsofttech.gallerylockphotoandvideohideapplock.Fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cm.williamsofttech.gallerylockphotoandvideohideapplock.Adapter.Will_Soft_ApplicationListAdapter;
import cm.williamsofttech.gallerylockphotoandvideohideapplock.Data.Will_Soft_AppInfo;
import cm.williamsofttech.gallerylockphotoandvideohideapplock.R;
import cm.williamsofttech.gallerylockphotoandvideohideapplock.Will_Soft_MainActivity;

import java.util.List;

public class Will_Soft_AllAppFragment extends Fragment {

    private RecyclerView mRecyclerView;
    private RecyclerView.Adapter mAdapter;
    private RecyclerView.LayoutManager mLayoutManager;

    /**
     * This fragment's own value, kept in its arguments, so it also holds when the fragment is made
     * again from saved state; onCreateView reads it.
     */
    String requiredAppsType;

    /**
     * Factory that stores the type under the key "requiredAppsType"; a fragment made with the
     * plain constructor has no arguments, so getArguments() in onCreate would return null and the
     * read would throw.
     */
    public static Will_Soft_AllAppFragment newInstance(String requiredApps) {
        Bundle args = new Bundle();
        args.putString("requiredAppsType", requiredApps);

        Will_Soft_AllAppFragment fragment = new Will_Soft_AllAppFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requiredAppsType = getArguments().getString("requiredAppsType");
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.will_soft_fragment_all_apps, container, false);

        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.my_recycler_view);

        // Tells the RecyclerView that its own size does not depend on the adapter contents, so
        // item changes do not force a full relayout of the list.
        mRecyclerView.setHasFixedSize(true);

        mLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLayoutManager);

        // create an Object for Adapter
        Will_Soft_MainActivity mainActivity = (Will_Soft_MainActivity) this.getActivity();
        List<Will_Soft_AppInfo> selectedApp = Will_Soft_MainActivity.getListOfInstalledApp(getActivity());
        // The adapter gets the activity as its context and the type read in onCreate, which the
        // fragment lifecycle runs before onCreateView.
        mAdapter = new Will_Soft_ApplicationListAdapter(selectedApp, getActivity(), requiredAppsType);

        // set the adapter object to the Recyclerview
        mRecyclerView.setAdapter(mAdapter);
        return rootView;
    }
}
