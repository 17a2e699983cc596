package br.com.obvivex.youtoto.util;

import android.content.Context;

import br.com.obvivex.youtoto.R;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Makes the Retrofit interfaces of the package interfaces on the YouTube Data API whose address is
 * the string youtube_base_url.
 */
public class YoutubeApi {

    public static <T> T cria(Context context, Class<T> servico) {
        return new Retrofit.Builder()
                .baseUrl(context.getString(R.string.youtube_base_url))
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(servico);
    }
}
