/*
 * Feeds channel titles to a spinner-style list through the platform's simple_spinner_item row,
 * where ArrayAdapter's own getView shows each title. The ids are kept in a parallel list at
 * matching positions.
 */
package br.com.obvivex.youtoto.adapter;

import android.app.Activity;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

public class CustomFiltraCanaisAdapter extends ArrayAdapter<String> {

    private final Activity context;
    private final ArrayList<String> canalId;
    private final ArrayList<String> canalTitle;


    public CustomFiltraCanaisAdapter(Activity context,
                                     ArrayList<String> canalTitle, ArrayList<String> canalId) {
        super(context, android.R.layout.simple_spinner_item, canalTitle);
        this.context = context;
        this.canalId = canalId;
        this.canalTitle = canalTitle;

    }
}
