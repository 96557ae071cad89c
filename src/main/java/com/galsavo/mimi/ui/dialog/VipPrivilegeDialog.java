/*
 * Shows a bottom-sheet dialog where the user picks a VIP tier and a payment type, accepts the
 * membership agreement, and taps buy to pass both choices to a VipBuyListener. Two RecyclerView
 * adapters keep the current choices in vipTypeBean and payType. The agreement checkbox sets
 * isSelect, and the buy handler checks all three before it calls the listener. Above them, a
 * ViewPager pages through eight privilege images without end, keeping a title, a description and a
 * dot indicator in step. A Handler advances the pager on a timer until the dialog leaves the
 * window.
 */
package com.galsavo.mimi.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hjq.toast.ToastUtils;
import com.galsavo.mimi.R;
import com.galsavo.mimi.other.VipTypeEntity;
import com.galsavo.mimi.ui.activity.BrowserActivity;
import com.galsavo.mimi.ui.adapter.VipPrivilegeTypeAdapter;
import com.galsavo.mimi.ui.bean.PayTypeBean;
import com.galsavo.mimi.ui.bean.VipTypeBean;

import java.util.ArrayList;
import java.util.List;

public class VipPrivilegeDialog extends Dialog {
    private VipPrivilegeTypeAdapter vipPrivilegeTypeAdapter;
    private RecyclerView vip_privilege_rv;
    /**
     * Tier list shown in the grid; it is also the source of the preselected tier when
     * selectPosition is not -1.
     */
    private List<VipTypeBean> mVipTypeList;
    private List<PayTypeBean> payTypeBean;
    private FlowerPayTypeAdapter flowerPayTypeAdapter;
    private RecyclerView vip_privilege_pay_rv;
    private Context context;
    private AppCompatCheckBox cbLoginAgreement;
    private TextView vip_privilege_desc_agreement;
    private VipBuyListener vipBuyListener;
    /**
     * Currently chosen tier. It stays null until a tier is preselected or clicked, and the buy
     * button refuses to proceed while it is null.
     */
    private VipTypeBean vipTypeBean;
    /**
     * Type string of the chosen payment method. An empty value means no payment type is chosen,
     * which the buy handler rejects.
     */
    private String payType = "";
    private ImageView go_vip_close;
    private ViewPager viewPager;// Viewpager

    private LinearLayout point_group;// 放置指示点的容器

    private ArrayList<View> imageList;// 存储要显示的多个图片

    // 放置图片的数组
    private final int[] image = {R.mipmap.vip_nobility, R.mipmap.vip_open, R.mipmap.vip_look, R.mipmap.vip_photo, R.mipmap.vip_chat,
            R.mipmap.vip_release, R.mipmap.vip_loading, R.mipmap.vip_gift};
    // 图片标题
    private final String imageDescriptions[] = {
            "贵族勋章",
            "良缘直开",
            "无限查看",
            "隐私相册",
            "开启私聊",
            "广场发布",
            "查看评论",
            "专属礼物"};
    // 图片文本描述
    private final String desc[] = {
            "贵族专属 身份标识",
            "无混入良缘 一击即中",
            "不限人数 想看就看",
            "尊享特权 免费阅览",
            "无拘无束 想撩就撩",
            "引起ta更多的关注",
            "360度全方位了解ta",
            "贵族专属的特别礼物"};
    /**
     * Set together with image_desc_tv from imageDescriptions and desc at the same index, so those
     * two arrays and image must keep the same length and order (eight entries each).
     */
    private TextView image_desc;// 显示图片描述
    private TextView image_desc_tv;// 显示图片点评文本描述

    /**
     * Starts at 0 because onCreate focuses the first dot. onPageSelected clears the dot at this
     * index before it stores the new one.
     */
    protected int lastPosition = 0;// 用它可以标记上一次滑动到的位置
    private List<VipTypeEntity> mList;
    private int selectPosition = 0;
    /**
     * Cleared in onDetachedFromWindow. The handler stops reposting its auto-advance message once
     * this is false.
     */
    private boolean isRunning = true;
    private List<String> mPayList;
    /**
     * Mirrors the agreement checkbox; buying is refused until it is true.
     */
    private boolean isSelect = false;


    public VipPrivilegeDialog(@NonNull Context context) {
        super(context);
    }

    /**
     * Only this constructor sets context and the two lists that onCreate reads. selectPosition is
     * the tier to preselect, or -1 for none.
     */
    public VipPrivilegeDialog(@NonNull Context context, int themeResId, int selectPosition, List<VipTypeBean> mVipTypeList, List<PayTypeBean> payTypeBean) {
        super(context, themeResId);
        this.context = context;
        this.selectPosition = selectPosition;
        this.mVipTypeList = mVipTypeList;
        this.payTypeBean = payTypeBean;
    }

