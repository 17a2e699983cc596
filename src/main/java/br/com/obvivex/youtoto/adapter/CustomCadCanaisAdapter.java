/*
 * Renders one channel per row of custom_lista_cad_canais from four parallel lists that share
 * positions: title, id, thumbnail URL and publish timestamp. Only the title list goes to
 * ArrayAdapter, so the row count follows it and the other three need an entry at each of its
 * positions. Each getView call inflates its own row, starts a Picasso image load and fills the
 * text views.
 */
package br.com.obvivex.youtoto.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.obvivex.youtoto.R;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class CustomCadCanaisAdapter extends ArrayAdapter<String> {

    private final Activity context;
    private final ArrayList<String> channelId;
    private final ArrayList<String> channelTitle;
    private final ArrayList<String> imgChannelUrl;
    private final ArrayList<String> channelPublishedAt;

    public CustomCadCanaisAdapter(Activity context,
                        ArrayList<String> channelTitle, ArrayList<String> channelId , ArrayList<String> imgChannelUrl, ArrayList<String> channelPublishedAt) {
        // ArrayAdapter holds this same title list, so adding or removing titles changes the row
        // count.
        super(context, R.layout.custom_lista_cad_canais, channelTitle);
        this.context = context;
        this.channelId = channelId;
        this.channelTitle = channelTitle;
        this.imgChannelUrl = imgChannelUrl;
        this.channelPublishedAt = channelPublishedAt;

    }

    @Override
        public View getView(int position, View view, ViewGroup parent) {
            LayoutInflater inflater = context.getLayoutInflater();
            View rowView= inflater.inflate(R.layout.custom_lista_cad_canais, null, true);

            ImageView imgPhotoChannel = (ImageView) rowView.findViewById(R.id.imgPhotoChannel);
            TextView txtChannelTitle = (TextView) rowView.findViewById(R.id.txtChannelTitle);
            TextView txtChannelId = (TextView) rowView.findViewById(R.id.txtChannelId);
            TextView txtChannelPublishedAt = (TextView) rowView.findViewById(R.id.txtChannelPublished);

            // Picasso loads the image in the background and sets it into the view when ready;
            // getView returns before that.
            Picasso.with(context).load(imgChannelUrl.get(position)).into(imgPhotoChannel);
            txtChannelTitle.setText(channelTitle.get(position));
            txtChannelId.setText(channelId.get(position));


            String datePublishedOriginal = channelPublishedAt.get(position);

            // An empty timestamp leaves the publish text view as the layout defines it.
            if(!datePublishedOriginal.isEmpty()){
                String formatoCriadoEm = rowView.getResources().getString(R.string.textoCanalCriadoEm);
                // Only the first ten characters are shown, so any non-empty value needs at least
                // ten.
                String datePublished = datePublishedOriginal.substring(0,10);
                // The resource string is a format pattern into which the shortened value is
                // substituted.
                String datePublishedTexto = String.format(formatoCriadoEm,datePublished);
                txtChannelPublishedAt.setText(datePublishedTexto);
            }

        return rowView;

        };

}
