/*
 * Lists Local entries as rows and opens the player when a row is tapped. onBindViewHolder writes
 * both display text and raw values into the row's TextViews. The tap handler created in the
 * ViewHolder reads those TextViews back and passes them to MainActivity.openPlayer, so the views
 * act as the row's state. Path, name, duration and size come from the Local item, while the thumb,
 * like and liker views are filled with "0". The constructor's context must be a MainActivity.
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

import com.melvotro.MainActivity;
import com.melvotro.R;
import com.melvotro.model.Local;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class AdapterMusic extends RecyclerView.Adapter<AdapterMusic.ViewHolder>{

    /**
     * Held by reference, not copied, so the row count and the bound items follow the caller's
     * list.
     */
    public List<Local> local;
    public Context context;
    public AdapterMusic(Context con, List<Local> itemset){
        context = con;
        local = itemset;
    }

    // Formats a count with a k/M/B/... suffix
    private String prettyCount(Number number) {
        char[] suffix = {' ', 'k', 'M', 'B', 'T', 'P', 'E'};
        long numValue = number.longValue();
        // Gives the number of digits minus one, for example floor(log10(1234)) = 3. For 0, log10
        // is negative infinity, which casts to Integer.MIN_VALUE, and a negative input gives NaN,
        // which casts to 0, so both go to the else branch.
        int value = (int) Math.floor(Math.log10(numValue));
        // Integer division picks the suffix index: an exponent of 3 to 5 gives 1 (k), and 6 to 8
        // gives 2 (M); a long tops out near 9.2E18, so base is at most 6.
        int base = value / 3;
        if (value >= 3 && base < suffix.length) {
            // For example 1234 / 10^3 = 1.234 gives "1.2k", and 1,500,000 gives "1.5M".
            return new DecimalFormat("#0.0").format(numValue / Math.pow(10, base * 3)) + suffix[base];
        } else {
            // Values under 1000 print as whole numbers with no suffix, for example 999 gives "999"
            // and 0 gives "0".
            return new DecimalFormat("#,##0").format(numValue);
        }
    }
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_local, parent, false);
        return new ViewHolder(layoutView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.itemView.setTag(local.get(position));
        final Local loc = local.get(position);
        // The id view holds the file path, so a tap passes the path to openPlayer as its id
        // argument.
        holder.id.setText(loc.getPath());
        holder.title.setText(loc.getName());
        holder.thumb.setText("0");
        // milis keeps the raw millisecond count for the tap handler, while the duration view gets
        // the formatted text.
        holder.milis.setText(String.valueOf(loc.getDuration()));
        holder.liker.setText("0");
        String like = prettyCount(loc.getSize());
        holder.like.setText("0");
        long milisDurations = loc.getDuration();
        // The milliseconds are treated as a time since the epoch in UTC so no zone offset shifts
        // them, and only minutes and seconds print: 215000 gives "03:35", and 3725000 (1 h 2 min 5
        // s) gives "02:05".
        SimpleDateFormat durationFormat = new SimpleDateFormat("mm:ss");
        durationFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        String date = durationFormat.format(new Date(milisDurations));
        holder.duration.setText(date);
        // The raw byte count goes to openPlayer, and the size view below gets the megabyte text.
        holder.sizer.setText(String.valueOf(loc.getSize()));
        // Bytes are divided by 1048576 (2^20) to one decimal, rounding up: 5,000,000 bytes is
        // 4.768… and shows "4.8Mb", and any nonzero size under 0.1 MB still shows "0.1Mb".
        BigDecimal file_size = (new BigDecimal(loc.getSize())).divide(new BigDecimal(1048576),1,  RoundingMode.CEILING);
        holder.size.setText(file_size+"Mb");
    }

    @Override
    public int getItemCount() {
        return local.size();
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

            // Set once per ViewHolder, not per bind; it reads the views at tap time, so it always
            // sends the item last bound to this recycled row.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String id_text = id.getText().toString();
                    String title_text = title.getText().toString();
                    String milis_text = milis.getText().toString();
                    String size_text = sizer.getText().toString();
                    String like_text = liker.getText().toString();
                    String thumb_text = thumb.getText().toString();
                    // Built from the display views, so it carries the formatted like count, the
                    // "mm:ss" duration and the megabyte size, while the other arguments carry raw
                    // values.
                    String info_text = "Format : MP3\nLike : "+like.getText().toString()+"\nDuration : "+duration.getText().toString()+"\n Size : "+size.getText().toString();
                    MainActivity mainActivity = (MainActivity) context;
                    mainActivity.openPlayer(view, id_text, title_text, milis_text, size_text, like_text, thumb_text, info_text);
                }
            });
        }
    }
}
