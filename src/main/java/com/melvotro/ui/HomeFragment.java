/*
 * Fills the home list with genres read from the bundled genre.json asset. The file is read whole
 * into a string and parsed as a JSON array. Each item's title and genre become a Genres entry in
 * genreList, which an AdapterGenres shows in a vertical RecyclerView.
 */
package com.melvotro.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melvotro.R;
import com.melvotro.adapter.AdapterGenres;
import com.melvotro.model.Genres;
import com.melvotro.utils.Config;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeFragment extends Fragment implements Config {

    public RecyclerView recyclerView;
    /**
     * The list lives on the fragment, not the view, so each onCreateView on the same instance
     * clears it before parsing the genres again.
     */
    public List<Genres> genreList = new ArrayList<>();
    public AdapterGenres adapter;
    public LinearLayoutManager layoutManager;

    @NonNull
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter is first bound to the shared list before parsing starts; the list is then
        // cleared and refilled below.
        adapter = new AdapterGenres(getActivity(), genreList);
        recyclerView.setAdapter(adapter);
        genreList.clear();
        try {
            String jsonArray = null;
            try {
                // The asset is read into memory in one go and decoded as UTF-8 before any parsing.
                InputStream is = getActivity().getAssets().open("genre.json");
                int size = is.available();
                byte[] buffer = new byte[size];
                is.read(buffer);
                is.close();
                jsonArray = new String(buffer, "UTF-8");
            } catch (IOException ex) {
                ex.printStackTrace();
            }
            JSONArray jsonObject = new JSONArray(jsonArray);
            for (int i = 0; i < jsonObject.length(); i++) {
                // Each item must carry string keys title and genre. A missing key throws
                // JSONException, which ends the loop, and rows added before it stay in genreList.
                JSONObject jitem = jsonObject.getJSONObject(i);
                Genres genres = new Genres();
                genres.setTitle(jitem.getString("title"));
                genres.setGenre(jitem.getString("genre"));
                genreList.add(genres);
            }
            // After parsing, a new adapter is bound over the filled list so the rows show.
            adapter = new AdapterGenres(getActivity(), genreList);
            recyclerView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return view;
    }
}
