/*
 * Runs a share screen with two pages, a QR-code page and a link page, driven by a ViewPager and a
 * matching tab strip. initShareDate rebuilds the three share entries whenever the page changes:
 * the first two are always the same, and the third is a download entry on page 0 and a link entry
 * otherwise. A tap on an entry checks which third entry is present. With the download entry, the
 * visible pager is drawn to a bitmap and either sent to WeChat or saved as a PNG. With the link
 * entry, the share address is sent to WeChat or copied. Page swipes and tab taps each rebuild the
 * list and move the other control to the same position.
 */
package com.galsavo.mimi.ui.activity;

import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.ClipboardUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.ImageUtils;
import com.hjq.base.FragmentPagerAdapter;
import com.hjq.widget.layout.NestedViewPager;
import com.galsavo.mimi.R;
import com.galsavo.mimi.app.AppActivity;
import com.galsavo.mimi.app.AppFragment;
import com.galsavo.mimi.ui.adapter.ShareAdapter;
import com.galsavo.mimi.ui.adapter.ShareTabAdapter;
import com.galsavo.mimi.ui.fragment.ShareFragment;
import com.galsavo.mimi.wxapi.WeChatShare;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Reacts to page changes from the pager and to tab taps from the tab adapter. Both routes lead to
 * initShareDate.
 */
