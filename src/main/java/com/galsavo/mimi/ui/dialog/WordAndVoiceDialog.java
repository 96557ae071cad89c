/*
 * Presents a bottom-anchored DialogFragment with two tabbed pages, a WordFragment and a
 * VideoFragment, in a CustomViewPager linked to a SlidingTabLayout. onCreate sets the style,
 * onCreateView inflates the layout and initView builds the pager, tabs and title styling, and
 * onResume sizes the window and makes a touch release on the decor view dismiss it.
 */
package com.galsavo.mimi.ui.dialog;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.galsavo.mimi.R;
import com.galsavo.mimi.ui.adapter.MyPagerAdapter;
import com.galsavo.mimi.ui.fragment.VideoFragment;
import com.galsavo.mimi.ui.fragment.WordFragment;
import com.galsavo.mimi.widget.CustomViewPager;

import java.util.ArrayList;

public class WordAndVoiceDialog extends DialogFragment {

    private Context context;
    private ArrayList<Fragment> fragmentList;
    private CustomViewPager mainViewPager;
    private SlidingTabLayout tlBottom;
    /**
     * Count must match fragmentList, since the tab layout and the title-styling loop both index by
     * these titles.
     */
    private String[] mTitles = {"文字传情", "视频传情"};
    private String[] mTitle = {"通知"};
    private MyPagerAdapter myPagerAdapter;
    private FragmentManager fm;


    public static WordAndVoiceDialog newInstance() {
        WordAndVoiceDialog fragment = new WordAndVoiceDialog();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set here so the style is in place before the dialog is created later in the lifecycle.
        setStyle(STYLE_NORMAL, R.style.home_vip_dialog);
    }

    //在onCreate()和onDestroyView()之间调用的
    @Override                   //①实例化Fragment中要显示的布局
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_word_and_voice, container, false);
        initView(v);
        return v;
    }

    /**
     * onResume()方法中设置Dialog宽度铺满，位置在底部
     */
    @Override
    public void onResume() {
        super.onResume();
        Window window = getDialog().getWindow();
        // Full width and wrapped height, together with bottom gravity, show the dialog as a bottom
        // sheet.
        if (window != null)
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);
        window.getDecorView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true for every event claims the gesture, so the ACTION_UP that follows
                // a touch-down on the decor view arrives here and dismisses the dialog.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    dismiss();
                }
                return true;
            }
        });
    }


    private void initView(View v) {
        tlBottom = v.findViewById(R.id.tl_bottom);
        mainViewPager = v.findViewById(R.id.mainViewPager);
        v.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        //每个页面的view数据
        fragmentList = new ArrayList<>();
        fragmentList.add(WordFragment.newInstance());
        fragmentList.add(VideoFragment.newInstance());
        mainViewPager.setScanScroll(true);
        // The child fragment manager ties the page fragments to this dialog rather than to the
        // host activity.
        myPagerAdapter = new MyPagerAdapter(getChildFragmentManager(), fragmentList, mTitles);
        mainViewPager.setAdapter(myPagerAdapter);
        //预加载
        mainViewPager.setOffscreenPageLimit(2);
        tlBottom.setViewPager(mainViewPager, mTitles);
        tlBottom.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {

                // Tab taps move the pager, and the page-change listener then restyles the titles,
                // so both ways of changing page share one styling rule.
                mainViewPager.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
        // Tab 0 is styled by hand because the page-change listener is attached only afterwards and
        // does not see the initial page.
        tlBottom.getTitleView(0).setTextSize(20);
        tlBottom.getTitleView(0).setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        tlBottom.setIndicatorCornerRadius(2);

        mainViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Restyles every title, for example selecting position 1 makes title 1 20 bold and
                // title 0 16 normal.
                for (int i = 0; i < mTitles.length; i++) {
                    if(i == position){
                        tlBottom.getTitleView(i).setTextSize(20);
                        tlBottom.getTitleView(i).setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    }
                    else{
                        tlBottom.getTitleView(i).setTextSize(16);
                        tlBottom.getTitleView(i).setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        mainViewPager.setCurrentItem(0);
        tlBottom.setCurrentTab(0);
        this.setCancelable(true);
    }

}
