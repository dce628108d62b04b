/*
 * Full-screen guide screen showing three images in a view pager, with a radio group as the page
 * indicator and a start button. On create it sets the window flags, inflates the layout, binds the
 * views, selects the first radio and hides the action bar, fills the pager, then attaches the
 * pager, button and radio listeners. checkRadio and goToMain are package-visible so code in the
 * same package can move the indicator or open the main screen.
 */
package com.torderel.hebaodan.hebaodan;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.torderel.hebaodan.R;
import com.torderel.hebaodan.adapter.ImagePagerAdapter;
import com.torderel.hebaodan.base.BaseActivity;

import java.util.ArrayList;

/**
 * 引导页
 */
public class GuideActivity extends BaseActivity {

    ArrayList<ImageView> pageViews;
    ImagePagerAdapter pagerAdapter;
    /**
     * Package-private so the generated ViewBinder in this package can assign these fields.
     */
    @Bind(R.id.rg_guide_radios)
    RadioGroup mRgGuideRadios;
    @Bind(R.id.bt_splash_startexp)
    Button mBtSplashStartexp;
    @Bind(R.id.vp_splash_viewpager)
    ViewPager mVpSplashViewpager;

    /**
     * Maps a page index 0 to 2 onto its radio button; any other index leaves the selection
     * unchanged.
     */
    void checkRadio(int i) {
        switch (i) {
            case 0:
                mRgGuideRadios.check(R.id.rb_main_content_0);
                break;
            case 1:
                mRgGuideRadios.check(R.id.rb_main_content_1);
                break;
            case 2:
                mRgGuideRadios.check(R.id.rb_main_content_2);
                break;
        }
    }

    private void setupInitialState() {
        //设置初始tab
        checkRadio(0);
        hideActionBar();
    }

    private void initPager() {
        //用三张引导图创建页面视图
        int[] ids = new int[]{R.drawable.guide_1, R.drawable.guide_2, R.drawable.guide_3};
        pageViews = new ArrayList<>();
        // Each image is set as the view background, and the views are created with the application
        // context, not this activity.
        for (int i = 0; i < ids.length; i++) {
            ImageView pageView = new ImageView(getApplicationContext());
            pageView.setBackgroundResource(ids[i]);
            pageViews.add(pageView);
        }
        pagerAdapter = new ImagePagerAdapter(getApplicationContext(), pageViews);
        mVpSplashViewpager.setAdapter(pagerAdapter);
    }

    private void initListeners() {


        //pager滑动事件
        mVpSplashViewpager.setOnPageChangeListener(new GuidePageChangeListener(this));

        //开始体验事件
        mBtSplashStartexp.setOnClickListener(new GuideFinishClickListener(this));
        //RaidoButton 事件
        mRgGuideRadios.setOnCheckedChangeListener(new GuideTabCheckedListener(this));
    }

    final void goToMain() {
        Intent i = new Intent(this, MainActivity.class);
        startActivity(i);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The title feature must be requested before any content is set, so these window calls
        // come before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        // Must follow setContentView so the ids resolve, and precede the setup steps, which use
        // the bound fields.
        ButterKnife.bind(this);
        setupInitialState();
        initPager();
        initListeners();
    }

}