public class ShareActivity extends AppActivity
        implements ViewPager.OnPageChangeListener, ShareTabAdapter.OnTabListener {

    private RecyclerView rvShareTab;
    private NestedViewPager vpSharePager;
    private RecyclerView rvShareList;
    private AppCompatTextView tvShareSoubrette;

    private ShareTabAdapter mTabAdapter;
    private ShareAdapter mShareAdapter;

    private FragmentPagerAdapter<AppFragment<?>> mSharePagerAdapter;

    /**
     * share holds the link address that the link-page entries send or copy. Nothing on this screen
     * assigns it.
     */
    public String getShare() {
        return share;
    }

    public void setShare(String share) {
        this.share = share;
    }

    public String share;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_share;
    }

    @Override
    protected void initView() {
        rvShareTab = (RecyclerView)findViewById(R.id.rv_share_tab);
        vpSharePager = (NestedViewPager)findViewById(R.id.vp_share_pager);
        rvShareList = (RecyclerView)findViewById(R.id.rv_share_list);
        tvShareSoubrette = (AppCompatTextView)findViewById(R.id.tv_share_soubrette);
        setOnClickListener(tvShareSoubrette);
        // Fragment order fixes the page indexes: page 0 is the QR code and page 1 is the link.
        // initShareDate relies on this.
        mSharePagerAdapter = new FragmentPagerAdapter<>(this);
        mSharePagerAdapter.addFragment(ShareFragment.newInstance("1"), "推广二维码");
        mSharePagerAdapter.addFragment(ShareFragment.newInstance("2"), "推广链接");

        vpSharePager.setAdapter(mSharePagerAdapter);
        vpSharePager.addOnPageChangeListener(this);

        mShareAdapter = new ShareAdapter(getContext());
        mShareAdapter.setOnItemClickListener(
                (recyclerView, itemView, position) -> {
                    // The mode comes from the name of the third entry, not from the pager, so the
                    // list built by initShareDate decides which branch runs.
                    if (mShareAdapter.getItem(2)
                            .getShareName()
                            .equals(getString(R.string.share_platform_download))) {
                        // Draws the whole pager view as it looks now, which is the page the user
                        // is viewing.
                        Bitmap bitmap = ConvertUtils.view2Bitmap(vpSharePager);
                        switch (position) {
                            case 0:
                                // Entry index 0 or 1 is passed straight through as the last
                                // argument.
                                WeChatShare.shareImg(getActivity(), bitmap, 0);
                                break;
                            case 1:
                                WeChatShare.shareImg(getActivity(), bitmap, 1);
                                break;
                            case 2:
                                // Into the device's Pictures folder by path: save2Album inserts it
                                // into MediaStore as "image/*", which MediaProvider refuses from
                                // Android 11 on.
                                File picture = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                                        "mimi_share_" + System.currentTimeMillis() + ".png");
                                // The file name uses the current time in milliseconds, so repeated
                                // saves create new files. Scanning runs only when the save
                                // succeeds, so media apps can find the new image.
                                if (ImageUtils.save(bitmap, picture, Bitmap.CompressFormat.PNG)) {
                                    FileUtils.notifySystemToScan(picture);
                                    toast("图片已保存");
                                } else {
                                    toast("图片保存失败");
                                }
                                break;
                            default:
                                break;
                        }
                    } else {
                        switch (position) {
                            case 0:
                                WeChatShare.shareWeb(
                                        getActivity(),
                                        share,
                                        "真人良缘社交元宇宙",
                                        "你附近的ta制作了一个交友良缘，快拆开聊吧~",
                                        0);
                                break;
                            case 1:
                                WeChatShare.shareWeb(
                                        getActivity(),
                                        share,
                                        "真人良缘社交元宇宙",
                                        "你附近的ta制作了一个交友良缘，快拆开聊吧~",
                                        1);
                                break;
                            case 2:
                                // Copies the same address that entries 0 and 1 send to WeChat.
                                ClipboardUtils.copyText(getShare());
                                toast("已复制到剪切板");
                                break;
                            default:
                                break;
                        }
                    }
                });
        rvShareList.setAdapter(mShareAdapter);

        mTabAdapter = new ShareTabAdapter(this);
        rvShareTab.setAdapter(mTabAdapter);
    }

    @Override
    protected void initData() {
        // 沉浸式状态栏

        getStatusBarConfig().statusBarDarkFont(false).init();

        // Tabs are added in the same order as the pager fragments, so a tab position equals a page
        // index.
        mTabAdapter.addItem("推广二维码");
        mTabAdapter.addItem("推广链接");

        mTabAdapter.setOnTabListener(this);

        // Builds the list for page 0 at startup, because the page-change callback does not fire
        // for the first page.
        initShareDate(0);
    }

    @Override
    public void onClick(View v) {
        if (v == tvShareSoubrette) {
            startActivity(SoubretteCenterActivity.class);
        }
    }

    /**
     * pos 0 adds the download entry as the third item; any other value adds the link entry. The
     * item click handler depends on that third position.
     */
    protected void initShareDate(int pos) {
        List<ShareAdapter.ShareBean> shareBeans = new ArrayList<>();
        shareBeans.add(
                new ShareAdapter.ShareBean(
                        getDrawable(R.mipmap.share_moment_ic), getString(R.string.share_platform_moment)));
        shareBeans.add(
                new ShareAdapter.ShareBean(
                        getDrawable(R.mipmap.share_wechat_ic), getString(R.string.share_platform_wechat)));

        if (pos == 0) {
            shareBeans.add(
                    new ShareAdapter.ShareBean(
                            getDrawable(R.mipmap.share_download_ic), getString(R.string.share_platform_download)));
        } else {
            shareBeans.add(
                    new ShareAdapter.ShareBean(
                            getDrawable(R.mipmap.share_link_ic), getString(R.string.share_platform_link)));
        }

        mShareAdapter.setData(shareBeans);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Skips page callbacks that arrive before the tab adapter exists.
        if (mTabAdapter == null) {
            return;
        }

        initShareDate(position);
        // Keeps the tab highlight in step with a page changed by swiping.
        mTabAdapter.setSelectedPosition(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    // OnTabListener
    @Override
    public boolean onTabSelected(RecyclerView recyclerView, int position) {
        initShareDate(position);
        // Moving the pager to a new page also fires onPageSelected, which rebuilds the list again
        // and sets the same tab.
        vpSharePager.setCurrentItem(position);
        return true;
    }

    @Override
    public void onDestroy() {
        // Removing the adapter and both listeners stops pager and tab callbacks from reaching this
        // activity after it is destroyed.
        super.onDestroy();
        // ViewPager 解除绑定
        vpSharePager.setAdapter(null);
        vpSharePager.removeOnPageChangeListener(this);
        mTabAdapter.setOnTabListener(null);
    }
}