    protected VipPrivilegeDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public void setVipBuyListener(VipBuyListener vipBuyListener) {
        this.vipBuyListener = vipBuyListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_go_vip);
        Window window = getWindow();
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        // 设置弹窗动画
        window.setWindowAnimations(R.style.DialogAnimations);
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        // 设置宽度为屏幕宽度
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
        findViewById(R.id.go_vip_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.buy_vip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order: a tier is chosen, a payment type is set, the agreement is
                // accepted. The first failure shows a toast and returns, and only when all pass
                // does the listener receive the tier and payment type.
                if (vipTypeBean == null) {
                    ToastUtils.show("请选择要开通的会员类型");
                    return;
                }
                if (TextUtils.isEmpty(payType)) {
                    ToastUtils.show("请选择支付类型");
                    return;
                }
                if (!isSelect) {
                    ToastUtils.show("请先阅读并同意会员服务协议");
                    return;
                }
                vipBuyListener.buyVip(vipTypeBean, payType);
            }
        });
        cbLoginAgreement = findViewById(R.id.cb_login_agreement);
        vip_privilege_rv = findViewById(R.id.vip_privilege_rv);
        vip_privilege_pay_rv = findViewById(R.id.vip_privilege_pay_rv);
        cbLoginAgreement.setOnCheckedChangeListener((buttonView, isChecked) -> isSelect = isChecked);
        // Tiers are laid out in three columns. The adapter's last position marks the highlighted
        // cell, so each click updates both that highlight and vipTypeBean.
        vip_privilege_rv.setLayoutManager(new GridLayoutManager(context, 3));
        vipPrivilegeTypeAdapter = new VipPrivilegeTypeAdapter(R.layout.item_vip_privilege_type, mVipTypeList);
        vipPrivilegeTypeAdapter.openLoadAnimation();
        vip_privilege_rv.setAdapter(vipPrivilegeTypeAdapter);
        vipPrivilegeTypeAdapter.setLastPosition(selectPosition);
        // With -1 no tier is preselected, and vipTypeBean stays null until the user taps one.
        if (selectPosition != -1) {
            vipTypeBean = (VipTypeBean) vipPrivilegeTypeAdapter.getData().get(selectPosition);
        }
        vipPrivilegeTypeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                vipTypeBean = (VipTypeBean) adapter.getData().get(position);
                vipPrivilegeTypeAdapter.setLastPosition(position);
            }
        });
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(RecyclerView.HORIZONTAL);
        vip_privilege_pay_rv.setLayoutManager(manager);
        flowerPayTypeAdapter = new FlowerPayTypeAdapter(R.layout.item_flower_pay_type, payTypeBean);
        flowerPayTypeAdapter.openLoadAnimation();
        vip_privilege_pay_rv.setAdapter(flowerPayTypeAdapter);
        // The first payment type is preselected, both as the highlight and as payType. Reading
        // index 0 here needs payTypeBean to hold at least one entry.
        flowerPayTypeAdapter.setLastPosition(0);
        payType = flowerPayTypeAdapter.getData().get(0).getType();
        flowerPayTypeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                PayTypeBean payBean = (PayTypeBean) adapter.getData().get(position);
                payType = payBean.getType();
                flowerPayTypeAdapter.setLastPosition(position);
            }
        });
        vip_privilege_desc_agreement = findViewById(R.id.vip_privilege_desc_agreement);
        String str = "成为会员即代表同意会员服务协议";
        // The 15-character sentence ends with the six-character agreement title, so the range 9 to
        // 15 (end exclusive) covers exactly that title. The underline, click and blue color all
        // use this same range and must move together if the text changes.
        SpannableString spannableString = new SpannableString(str);
        //设置下划线
        spannableString.setSpan(new UnderlineSpan(), 9, 15, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                BrowserActivity.start(context, "http://agreement.example/index/article?id=18");
            }
        }, 9, 15, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.BLUE),
                9, 15, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        vip_privilege_desc_agreement.setText(spannableString);
        /**
         * 必须添加这行代码才会响应点击事件，否则点击跳转不起作用
         * */
        vip_privilege_desc_agreement.setMovementMethod(LinkMovementMethod.getInstance());
        viewPager = findViewById(R.id.viewPager);
        // 这是放置点的盒子
        point_group = findViewById(R.id.point_group);

        image_desc = findViewById(R.id.vip_privilege_tv);// 显示的图片描述
        image_desc_tv = findViewById(R.id.vip_privilege_desc_tv);// 显示的图片文本描述
        image_desc.setText(imageDescriptions[0]);// 默认就显示第一个描述
        image_desc_tv.setText(desc[0]);// 默认就显示第一个文本点评描述
        // Builds one page view and one indicator dot per image, so pages and dots stay
        // index-aligned. Each dot is 10 by 4 pixels, with a right margin of 10 and a bottom margin
        // of 5.
        imageList = new ArrayList<View>();
        for (int resId : image) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_vip_privilege, null);
            ImageView vip_privilege_iv = view.findViewById(R.id.vip_privilege_iv);
            vip_privilege_iv.setImageResource(resId);
            imageList.add(view);
            ImageView point = new ImageView(context);
            LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(10, 4);
            params1.rightMargin = 10;
            params1.bottomMargin = 5;
            point.setLayoutParams(params1);
            // 初始状态都是未选中的点
            point.setBackgroundResource(R.drawable.point_bg);
            // 给第一个点选中的样式，因为一进来默认显示第一张图片
            if (resId == image[0]) {
                // Only the first image's dot starts focused and enabled, matching the texts set
                // from index 0 above and the starting lastPosition of 0.
                point.setBackgroundResource(R.drawable.point_bg_focus);
                point.setEnabled(true);
            } else {
                point.setEnabled(false);// 未选中
            }
            point_group.addView(point);
        }
        // The adapter reports Integer.MAX_VALUE pages, and the pager starts near the middle at a
        // multiple of the image count, so it opens on image 0 and can be swiped far either way.
        // Integer.MAX_VALUE / 2 is 1073741823, which leaves 7 when divided by 8. The start page is
        // therefore 1073741816, and 1073741816 % 8 is 0.
        viewPager.setAdapter(new MyPageAdapter());// 给ViewPager设置适配器
        // 将位置设置为比较中间的位置（为后面的向两边滑动提供条件）
        viewPager.setCurrentItem((Integer.MAX_VALUE / 2) - (Integer.MAX_VALUE / 2) % imageList.size());
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            /**
             * 这是页面滑动过程中，所执行的方法
             *
             * @param position             代表当前滑动到了哪个位置。编号从0开始。
             * @param positionOffset       代表的是该页面，在屏幕上真实滑动到的坐标，是一个百分比（0~1）
             * @param positionOffsetPixels 是一个像素
             */
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            // 当页面被选择的时候该执行的
            @Override
            public void onPageSelected(int position) {
                // Maps the huge page index back to an image index before indexing the texts and
                // dots; for example, page 1073741817 becomes 1.
                position %= imageList.size();
                // 改变描述的文字
                image_desc.setText(imageDescriptions[position]);
                image_desc_tv.setText(desc[position]);// 改变描述的点评文本介绍
                // 将当前位置所对应的点设为选中
                point_group.getChildAt(position).setEnabled(true);
                point_group.getChildAt(position).setBackgroundResource(R.drawable.point_bg_focus);
                // 将上一次位置的点设为未选中
                point_group.getChildAt(lastPosition).setEnabled(false);
                point_group.getChildAt(lastPosition).setBackgroundResource(R.drawable.point_bg);
                // Remembered so the next selection can clear this dot.
                lastPosition = position;
            }

            /**
             * 状态发生变化所执行的方法
             * state 状态码
             * 三个值：
             * SCROLL_STATE_IDLE = 0  静止的状态，在滑动结束的时候，执行
             * SCROLL_STATE_DRAGGING = 1  触摸状态，
             *
             * SCROLL_STATE_SETTLING = 2
             *
             */
            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        /**
         * 在需要自动播放的地方发送消息
         */
        // 发送一个延时消息
        handler.sendEmptyMessageDelayed(0, 3000);
    }

    /**
     * Reuses the eight page views: page n shows imageList.get(n % size). instantiateItem returns
     * the view itself, which is why isViewFromObject can compare by identity.
     */
    private class MyPageAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return Integer.MAX_VALUE;// 无限循环
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        // 将数据绑定到页面
        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            container.addView(imageList.get(position % imageList.size()));
            return imageList.get(position % imageList.size());
        }

        // 将view销毁的掉
        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }

    /**
     * Drives auto-play. Each message moves the pager one page forward, which fires onPageSelected
     * to update the texts and dots. The first message is sent 3000 ms after onCreate, and each
     * later one 5000 ms after the previous, as long as isRunning is true.
     */
    private Handler handler = new Handler() {
        // 处理消息的回调函数
        @Override
        public void handleMessage(@NonNull Message msg) {
            // 让ViewPager，切换下一页
            viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
            if (isRunning) {
                // 再次发送延时5秒的消息
                handler.sendEmptyMessageDelayed(0, 5000);
            }
        }
    };

    @Override
    public void onDetachedFromWindow() {
        // Stops the handler from queueing further advances once the dialog is off screen; a
        // message already queued still runs once.
        isRunning = false;
        super.onDetachedFromWindow();
    }

    /**
     * Receives the chosen tier and the payment type string once all buy checks pass.
     */
    public interface VipBuyListener {
        void buyVip(VipTypeBean vipTypeBean, String payType);
    }

}
