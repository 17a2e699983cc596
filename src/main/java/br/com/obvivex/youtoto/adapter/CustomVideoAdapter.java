/*
 * Shows VideoModel rows in custom_lista_videos and narrows them by a title search. getCount and
 * getView read videoInfo rather than the list ArrayAdapter holds, so whatever list the filter last
 * published is what appears. performFiltering builds a new list from videoInfoStored, and
 * publishResults swaps it into videoInfo and tells the list view to redraw.
 */
package br.com.obvivex.youtoto.adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.obvivex.youtoto.R;
import br.com.obvivex.youtoto.model.VideoModel;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists videos and filters them by title. videoInfo is replaced by each filter result.
 */
public class CustomVideoAdapter extends ArrayAdapter<VideoModel> implements Filterable {

    private ArrayList<VideoModel> videoInfo;
    /**
     * The list given to the constructor, which every query searches and an empty one restores.
     */
    private ArrayList<VideoModel> videoInfoStored;
    private final Activity context;

    public CustomVideoAdapter(Activity context,
                        ArrayList<VideoModel> videoInfo) {
        super(context, R.layout.custom_lista_videos, videoInfo);
        this.context = context;
        // Both fields point to the caller's list itself, not a copy, so later edits to that list
        // show in both.
        this.videoInfo = videoInfo;
        // Keep the unfiltered list so an empty filter can restore it
        this.videoInfoStored = videoInfo;

    }

    @Override
    public int getCount() {
        // Counts the current filtered list; without this override the count would come from the
        // list ArrayAdapter holds, which the filter never replaces.
        return videoInfo.size();
    }


    @Override
        public View getView(int position, View view, ViewGroup parent) {
            LayoutInflater inflater = context.getLayoutInflater();
            View rowView= inflater.inflate(R.layout.custom_lista_videos, null, true);

            TextView txtTitle = (TextView) rowView.findViewById(R.id.txtVideoTitle);
            ImageView imgPhoto = (ImageView) rowView.findViewById(R.id.imgPhoto);
            TextView txtChannelTitle = (TextView) rowView.findViewById(R.id.txtChannelTitle);
            TextView txtVideoId = (TextView) rowView.findViewById(R.id.txtVideoId);
            TextView txtVideoDesc = (TextView) rowView.findViewById(R.id.txtVideoDesc);

            txtVideoDesc.setText(videoInfo.get(position).getVideoDesc());
            txtTitle.setText(videoInfo.get(position).getVideoTitle());
            Picasso.with(context).load(videoInfo.get(position).getImgUrl()).into(imgPhoto);
            txtChannelTitle.setText(videoInfo.get(position).getChannelTitle());
            txtVideoId.setText(videoInfo.get(position).getVideoId());

        return rowView;

        };


    @NonNull
    @Override

    public Filter getFilter() {
        // A new Filter is made on each call; it keeps no state of its own and works through the
        // adapter's fields.
        return new Filter() {

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {

                FilterResults results = new FilterResults();
                if(constraint != null && constraint.length() != 0 && !constraint.equals("")){

                    List<VideoModel> nVideoInfo = new ArrayList<>();

                    // Searches the whole list, not only the one currently shown.
                    for(VideoModel v: videoInfoStored){
                        // Case-insensitive substring match: query "cat" matches the title "Funny
                        // Cats", and videos with no title are skipped.
                        if(v.getVideoTitle() != null && v.getVideoTitle().toLowerCase().contains(constraint.toString().toLowerCase())){
                            nVideoInfo.add(v);
                        }
                    }
                    results.values = nVideoInfo;

                    results.count = nVideoInfo.size();

                }else {

                    results.values = videoInfoStored;
                    results.count = videoInfoStored.size();

                }
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {

                // Filter runs performFiltering on a worker thread and publishResults on the UI
                // thread, so videoInfo is only replaced here, on the UI thread.
                videoInfo = (ArrayList<VideoModel>) results.values;

                if (results.count == 0) {

                    // With no matches the data is reported invalid rather than changed, so the
                    // view drops its rows until new data arrives.
                    notifyDataSetInvalidated();

                } else {

                    notifyDataSetChanged();

                }

            }

        };

    }

}
