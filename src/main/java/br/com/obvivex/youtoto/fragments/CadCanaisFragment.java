/*
 * Looks up YouTube channels by name and adds a chosen result to the user's Parse channel list. A
 * search fills four parallel lists (title, id, thumbnail URL, date) from the Channels answer and
 * shows them through CustomCadCanaisAdapter. A tap reads the id and title at the same position, so
 * the lists must stay aligned and be refilled together. Saving writes a cadastroCanais row and, on
 * success, sets a shared-preferences flag for MainActivity.
 */
package br.com.obvivex.youtoto.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import br.com.obvivex.youtoto.R;
import br.com.obvivex.youtoto.adapter.CustomCadCanaisAdapter;
import br.com.obvivex.youtoto.interfaces.YoutubeApiChannel;
import br.com.obvivex.youtoto.model.Channels;
import br.com.obvivex.youtoto.util.YoutubeApi;

import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseUser;
import com.parse.SaveCallback;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Searches YouTube channels by name; a tap on a result registers that channel for the user.
 */
public class CadCanaisFragment extends Fragment {

    /**
     * Name of the preferences file holding the flag; MainActivity must read the same file name and
     * key.
     */
    private static final String CHECK_NEW_CHANNEL = "CheckNewChannel";
    private EditText txtNomeCanal;
    private ListView listCadCanais;
    /**
     * The four lists are index-aligned, so position i in each belongs to the same search result;
     * they live as long as the fragment and are reused by every search.
     */
    private final ArrayList<String> channelTitle = new ArrayList<>();
    private final ArrayList<String> channelId = new ArrayList<>();
    private final ArrayList<String> imgChannelUrl = new ArrayList<>();
    private final ArrayList<String> channelPublishedAt = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_cad_canais, container, false);
        txtNomeCanal = (EditText) view.findViewById(R.id.txtNomeCanal);
        Button btnPesquisarCanal = (Button) view.findViewById(R.id.btnPesquisarCanal);
        listCadCanais = (ListView) view.findViewById(R.id.listCadCanais);

        btnPesquisarCanal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The typed text goes to the API unchanged, with no trimming and no empty check.
                pesquisaCanais(txtNomeCanal.getText().toString());
            }
        });

        listCadCanais.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position indexes the lists the current adapter was built from, because the
                // adapter is replaced after each refill.
                cadastraCanal(channelId.get(position), channelTitle.get(position));
            }
        });
        return view;
    }

    private void pesquisaCanais(String nomeCanal) {
        // A new service is built for each search; YoutubeApi posts its callbacks to the main
        // thread, so they can touch views.
        YoutubeApi.cria(getActivity(), YoutubeApiChannel.class)
                .listChannels("snippet", "20", nomeCanal, "channel", getString(R.string.youtube_api_key))
                .enqueue(new Callback<Channels>() {
                    @Override
                    public void onResponse(Call<Channels> call, Response<Channels> response) {
                        // Either the fragment was detached while the call ran or Retrofit gave no
                        // body, as on an HTTP error; in both cases the earlier results stay on
                        // screen.
                        if (getActivity() == null || response.body() == null) return;
                        // All four are cleared before the refill so they keep the same length;
                        // without this a second search would be appended to the first.
                        channelTitle.clear();
                        channelId.clear();
                        imgChannelUrl.clear();
                        channelPublishedAt.clear();
                        response.body().preencheListas(channelTitle, channelId, imgChannelUrl, channelPublishedAt);
                        // A new adapter over the refilled lists is set each time instead of
                        // notifying the old one.
                        listCadCanais.setAdapter(new CustomCadCanaisAdapter(getActivity(),
                                channelTitle, channelId, imgChannelUrl, channelPublishedAt));
                    }

                    @Override
                    public void onFailure(Call<Channels> call, Throwable t) {
                        if (getActivity() != null) {
                            Toast.makeText(getActivity(), t.getLocalizedMessage(), Toast.LENGTH_LONG).show();
                        }
                    }
                });
    }

    /**
     * Saves the channel as a row of cadastroCanais, which the main screen's pages and
     * ConfiguracoesActivity read by userId.
     */
    private void cadastraCanal(String canalId, String canalTitle) {
        ParseObject canal = new ParseObject("cadastroCanais");
        // Keyed by the user's objectId, the same value CanaisFragment and VideosFragment query on.
        canal.put("userId", ParseUser.getCurrentUser().getObjectId());
        canal.put("canalId", canalId);
        canal.put("canalTitle", canalTitle);
        // Each tap saves a new row, even for a channel already registered, because no lookup is
        // made first.
        canal.saveInBackground(new SaveCallback() {
            @Override
            public void done(ParseException e) {
                // The fragment may have been detached before the save ended, and getActivity would
                // then be null.
                if (getActivity() == null) return;
                if (e == null) {
                    // MainActivity rebuilds its pages when it finds "Sim" here.
                    SharedPreferences.Editor editor = getActivity().getSharedPreferences(CHECK_NEW_CHANNEL, Context.MODE_PRIVATE).edit();
                    editor.putString("novoCanalAdicionado", "Sim");
                    // commit writes synchronously, so the flag is stored before the toast shows.
                    editor.commit();
                    Toast.makeText(getActivity(), getString(R.string.toastCanalCadastrado), Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(getActivity(), e.getLocalizedMessage(), Toast.LENGTH_LONG).show();
                }
            }
        });
    }
}
