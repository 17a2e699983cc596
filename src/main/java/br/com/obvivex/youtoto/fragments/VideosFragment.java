/*
 * Builds the video page: a spinner of the user's registered channels above a list of the chosen
 * channel's videos. The Parse query fills canalTitle and canalId in creation order and notifies
 * the spinner's adapter. The spinner's selection callback then loads that channel's videos into a
 * new CustomVideoAdapter. Each change to the filter box filters the current video adapter, so
 * filtering works only once a video list exists.
 */
package br.com.obvivex.youtoto.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Toast;

import br.com.obvivex.youtoto.R;
import br.com.obvivex.youtoto.adapter.CustomFiltraCanaisAdapter;
import br.com.obvivex.youtoto.adapter.CustomVideoAdapter;
import br.com.obvivex.youtoto.interfaces.YoutubeURLBase;
import br.com.obvivex.youtoto.model.VideoModel;
import br.com.obvivex.youtoto.model.nItems;
import br.com.obvivex.youtoto.model.nSnippet;
import br.com.obvivex.youtoto.model.nVideoIdList;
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
 * Page 0 of the main screen: the user's channels in a spinner and the chosen channel's videos,
 * newest first, filtered by the title typed in the box.
 */
public class VideosFragment extends Fragment {

    /**
     * Parallel lists: index i of both is one channel; they are filled after the spinner adapter is
     * built from them.
     */
    private final ArrayList<String> canalTitle = new ArrayList<>();
    private final ArrayList<String> canalId = new ArrayList<>();
    private ListView listVideos;
    /**
     * Null until the first video answer arrives, which is why the text watcher checks it.
     */
    private CustomVideoAdapter videoAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_videos, container, false);
        Spinner spinnerCanais = (Spinner) view.findViewById(R.id.spinnerCanais);
        EditText txtFiltroVideos = (EditText) view.findViewById(R.id.txtFiltroVideos);
        listVideos = (ListView) view.findViewById(R.id.listVideos);

        final CustomFiltraCanaisAdapter canaisAdapter = new CustomFiltraCanaisAdapter(getActivity(), canalTitle, canalId);
        spinnerCanais.setAdapter(canaisAdapter);
        spinnerCanais.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Android also fires this for the item selected at first once the adapter has
                // data, so the first channel's videos load without a tap.
                listaVideos(canalId.get(position));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        txtFiltroVideos.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (videoAdapter != null) {
                    // The adapter's Filter runs on each text change; text typed before any list
                    // exists is not applied later.
                    videoAdapter.getFilter().filter(s);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // The rows of cadastroCanais that CadCanaisFragment saved for this user.
        ParseQuery<ParseObject> canais = new ParseQuery<ParseObject>("cadastroCanais");
        canais.whereEqualTo("userId", ParseUser.getCurrentUser().getObjectId());
        // Ascending creation time puts channels in the order they were added, so position 0 is the
        // oldest.
        canais.orderByAscending("createdAt");
        canais.findInBackground(new FindCallback<ParseObject>() {
            @Override
            public void done(List<ParseObject> lista, ParseException e) {
                // On error nothing is added, the spinner stays empty and no videos are requested.
                if (e == null) {
                    for (ParseObject canal : lista) {
                        canalTitle.add(canal.getString("canalTitle"));
                        canalId.add(canal.getString("canalId"));
                    }
                    canaisAdapter.notifyDataSetChanged();
                }
            }
        });
        return view;
    }

    private void listaVideos(String canal) {
        // A new service and request are made for each selection, and earlier requests are not
        // cancelled.
        YoutubeApi.cria(getActivity(), YoutubeURLBase.class)
                .getVideosList("date", "snippet", canal, null, "20", getString(R.string.youtube_api_key))
                .enqueue(new Callback<nVideoIdList>() {
                    @Override
                    public void onResponse(Call<nVideoIdList> call, Response<nVideoIdList> response) {
                        // The page may be gone by the time the answer comes.
                        if (getActivity() == null || response.body() == null) return;
                        ArrayList<VideoModel> videos = new ArrayList<>();
                        // Items keep the order of the answer, and each takes its id from the id
                        // object and its image from the medium thumbnail.
                        for (nItems item : response.body().getItems()) {
                            nSnippet snippet = item.getSnippet();
                            videos.add(new VideoModel(item.getId().getVideoId(), snippet.getTitle(),
                                    snippet.getDescription(), snippet.getThumbnails().getMedium().getUrl(),
                                    snippet.getChannelTitle()));
                        }
                        // The new adapter starts unfiltered even if the box still holds text,
                        // until that text next changes.
                        videoAdapter = new CustomVideoAdapter(getActivity(), videos);
                        listVideos.setAdapter(videoAdapter);
                    }

                    @Override
                    public void onFailure(Call<nVideoIdList> call, Throwable t) {
                        if (getActivity() != null) {
                            Toast.makeText(getActivity(), t.getLocalizedMessage(), Toast.LENGTH_LONG).show();
                        }
                    }
                });
    }
}
