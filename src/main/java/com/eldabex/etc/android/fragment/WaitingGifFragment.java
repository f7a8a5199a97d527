/*
 * Shows an animated waiting image: the layout is inflated and views bound in onCreateView, and
 * once the activity is created the asset waiting_bg.gif is loaded into a GifDrawable set as the
 * background of gifView. Views are unbound again in onDestroyView.
 */
package com.eldabex.etc.android.fragment;

import android.content.res.AssetFileDescriptor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.io.IOException;

import butterknife.BindView;

import helper.ActivityHelper;
import com.eldabex.basic.log.AppLogger;
import com.eldabex.etc.android.R;
import com.eldabex.etc.android.fragment.base.BaseFragment;
import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class WaitingGifFragment extends BaseFragment {

    @BindView(R.id.gif_view)
    GifImageView gifView;
    private String tag3 = "WaitingFragment";
    private String assetFileName = "waiting_bg.gif";
    private AssetFileDescriptor assetFd = null;
    private GifDrawable gifDrawable = null;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // By this point onCreateView has bound gifView and onAttach has set context, both of which
        // loadGif needs.
        loadGif();
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.waiting_fragment, container, false);
        ActivityHelper.bind(this,rootView);
        return rootView;
    }

    public WaitingGifFragment() {
        // Required empty public constructor
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ActivityHelper.unbind(this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }
    public void loadGif() {
        //读取gif
        try {
            // A missing or unreadable asset throws IOException, which is logged and leaves the
            // view without a background.
            assetFd = context.getAssets().openFd(assetFileName);
       gifDrawable = new GifDrawable(assetFd);
            // The drawable is used as the view's background, not its image source.
            gifView.setBackground(gifDrawable);
            gifDrawable.g();
        } catch (IOException e) {
            e.printStackTrace();
            AppLogger.log(this.tag3,"roowoo+module+"+e.toString());
        }
    }
}
