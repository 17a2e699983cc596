/*
 * Builds channel rows for custom_lista_canais from four parallel lists indexed by position: title,
 * id, thumbnail URL and publish timestamp. The title list is handed to ArrayAdapter and sets the
 * row count, so the others must have an entry at each of its positions. getView inflates a row,
 * starts a Picasso image load and fills the texts, formatting the timestamp only when it is not
 * empty.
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

public class CustomListaCanaisAdapter extends ArrayAdapter<String> {

    private final Activity context;
    private final ArrayList<String> canalId;
    private final ArrayList<String> canalTitle;
    private final ArrayList<String> imgCanalUrl;
    private final ArrayList<String> canalPublishedAt;

    public CustomListaCanaisAdapter(Activity context,
                        ArrayList<String> canalTitle, ArrayList<String> canalId , ArrayList<String> imgCanalUrl, ArrayList<String> canalPublishedAt) {
        super(context, R.layout.custom_lista_canais, canalTitle);
        this.context = context;
        this.canalId = canalId;
        this.canalTitle = canalTitle;
        this.imgCanalUrl = imgCanalUrl;
        this.canalPublishedAt = canalPublishedAt;

    }

    @Override
        public View getView(int position, View view, ViewGroup parent) {
            LayoutInflater inflater = context.getLayoutInflater();
            View rowView= inflater.inflate(R.layout.custom_lista_canais, null, true);

            ImageView imgPhotoCanal = (ImageView) rowView.findViewById(R.id.imgCanal);
            TextView txtCanalTitle = (TextView) rowView.findViewById(R.id.txtCanalTitulo);
            TextView txtCanalId = (TextView) rowView.findViewById(R.id.txtCanalId);
            TextView txtCanalPublishedAt = (TextView) rowView.findViewById(R.id.txtCanalPublicado);

            // Picasso loads the thumbnail asynchronously; the row is returned before the image
            // appears.
            Picasso.with(context).load(imgCanalUrl.get(position)).into(imgPhotoCanal);
            txtCanalTitle.setText(canalTitle.get(position));
            txtCanalId.setText(canalId.get(position));


            String datePublishedOriginal = canalPublishedAt.get(position);

            // An empty timestamp keeps the layout's own text in the publish view.
            if(!datePublishedOriginal.isEmpty()){
                String formatoCriadoEm = rowView.getResources().getString(R.string.textoCanalCriadoEm);
                // Only the first ten characters are kept, so a non-empty value needs at least ten.
                String datePublished = datePublishedOriginal.substring(0,10);
                String datePublishedTexto = String.format(formatoCriadoEm,datePublished);
                txtCanalPublishedAt.setText(datePublishedTexto);
            }
            notifyDataSetChanged();

        return rowView;

        };

}
