/*
 * Shows a swipeable guide of five full-screen images and moves on to the main screen once the
 * start button is tapped. initViews builds one ImageView per image id, initData gives that list to
 * a pager adapter and a page listener, and the listener shows the start button only on the last
 * page. Tapping the button stores a preference flag, opens MainActivity and finishes this screen.
 */
package com.jalralio.zuqiu;

import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalralio.zuqiu.common.BaseActivity;
import com.jalralio.zuqiu.util.SharedPreferencesUtil;

import java.util.ArrayList;

public class GuideActivity extends BaseActivity implements View.OnClickListener {


    private ViewPager viewpager;
    private ArrayList<ImageView> mImageViewList;
    /**
     * Pages follow the order of this array. Adding an id adds a page and moves the start button to
     * the new last page.
     */
    private static final int[] mImageIds = new int[]{
            R.mipmap.img_guide_1,
            R.mipmap.img_guide_2,
            R.mipmap.img_guide_3,
            R.mipmap.img_guide_4,
            R.mipmap.img_guide_5
    };
    private TextView btnStart;

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_guide);
    }

    @Override
    public void initViews() {
        btnStart = (TextView) findViewById(R.id.btn_start);
        viewpager = (ViewPager) findViewById(R.id.viewpager);

        mImageViewList = new ArrayList<ImageView>();

        // Views are created once and reused by the adapter, so each page keeps the same ImageView
        // for the life of the activity.
        for (int i = 0; i < mImageIds.length; i++) {
            ImageView image = new ImageView(this);
            image.setScaleType(ImageView.ScaleType.FIT_XY);
            image.setBackgroundResource(mImageIds[i]);
            mImageViewList.add(image);

        }
    }

    @Override
    public void initListeners() {
        btnStart.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // Uses the list built in initViews, so initViews must run before this.
        viewpager.setAdapter(new GuideAdapter());
        viewpager.setOnPageChangeListener(new GuideListener());
    }

    @Override
    public void onClick(View view) {
        // The flag is saved before finish so the guide is recorded as shown before the screen
        // closes.
        SharedPreferencesUtil.saveBoolean("is_usre_guide_showed", true);
        startActivity(new Intent(GuideActivity.this, MainActivity.class));
        finish();
    }

    class GuideListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // With five images, only position 4 shows the button. INVISIBLE rather than GONE keeps
            // the button's space in the layout.
            if (position == mImageViewList.size() - 1) {
                btnStart.setVisibility(View.VISIBLE);
            } else {
                btnStart.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    class GuideAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mImageViewList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // This works because instantiateItem returns the view itself as the page key.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView image = mImageViewList.get(position);
            // destroyItem removes this same view, which lets the cached ImageView be added again
            // when its page comes back.
            container.addView(image);
            return mImageViewList.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns false for the back key and true for every other key, without calling the
        // superclass handler.
        return keyCode != KeyEvent.KEYCODE_BACK;
    }
}
