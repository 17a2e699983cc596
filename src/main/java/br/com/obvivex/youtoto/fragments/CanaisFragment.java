/*
 * Lists the channels the current user has registered, with their YouTube details. onCreateView
 * starts a Parse query for the user's cadastroCanais rows. Its callback joins their canalId values
 * into one comma-separated string and passes it to listaCanais, which fetches all of them in a
 * single YouTube call and shows them through CustomListaCanaisAdapter. The list therefore fills in
 * two asynchronous steps after the view is returned.
 */
package br.com.obvivex.youtoto.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import br.com.obvivex.youtoto.R;
import br.com.obvivex.youtoto.adapter.CustomListaCanaisAdapter;
import br.com.obvivex.youtoto.interfaces.YoutubeListaCanais;
import br.com.obvivex.youtoto.model.Channels;
import br.com.obvivex.youtoto.util.YoutubeApi;

import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Page 1 of the main screen: the user's channels with title, id, thumbnail and creation date.
 */
public class CanaisFragment extends Fragment {

    private ListView listCanais;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_canais, container, false);
        listCanais = (ListView) view.findViewById(R.id.listCanais);

        // No ordering is asked for here, unlike VideosFragment; the order shown follows the
        // YouTube answer anyway.
        ParseQuery<ParseObject> canais = new ParseQuery<ParseObject>("cadastroCanais");
        canais.whereEqualTo("userId", ParseUser.getCurrentUser().getObjectId());
        canais.findInBackground(new FindCallback<ParseObject>() {
            @Override
            public void done(List<ParseObject> lista, ParseException e) {
                // With an error or no rows nothing is requested and the list stays empty; a null
                // activity means the fragment was detached, and listaCanais needs the activity.
                if (e == null && !lista.isEmpty() && getActivity() != null) {
                    ArrayList<String> ids = new ArrayList<>();
                    for (ParseObject canal : lista) {
                        ids.add(canal.getString("canalId"));
                    }
                    // Example: ids UCa and UCb become "UCa,UCb"; duplicate ids are sent as they
                    // are.
                    listaCanais(TextUtils.join(",", ids));
                }
            }
        });
        return view;
    }

    private void listaCanais(String ids) {
        YoutubeApi.cria(getActivity(), YoutubeListaCanais.class)
                .listCanais("snippet", ids, getString(R.string.youtube_api_key))
                .enqueue(new Callback<Channels>() {
                    @Override
                    public void onResponse(Call<Channels> call, Response<Channels> response) {
                        // A null body covers HTTP errors, and the list then keeps what it showed
                        // before.
                        if (getActivity() == null || response.body() == null) return;
                        // New lists for each answer, so unlike CadCanaisFragment nothing needs
                        // clearing.
                        ArrayList<String> canalTitle = new ArrayList<>();
                        ArrayList<String> canalId = new ArrayList<>();
                        ArrayList<String> imgCanalUrl = new ArrayList<>();
                        ArrayList<String> canalPublishedAt = new ArrayList<>();
                        response.body().preencheListas(canalTitle, canalId, imgCanalUrl, canalPublishedAt);
                        listCanais.setAdapter(new CustomListaCanaisAdapter(getActivity(),
                                canalTitle, canalId, imgCanalUrl, canalPublishedAt));
                    }

                    @Override
                    public void onFailure(Call<Channels> call, Throwable t) {
                        if (getActivity() != null) {
                            Toast.makeText(getActivity(), t.getLocalizedMessage(), Toast.LENGTH_LONG).show();
                        }
                    }
                });
    }
}
