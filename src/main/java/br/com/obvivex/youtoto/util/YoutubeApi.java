package br.com.obvivex.youtoto.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

import br.com.obvivex.youtoto.R;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Makes the Retrofit interfaces of the package interfaces on the YouTube Data API whose address is
 * the string youtube_base_url. Their callbacks run on the main thread, as they touch views.
 */
public class YoutubeApi {

    public static <T> T cria(Context context, Class<T> servico) {
        final Handler principal = new Handler(Looper.getMainLooper());
        return new Retrofit.Builder()
                .baseUrl(context.getString(R.string.youtube_base_url))
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(new Executor() {
                    @Override
                    public void execute(Runnable tarefa) {
                        principal.post(tarefa);
                    }
                })
                .build()
                .create(servico);
    }
}
