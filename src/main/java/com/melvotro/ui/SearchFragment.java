/*
 * Lists search results in a vertical RecyclerView and fetches them with Volley in pages of 20.
 * onCreateView builds the base URL from the key and query held by MainActivity, resets paging and
 * requests the first page. The scroll listener requests the next page once the last loaded item is
 * visible. Each JSON response is parsed into Result objects and appended to the shared results
 * list behind the adapter. After success or failure, a ClearFlagRunnable is posted to run three
 * seconds later.
 */
package com.melvotro.ui;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;

import app.ui.callbacks.ClearFlagRunnable;

import com.melvotro.MainActivity;
import com.melvotro.R;
import com.melvotro.adapter.AdapterSearch;
import com.melvotro.model.Result;
import com.melvotro.utils.Config;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchFragment extends Fragment implements Config {

    public RecyclerView recyclerView;
    /**
     * Holds every page loaded so far and is shared with the adapter; it is cleared only when the
     * view is rebuilt.
     */
    public List<Result> results = new ArrayList<>();
    public AVLoadingIndicatorView loadingIndicator;

    public AdapterSearch adapter;
    public RequestQueue requestQueue;
    public LinearLayoutManager layoutManager;

    /**
     * The scroll listener sets this before each page request; while it is true, reaching the end
     * of the list starts no further request.
     */
    public boolean isLoading;
    public String baseUrl;
    public String offsetQuery;

    /**
     * Index of the first item of the page to fetch; it moves in steps of 20 to match the limit of
     * 20 in the query.
     */
    public int offset = 0;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search, container, false);

        // Key and query come from the hosting activity, so this fragment must be attached to
        // MainActivity; under any other activity the cast throws.
        baseUrl = TEMPS_URL + ((MainActivity)getActivity()).getSavedKey() + ((MainActivity)getActivity()).searchQuery;

        // Resetting the list and offset makes a rebuilt view start again from the first page
        // rather than append to old results.
        results.clear();
        offset = 0;
        // Config.offset is the "&offset=" key; the int field holds the page offset
        offsetQuery = Config.offset + offset + limit;

        // One queue serves every page of this view; onDestroyView stops it.
        requestQueue = Volley.newRequestQueue(getActivity());
        loadingIndicator = view.findViewById(R.id.avi);
        recyclerView = view.findViewById(R.id.recyclerView);
        layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new AdapterSearch(getActivity(), results);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                //pagination
                if (results.size()-1 == layoutManager.findLastVisibleItemPosition()) {
                    if (!isLoading) {
                        offset += 20;
                        // Rebuilt after the offset changes; with offset 20 this gives
                        // "&offset=20&limit=20".
                        offsetQuery = Config.offset + offset + limit;
                        isLoading = true;
                        loadTracks();
                    }
                }
            }
        });
        loadTracks();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        requestQueue.stop();
    }


    public final void loadTracks(){
        // For the first page the URL is the base followed by "&offset=0&limit=20".
        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(Request.Method.GET, baseUrl + offsetQuery, null,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        for (int i = 0; i < response.length(); i++) {
                            try {
                                JSONObject jsonObject = response.getJSONObject(i);
                                Result result = new Result();
                                // A missing field or a wrong type throws JSONException, which
                                // leaves out this item only.
                                result.setId(jsonObject.getInt(FIELD_ID));
                                result.setTitle(jsonObject.getString(FIELD_TITLE));
                                result.setDuration(jsonObject.getInt(FIELD_DURATION));
                                result.setSize(jsonObject.getInt(FIELD_SIZE));
                                result.setLike(jsonObject.getInt(FIELD_LIKES));
                                result.setImage(jsonObject.getString(FIELD_ARTWORK));
                                results.add(result);
                                recyclerView.setAdapter(adapter);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        //data binding
                        adapter = new AdapterSearch(getActivity(), results);
                        // The new adapter wraps the same results list, so it shows every page
                        // loaded so far, not just this response.
                        recyclerView.setAdapter(adapter);

                        //refresh recyclerview
                        adapter.notifyDataSetChanged();
                        loadingIndicator.setVisibility(View.GONE);
                        // Moves to the first item of the newest page; with 40 results after two
                        // pages it scrolls to position 20.
                        recyclerView.scrollToPosition(results.size()-20);

                        //interval for more load
                        new Handler().postDelayed(new ClearFlagRunnable(SearchFragment.this), 3000L);
                    }
                }, new Response.ErrorListener() {
                    // A failure adds nothing to the list. For example, a failed request at offset
                    // 40 drops the offset back to 20, and the next scroll raises it to 40 again,
                    // so the same page is requested.
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // The page is asked for again by the next scroll to the end, three
                        // seconds on.
                        offset -= 20;
                        loadingIndicator.setVisibility(View.GONE);
                        Toast.makeText(getActivity(), "Load Failed", Toast.LENGTH_SHORT).show();
                        new Handler().postDelayed(new ClearFlagRunnable(SearchFragment.this), 3000L);
                    }
                });
        requestQueue.add(jsonArrayRequest);
    }

}
