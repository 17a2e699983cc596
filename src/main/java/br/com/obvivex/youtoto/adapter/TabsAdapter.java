package br.com.obvivex.youtoto.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import br.com.obvivex.youtoto.R;
import br.com.obvivex.youtoto.fragments.CanaisFragment;
import br.com.obvivex.youtoto.fragments.VideosFragment;

/**
 * The main screen's two pages: 0 the videos of the user's channels, 1 the channels. A new adapter
 * makes new pages, so MainActivity rebuilds them by setting a new one.
 */
public class TabsAdapter extends FragmentStatePagerAdapter {

    private final Context context;
    private final int[] titulos = {R.string.tabVideos, R.string.tabCanais};

    public TabsAdapter(FragmentManager fm, Context context) {
        super(fm);
        this.context = context;
    }

    @Override
    public Fragment getItem(int position) {
        return position == 0 ? new VideosFragment() : new CanaisFragment();
    }

    @Override
    public int getCount() {
        return titulos.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return context.getString(titulos[position]);
    }
}
