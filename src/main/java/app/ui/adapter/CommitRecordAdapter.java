/*
 * Binds a list of CommitRecord2 entries into RecyclerView rows. Each row shows a thumbnail, a
 * "formation" value parsed from the record's review result JSON, coordinates, image and commit
 * times, and a score. The hosting CommitRecordActivity2 is resolved once from the Context in the
 * constructor, and its manageMode flag is read on every bind to show or hide the row checkbox.
 * Thumbnail clicks, row clicks and long presses go to an OnRecordActionListener given through
 * setListener. Any exception during a bind is printed, and the row stays as far as it was filled.
 */
package app.ui.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.data.db.TimeFormat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.example.cugxy.vegetationresearch2.R;
import com.example.cugxy.vegetationresearch2.activity.record.CommitRecordActivity2;
import com.example.cugxy.vegetationresearch2.logic.entity.record.CommitRecord2;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CommitRecordAdapter extends RecyclerView.Adapter<CommitRecordAdapter.RecordViewHolder> {
    private Context context;
    private List<CommitRecord2> records;

    private CommitRecordActivity2 activity;
    private OnRecordActionListener listener;

    /**
     * The activity is resolved and cast once here and then reused on every bind; the context has
     * to wrap a CommitRecordActivity2 for the cast to succeed.
     */
    public CommitRecordAdapter(Context context, List<CommitRecord2> records) {
        this.context = context;
        this.records = records;
        this.activity = (CommitRecordActivity2) getActivity(context);
    }

    /**
     * Unwraps ContextWrapper layers recursively until an Activity is reached. For example, a
     * ContextThemeWrapper around an Activity yields that Activity, while a context whose chain
     * holds no Activity ends the recursion with null.
     */
    public static Activity getActivity(Context context) {
        if (context instanceof Activity) {
            return (Activity) context;
        }
        if (context instanceof ContextWrapper) {
            return getActivity(((ContextWrapper) context).getBaseContext());
        }
        return null;
    }

    @Override
    public int getItemCount() {
        return records.size();
    }

    @Override
    public void onBindViewHolder(final RecordViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        try {
            // The position captured here is the one the thumbnail click handler below uses. The
            // row click handlers instead read getAdapterPosition when the click happens.
            final CommitRecord2 record = records.get(position);

            // Only the first 600-size thumbnail URL is loaded. Glide shows pic_loading while it
            // loads, pic_none when the URL is null and pic_error on failure. A null or empty list
            // shows img_not_found without a request.
            List<String> thumbnail_urls = record.getThumbnail_urls_600();
            if (thumbnail_urls != null && thumbnail_urls.size() > 0){
                String url = thumbnail_urls.get(0);
                RequestOptions options = new RequestOptions().placeholder(R.mipmap.pic_loading).fallback(R.mipmap.pic_none).error(R.mipmap.pic_error);
                Glide.with(context).load(url).apply(options).into(holder.thumbnail);
            } else {
                holder.thumbnail.setImageResource(R.mipmap.img_not_found);
            }

            // review_result has to be a JSON object string. When it is null, empty, unparsable or
            // has no "formation" key, getString or the constructor throws JSONException, and
            // formation keeps its default text.
            String reviewResult = record.getReview_result();
            String formation = "无";
            if (reviewResult != null && !reviewResult.equals("")) {
                try {
                    JSONObject jsonObject = new JSONObject(reviewResult);
                    formation = jsonObject.getString("formation");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Visibility and checked state are both reset on every bind because holders are
            // recycled. Without this, a reused row would keep the previous record's checkbox
            // visibility and tick.
            if (activity.manageMode) {
                holder.checkBox.setVisibility(View.VISIBLE);
            } else {
                holder.checkBox.setVisibility(View.GONE);
            }
            holder.checkBox.setChecked(record.checked);

            holder.description.setText(formation);
            holder.gps.setText(record.getLongitude() + "  " + record.getLatitude());
            // Times are multiplied by 1000 into milliseconds for TimeFormat. The L suffix makes
            // the product a long, so 1,700,000,000 becomes 1,700,000,000,000 without int overflow.
            holder.imgTime.setText(new TimeFormat(record.getImg_time() * 1000L).toString());
            holder.commitTime.setText(new TimeFormat(record.getCommit_time() * 1000L).toString());
            holder.score.setText(String.valueOf(record.getScore()));

            // The thumbnail accepts clicks only when the record has at least one full-size image
            // URL.
            if (record.getImg_urls().size() > 0){
                holder.thumbnail.setEnabled(true);
            }else {
                holder.thumbnail.setEnabled(false);
            }
            holder.thumbnail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click handler checks again, at click time, that a first 600-size
                    // thumbnail URL exists and is non-null before notifying the listener.
                    if (records.get(position).getThumbnail_urls_600() != null && !records.get(position).getThumbnail_urls_600().isEmpty() && records.get(position).getThumbnail_urls_600().get(0) != null) {
                        listener.onThumbnailClick(holder.thumbnail, position);
                    }
                }
            });

            // Row handlers are attached only when a listener is already set at bind time. Rows
            // bound before setListener get none until they are bound again.
            if (listener != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // getAdapterPosition gives the holder's current position, which stays
                        // correct after inserts or removals have shifted the row. It is
                        // RecyclerView.NO_POSITION (-1) while the holder has no position.
                        int position = holder.getAdapterPosition();
                        listener.onItemClick(holder.itemView, position);
                    }
                });
                holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        int position = holder.getAdapterPosition();
                        listener.onItemLongClick(holder.itemView, position);
                        // Returning true consumes the long press, so a normal click is not
                        // delivered as well.
                        return true;
                    }
                });
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void setListener(OnRecordActionListener listener) {
        this.listener = listener;
    }

    @Override
    public RecordViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false applies the RecyclerView's layout params to
        // the item while leaving the attachment to RecyclerView.
        RecordViewHolder holder = new RecordViewHolder(LayoutInflater.from(context).inflate(R.layout.commit_record_list_item, parent, false));
        return holder;
    }

    /**
     * Looks up the row's child views once per inflated layout, so that each bind only sets values.
     */
    class RecordViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbnail;
        TextView description;
        TextView gps;
        TextView imgTime;
        TextView commitTime;
        TextView score;
        CheckBox checkBox;

        public RecordViewHolder(View view) {
            super(view);
            thumbnail = view.findViewById(R.id.commit_record_img_view);
            checkBox = view.findViewById(R.id.record_checkbox);
            // The checkbox is made non-clickable, so its tick changes only through record.checked
            // on bind, and touches on it are not consumed by the box.
            checkBox.setClickable(false);
            description = view.findViewById(R.id.commit_record_description);
            gps = view.findViewById(R.id.commit_record_GPS);
            imgTime = view.findViewById(R.id.commit_record_img_datetime);
            commitTime = view.findViewById(R.id.commit_record_commit_time);
            score = view.findViewById(R.id.commit_record_socre_text);
            Button deleteButton = view.findViewById(R.id.commit_record_delete_btn);
        }
    }

    /**
     * The positions passed are indexes into the adapter's records list.
     */
    public interface OnRecordActionListener {
        void onItemClick(View view, int postion);

        void onItemLongClick(View view, int position);

        void onThumbnailClick(View view, int position);
    }
}
