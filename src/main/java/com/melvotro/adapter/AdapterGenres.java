/*
 * Shows a list of Genres as rows of titles and turns a tap on a row into a genre search.
 * onCreateViewHolder inflates item_genres, and onBindViewHolder fills in the title and attaches
 * the tap handler. The handler writes a query fragment into the hosting MainActivity and then
 * navigates to navigation_search. The context given to the constructor must be that MainActivity,
 * because the handler casts it.
 */
package com.melvotro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.RecyclerView;

import com.melvotro.MainActivity;
import com.melvotro.R;
import com.melvotro.model.Genres;

import java.util.List;

public class AdapterGenres extends RecyclerView.Adapter<AdapterGenres.ViewHolder> {

    /**
     * Holds the caller's list by reference, not a copy, so getItemCount and each bind read
     * whatever that list holds at the moment.
     */
    public List<com.melvotro.model.Genres> genres;
    public Context context;
    public AdapterGenres(Context con, List<com.melvotro.model.Genres> itemset){
        context = con;
        genres = itemset;
    }

    @NonNull
    @Override
    public AdapterGenres.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_genres, parent, false);
        return new ViewHolder(layoutView);
    }

    @Override
    public void onBindViewHolder(@NonNull AdapterGenres.ViewHolder holder, int position) {
        holder.itemView.setTag(genres.get(position));
        final com.melvotro.model.Genres genre = genres.get(position);
        holder.title.setText(genre.getTitle());

        // Set anew on every bind, replacing the listener left by the row's previous item, so the
        // captured genre always matches the title the row shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Throws ClassCastException if the adapter was built with any context other than a
                // MainActivity.
                MainActivity mainActivity = (MainActivity) context;
                // A query fragment that starts with "&". For example, a genre value of 12 gives
                // "&genres=12". Stored before navigating, so the value is already in place when
                // navigation_search opens.
                mainActivity.searchQuery = "&genres="+genre.getGenre();
                Navigation.findNavController(view)
                        .navigate(R.id.navigation_search);
            }
        });
    }

    @Override
    public int getItemCount() {
        return genres.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView title;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.title);
        }
    }
}
