/*
 * Builds a screen with an auto-playing image carousel above three tabbed information lists.
 * onCreateView looks up the views and then calls setupViewPager, which fills the banner data from
 * the app config and wires the pager. Only after that does initBanner start the carousel, because
 * it reads the image list that setupViewPager filled. Slide images load through Glide. Tapping a
 * slide opens its ad link in WebViewActivity unless the link is empty.
 */
package com.eldabex.etc.android.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.androidkun.xtablayout.XTabLayout;
import com.bumptech.glide.Glide;
import com.eldabex.etc.R;
import com.eldabex.etc.android.activity.WebViewActivity;
import com.eldabex.etc.android.adapter.TabPagerAdapter;
import com.eldabex.etc.android.entity.BannerVo;
import com.eldabex.etc.android.fragment.base.BaseFragment;
import com.eldabex.etc.application.MyApplication;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BannerFragment extends BaseFragment implements OnBannerListener {
    private Banner bannerView;
    private XTabLayout tabLayout;
    private ViewPager viewPager;
    private BannerImageLoader imageLoader;
    private ArrayList<String> bannerImageUrls;
    private ArrayList<String> bannerTitles;
    /**
     * Holds one entry per configured slide, appended in the same loop as bannerImageUrls, so a
     * click position looks up the slide's link here.
     */
    private List<BannerVo> banners = new ArrayList<>();

    /**
     * Paired by index with tabTypes: the first tab gets type "2", the second "1" and the third
     * "3". Both arrays must keep the same length.
     */
    private String[] tabTitles = new String[]{"ETC资讯", "集团资讯", "疫情防控"};
    private String[] tabTypes = new String[]{"2", "1", "3"};
    private List<Fragment> fragments;
    private TabPagerAdapter pagerAdapter;

    private void setupViewPager() {
        bannerImageUrls = new ArrayList<>();
        bannerTitles = new ArrayList<>();
        // The carousel gets images only when the config map exists and contains an
        // INFORMATION_BANNER entry; otherwise both lists stay empty.
        if(MyApplication.getInstance().getConfigMap() != null && MyApplication.getInstance().getConfigMap().containsKey("INFORMATION_BANNER")){
            // The entry is cast unchecked to a list of maps. Each map supplies adLink and adPic
            // strings, and the picture name is appended to the fixed download URL.
            List<Map> prop = (List<Map>) MyApplication.getInstance().getConfigMap().get("INFORMATION_BANNER");
            for(Map map : prop){
                BannerVo bannerVo = new BannerVo();
                bannerVo.setAdLink((String) map.get("adLink"));
                bannerVo.setAdPic((String) map.get("adPic"));
                bannerImageUrls.add("https://www.app-host.example/mars-web/download/userResource/img.do?fileName=" + bannerVo.getAdPic());
                banners.add(bannerVo);
            }
        }

        fragments = new ArrayList<>();
        // Each tab gets its own InformationListFragment, which receives its title and type code
        // through the argument bundle.
        for (int i = 0; i < tabTitles.length; i++) {
            Fragment fragment = new InformationListFragment();
            Bundle bundle = new Bundle();
            bundle.putString("title", tabTitles[i]);
            bundle.putString("type",tabTypes[i]);
            fragment.setArguments(bundle);
            fragments.add(fragment);
        }

        // The child fragment manager ties the tab fragments to this fragment rather than to the
        // activity.
        pagerAdapter = new TabPagerAdapter(fragments, tabTitles, this.getChildFragmentManager(), getContext());

        // A limit of 3 covers every neighbour of each of the three tabs, so no tab page is
        // destroyed while swiping.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(0);
        tabLayout.setupWithViewPager(viewPager);
    }
    private void initBanner() {
        imageLoader = new BannerImageLoader();

        //设置banner样式
        bannerView.setBannerStyle(1);
        //设置图片加载器
        bannerView.setImageLoader(imageLoader);
        //设置动画
        bannerView.setBannerAnimation(Transformer.ZoomOutSlide);
        //设置标题集合（当banner样式有显示title时）
        bannerView.setBannerTitles(bannerTitles);
        //设置轮播时间
        bannerView.setDelayTime(3000);
        bannerView.isAutoPlay(true);
        //设置指示器位置（当banner模式中有指示器时）
        bannerView.setIndicatorGravity(6);
        //设置图片集合
        bannerView.setImages(bannerImageUrls).setOnBannerListener(this).start();
    }



    private class BannerImageLoader extends ImageLoader {

        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            // Loading through the application context ties the Glide request to the app rather
            // than to this fragment.
            Glide.with(context.getApplicationContext()).load(path).into(imageView);
        }
    }

    @Override
    public void OnBannerClick(int position) {
        // Only slides whose link is exactly the empty string are ignored; any other value is
        // opened.
        if(!"".equals(banners.get(position).getAdLink())){
            Intent intent = new Intent(getActivity(), WebViewActivity.class);
            intent.putExtra("title", "");
            intent.putExtra("outsideUrl", banners.get(position).getAdLink());
            startActivity(intent);
        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = LayoutInflater.from(getActivity()).inflate(R.layout.banner_fragment, container, false);

        tabLayout = (XTabLayout) rootView.findViewById(R.id.tab_layout);
        viewPager = (ViewPager) rootView.findViewById(R.id.view_pager);
        bannerView = (Banner) rootView.findViewById(R.id.banner);


        setupViewPager();
        initBanner();

        return rootView;
    }

}
