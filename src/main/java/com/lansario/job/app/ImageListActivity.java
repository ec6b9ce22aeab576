/*
 * Full-screen pager for a list of pictures passed in the intent, with a "page / total" counter and
 * the current picture's description in the header. Each page is an ImageView loaded through
 * Universal Image Loader at the screen width. The pager is told which view belongs to each
 * position, so destroyItem and the outline wrapper check can find it again.
 */
package com.lansario.job.app;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.lansario.job.BaseInfo.BaseActivity;
import com.lansario.job.R;
import com.lansario.job.model.standard.ImageInfoModel;
import com.lansario.job.util.Utility;
import com.lansario.job.widget.JazzyViewPager;
import com.lansario.job.widget.OutlineContainer;

import java.util.ArrayList;
import java.util.List;

public class ImageListActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Extra key for a Serializable List<ImageInfoModel>; callers put the whole list under it.
     */
    public final static String EXTRA_List_lisImageInfo = "EXTRA_List_lisImageInfo";

    // 顶部名称
    private TextView tvName;

    // 滑动图片集
    private JazzyViewPager jazzy_pager;
    // 页码
    private TextView tvPages;

    /**
     * Replaced in initExtra by the list from the intent.
     */
    private List<ImageInfoModel> lisImageInfo = new ArrayList<ImageInfoModel>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        pageTitle = "图片集";
        setContentView(R.layout.activity_schoolimagelist);
        super.onCreate(savedInstanceState);

        initExtra();
        initLayout();
        initListener();
        initData();
    }

    private void initExtra() {
        try {
            // If the intent has no extras bundle, the call throws, and the catch leaves an empty
            // list instead.
            lisImageInfo = (List<ImageInfoModel>) getIntent().getExtras().getSerializable(EXTRA_List_lisImageInfo);
        } catch (Exception e) {
            e.printStackTrace();

            lisImageInfo = new ArrayList<ImageInfoModel>();
        }
    }

    private void initLayout() {
        tvName = (TextView) findViewById(R.id.tvName);
        jazzy_pager = (JazzyViewPager) findViewById(R.id.jazzy_pager);
        tvPages = (TextView) findViewById(R.id.tvPages);
    }

    private void initListener() {
        findViewById(R.id.ivBack).setOnClickListener(this);

        jazzy_pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int arg0) {

                // Positions are 0-based, so page index 2 of 5 shows "3 / 5".
                tvPages.setText((arg0 + 1) + " / " + lisImageInfo.size());
                tvName.setText(lisImageInfo.get(arg0).desc);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
    }

    private void initData() {
        jazzy_pager.setAdapter(new MyAdapter());
        // ViewPager does not call onPageSelected for the first page, so the counter and the name
        // are set here (both callers open this page with at least one picture).
        tvPages.setText("1 / " + lisImageInfo.size());
        tvName.setText(lisImageInfo.get(0).desc);
    }

    private class MyAdapter extends PagerAdapter {

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            ImageView ivImage = new ImageView(ImageListActivity.this);
            ivImage.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            int defaultResourcesID = R.drawable.detailinfo_default_bg;
            try {
                // Appends the screen width as an "@<width>w" suffix; for example, width 1080 gives
                // the URL followed by "@1080w".
                String urlImage = lisImageInfo.get(position).url
                        + String.format("@%1$sw", Utility.screenWidth);

                // Cancels any task tied to this view before starting a new one; the placeholder
                // drawable shows while loading, for an empty URL, and on failure.
                ImageLoader.getInstance().cancelDisplayTask(ivImage);
                DisplayImageOptions optons = new DisplayImageOptions.Builder()
                        .cacheInMemory(true).cacheOnDisc(true)
                        .showImageOnLoading(defaultResourcesID)
                        .showImageForEmptyUri(defaultResourcesID)
                        .showImageOnFail(defaultResourcesID).build();
                ImageLoader.getInstance()
                        .displayImage(urlImage, ivImage, optons);

                container.addView(ivImage, ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);

                // Records the view for this position, so destroyItem can later find and remove it
                // by position.
                jazzy_pager.setObjectForPosition(ivImage, position);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The bare ImageView serves as the page key that isViewFromObject compares against the
            // pager's children.
            return ivImage;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object obj) {
            container.removeView(jazzy_pager.findViewFromObject(position));
        }

        @Override
        public int getCount() {
            return lisImageInfo.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object obj) {

            if (view instanceof OutlineContainer) {
                // A wrapped page matches when its first child is the ImageView returned from
                // instantiateItem.
                return ((OutlineContainer) view).getChildAt(0) == obj;
            } else {
                return view == obj;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBack: {
                finish();
            }
            break;
        }
    }

}
