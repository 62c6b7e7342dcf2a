/*
 * Shows a list of DbModel records using the item_result row layout, and opens the player when a
 * row is tapped. Binding writes both raw values and formatted text into each row's TextViews and
 * loads the image with Glide. A tap handler set up in the ViewHolder reads the views back and
 * calls MainActivity.openPlayer, so the views hold what the tap sends. The constructor's context
 * must be a MainActivity, because the handler casts it and Glide is started from it.
 */
package com.melvotro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import com.melvotro.MainActivity;
import com.melvotro.R;
import com.melvotro.model.DbModel;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class DbAdapter extends RecyclerView.Adapter<DbAdapter.ViewHolder> {

    /**
     * Kept as the caller's own list, not a copy, so getItemCount and each bind see its current
     * contents.
     */
    public List<DbModel> dbmodels;
    public Context context;
    public DbAdapter(Context con, List<DbModel> itemset){
        context = con;
        dbmodels = itemset;
    }

    // Formats a count with a k/M/B/... suffix
    private String prettyCount(Number number) {
        char[] suffix = {' ', 'k', 'M', 'B', 'T', 'P', 'E'};
        long numValue = number.longValue();
        // Gives the digit count minus one, for example 7,800 gives floor(3.89) = 3. Zero becomes
        // Integer.MIN_VALUE and a negative number becomes 0 through NaN, and both go to the else
        // branch.
        int value = (int) Math.floor(Math.log10(numValue));
        // Integer division maps exponents 3–5 to 1 (k) and 6–8 to 2 (M), and a long never exceeds
        // index 6.
        int base = value / 3;
        if (value >= 3 && base < suffix.length) {
            // For example 7,800 / 10^3 = 7.8 gives "7.8k", and 12,000,000 gives "12.0M".
            return new DecimalFormat("#0.0").format(numValue / Math.pow(10, base * 3)) + suffix[base];
        } else {
            // Anything under 1000 prints as a whole number, for example 420 gives "420".
            return new DecimalFormat("#,##0").format(numValue);
        }
    }

    /**
     * Inflates the same item_result layout as the search list, so the view IDs looked up in the
     * ViewHolder must exist there.
     */
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_result, parent, false);
        return new ViewHolder(layoutView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.itemView.setTag(dbmodels.get(position));
        final com.melvotro.model.DbModel search = dbmodels.get(position);
        // Stored as text because the tap handler builds openPlayer's arguments only from these
        // views.
        holder.id.setText(String.valueOf(search.getId()));
        holder.title.setText(search.getTitle());
        // Keeps the image string for the tap handler; Glide below loads the same value.
        holder.thumb.setText(search.getImage());
        holder.milis.setText(String.valueOf(search.getDuration()));
        // The raw like count goes to openPlayer through liker, and the like view shows the
        // prettyCount form.
        holder.liker.setText(String.valueOf(search.getLike()));
        String like = prettyCount(search.getLike());
        holder.like.setText(like);
        long milisDurations = search.getDuration();
        // Treats the milliseconds as a UTC time so no offset is applied, and prints only minutes
        // and seconds: 180000 gives "03:00", and hours are dropped.
        SimpleDateFormat durationFormat = new SimpleDateFormat("mm:ss");
        durationFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        String date = durationFormat.format(new Date(milisDurations));
        holder.duration.setText(date);
        // sizer carries the raw bytes to openPlayer, and the size view shows megabytes.
        holder.sizer.setText(String.valueOf(search.getSize()));
        // Divides bytes by 1048576 (2^20) to one decimal, rounding up: 10,000,000 bytes is 9.53…
        // and shows "9.6Mb".
        BigDecimal file_size = (new BigDecimal(search.getSize())).divide(new BigDecimal(1048576),1,  RoundingMode.CEILING);
        holder.size.setText(file_size+"Mb");
        // Loads the cover image into the row with a disc placeholder
        Glide.with(context).load(search.getImage()).placeholder(R.drawable.mini_icon_disc).into(holder.image);
    }

    @Override
    public int getItemCount() {
        return dbmodels.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView id;
        public TextView title;
        public TextView like;
        public TextView liker;
        public TextView duration;
        public TextView thumb;
        public TextView milis;
        public TextView size;
        public TextView sizer;
        public ImageView image;

        public ViewHolder(@NonNull final View itemView) {
            super(itemView);
            id = (TextView) itemView.findViewById(R.id.tx_id);
            thumb = (TextView) itemView.findViewById(R.id.tx_thumb);
            milis = (TextView) itemView.findViewById(R.id.tx_milis);
            title = (TextView) itemView.findViewById(R.id.tx_title);
            like = (TextView) itemView.findViewById(R.id.tx_like);
            liker = (TextView) itemView.findViewById(R.id.tx_liker);
            duration = (TextView) itemView.findViewById(R.id.tx_duration);
            size = (TextView) itemView.findViewById(R.id.tx_size);
            sizer = (TextView) itemView.findViewById(R.id.tx_sizer);
            image = (ImageView) itemView.findViewById(R.id.imageView);

            // Created once per holder and reads the views only at tap time, so a recycled row
            // reports its current record.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String id_text = id.getText().toString();
                    String title_text = title.getText().toString();
                    String milis_text = milis.getText().toString();
                    String size_text = sizer.getText().toString();
                    String like_text = liker.getText().toString();
                    String thumb_text = thumb.getText().toString();
                    // Made from the formatted views (short likes, "mm:ss", megabytes), while the
                    // other arguments carry the raw values.
                    String info_text = "Format : MP3\nLike : "+like.getText().toString()+"\nDuration : "+duration.getText().toString()+"\n Size : "+size.getText().toString();
                    // Throws ClassCastException if the adapter's context is not a MainActivity.
                    MainActivity mainActivity = (MainActivity) context;
                    mainActivity.openPlayer(view, id_text, title_text, milis_text, size_text, like_text, thumb_text, info_text);
                }
            });
        }
    }
}
