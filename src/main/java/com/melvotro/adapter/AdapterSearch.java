/*
 * Lists search Results as rows with a cover image, and opens the player when a row is tapped.
 * onBindViewHolder fills each row's TextViews with a mix of raw values and formatted text, then
 * loads the image with Glide. The tap handler built in the ViewHolder reads those views back and
 * hands them to MainActivity.openPlayer, so the row's views carry its state between bind and tap.
 * The context given to the constructor must be a MainActivity, since both the handler and Glide
 * use it.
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
import com.melvotro.model.Result;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class AdapterSearch extends RecyclerView.Adapter<AdapterSearch.ViewHolder> {

    /**
     * Kept by reference, not copied, so the row count and the bound items always reflect the
     * caller's list.
     */
    public List<com.melvotro.model.Result> result;
    public Context context;
    public AdapterSearch(Context con, List<com.melvotro.model.Result> itemset){
        context = con;
        result = itemset;
    }

    // Formats a count with a k/M/B/... suffix
    private String prettyCount(Number number) {
        char[] suffix = {' ', 'k', 'M', 'B', 'T', 'P', 'E'};
        long numValue = number.longValue();
        // Gives the digit count minus one, for example 45,600 gives floor(4.66) = 4. An input of 0
        // yields Integer.MIN_VALUE and a negative input yields 0 via NaN, and both take the plain
        // branch.
        int value = (int) Math.floor(Math.log10(numValue));
        // The suffix index comes from integer division, so exponent 4 gives 1 (k); the largest
        // long only reaches index 6.
        int base = value / 3;
        if (value >= 3 && base < suffix.length) {
            // For example 45,600 / 10^3 = 45.6 gives "45.6k", and 2,300,000 gives "2.3M".
            return new DecimalFormat("#0.0").format(numValue / Math.pow(10, base * 3)) + suffix[base];
        } else {
            // Counts below 1000 print whole with no suffix, for example 87 gives "87".
            return new DecimalFormat("#,##0").format(numValue);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_result, parent, false);
        return new ViewHolder(layoutView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.itemView.setTag(result.get(position));
        final com.melvotro.model.Result search = result.get(position);
        // The numeric id is stored as text because the tap handler rebuilds openPlayer's arguments
        // from the views.
        holder.id.setText(String.valueOf(search.getId()));
        holder.title.setText(search.getTitle());
        // The thumb view keeps the image string so the tap handler can forward it, and the same
        // value feeds Glide below.
        holder.thumb.setText(search.getImage());
        holder.milis.setText(String.valueOf(search.getDuration()));
        // liker holds the raw like count for openPlayer, while the like view shows the shortened
        // form from prettyCount.
        holder.liker.setText(String.valueOf(search.getLike()));
        String like = prettyCount(search.getLike());
        holder.like.setText(like);
        long milisDurations = search.getDuration();
        // The duration in milliseconds is read as a UTC time so no offset is added, and only
        // minutes and seconds print: 95000 gives "01:35", and anything past an hour loses the
        // hours.
        SimpleDateFormat durationFormat = new SimpleDateFormat("mm:ss");
        durationFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        String date = durationFormat.format(new Date(milisDurations));
        holder.duration.setText(date);
        // sizer keeps the raw byte count for openPlayer, and size shows megabytes.
        holder.sizer.setText(String.valueOf(search.getSize()));
        // Divides bytes by 1048576 (2^20) to one decimal place, rounding up: 3,000,000 bytes is
        // 2.86… and shows "2.9Mb", and 0 shows "0.0Mb".
        BigDecimal file_size = (new BigDecimal(search.getSize())).divide(new BigDecimal(1048576),1,  RoundingMode.CEILING);
        holder.size.setText(file_size+"Mb");
        // Loads the cover image into the row with a disc placeholder
        Glide.with(context).load(search.getImage()).placeholder(R.drawable.mini_icon_disc).into(holder.image);
    }

    @Override
    public int getItemCount() {
        return result.size();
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

            // Attached once when the holder is created and reads the views only when tapped, so
            // after recycling it sends the current item's values, not the first one bound.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String id_text = id.getText().toString();
                    String title_text = title.getText().toString();
                    String milis_text = milis.getText().toString();
                    String size_text = sizer.getText().toString();
                    String like_text = liker.getText().toString();
                    String thumb_text = thumb.getText().toString();
                    // Uses the formatted views, so the text shows the shortened likes, the "mm:ss"
                    // duration and the megabyte size, while the other arguments pass the raw
                    // values.
                    String info_text = "Format : MP3\nLike : "+like.getText().toString()+"\nDuration : "+duration.getText().toString()+"\n Size : "+size.getText().toString();
                    // Throws ClassCastException if the constructor received a context that is not
                    // a MainActivity.
                    MainActivity mainActivity = (MainActivity) context;
                    mainActivity.openPlayer(view, id_text, title_text, milis_text, size_text, like_text, thumb_text, info_text);
                }
            });
        }
    }
}
