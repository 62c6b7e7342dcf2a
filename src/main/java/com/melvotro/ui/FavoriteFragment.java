/*
 * Shows the saved favorites as a vertical list. It opens DataDB, wraps the rows from
 * getAllDataFave() in a DbAdapter on the recycle_favorite view, and shows the logo image when no
 * favorite is stored.
 */
package com.melvotro.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melvotro.R;
import com.melvotro.adapter.DbAdapter;
import com.melvotro.utils.DataDB;

public class FavoriteFragment extends Fragment {

    public RecyclerView recyclerView;
    public LinearLayoutManager layoutManager;
    public DataDB dataDB;
    public DbAdapter dbAdapter;
    public ImageView logoView;
    @NonNull
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_favorite, container, false);
        layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycle_favorite);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(dbAdapter);
        logoView = (ImageView) view.findViewById(R.id.logo_view);
        dataDB = new DataDB(getActivity());
        // The rows are read once, when the view is built, and nothing in this fragment reloads
        // them afterwards.
        dbAdapter = new DbAdapter(getActivity(), dataDB.getAllDataFave());
        recyclerView.setAdapter(dbAdapter);
        // Visibility is only ever set to VISIBLE here, so when favorites exist the logo keeps
        // whatever visibility the layout gives it.
        if (dataDB.getAllDataFave().size() == 0){
            logoView.setVisibility(View.VISIBLE);
        }
        return view;
    }
}
