/*
 * Shows the user's wealth or charm level screen: a table of every level plus the current level,
 * the energy still needed and a progress bar. getInstance stores the kind ("wealth" or anything
 * else) in the arguments. initView reads it, builds the list with an empty adapter and passes the
 * kind on to it. initData then sends one POST request, and its success callback fills the list,
 * the header texts, the avatar and the current/next level badges from the same response.
 */
package com.galsavo.mimi.ui.fragment;

import android.os.Bundle;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.galsavo.mimi.R;
import com.galsavo.mimi.app.AppFragment;
import com.galsavo.mimi.http.api.LevelApi;
import com.galsavo.mimi.http.glide.GlideApp;
import com.galsavo.mimi.http.model.HttpData;
import com.galsavo.mimi.other.ConstantUtils;
import com.galsavo.mimi.ui.activity.MineLevelActivity;
import com.galsavo.mimi.ui.adapter.LevelInfoAdapter;
import com.galsavo.mimi.ui.bean.LevelInfoBean;

import java.util.ArrayList;
import java.util.List;

public class LevelFragment extends AppFragment<MineLevelActivity> {

    /**
     * Reassigned on every getInstance call, so it only ever holds the most recently created
     * fragment.
     */
    private static LevelFragment instance;
    private RecyclerView rv_my_grade_list;
    private AppCompatTextView tv_my_grade_title, tv_my_grade_content;
    private LevelInfoAdapter levelInfoAdapter;
    private List<LevelInfoBean.LevelinfoBean> mList;
    private AppCompatImageView iv_me_grade_this_img, iv_me_grade_next_img, iv_me_grade_img;
    private String type;
    private ProgressBar pb_update_progress;

    /**
     * The type travels in the arguments bundle under "type", so it is restored along with the
     * fragment; initView reads it back under the same key.
     */
    public static LevelFragment getInstance(String type) {
        instance = new LevelFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        instance.setArguments(bundle);
        return instance;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_level;
    }


    @Override
    protected void initView() {
        // Assumes the fragment was made through getInstance: without arguments getArguments() is
        // null and the next line throws.
        Bundle bundle = getArguments();
        type = bundle.getString("type");
        // Starts empty; the adapter shows nothing until the response arrives and setNewData
        // replaces its contents.
        mList = new ArrayList<>();
        rv_my_grade_list = findViewById(R.id.rv_my_grade_list);
        tv_my_grade_title = findViewById(R.id.tv_my_grade_title);
        tv_my_grade_content = findViewById(R.id.tv_my_grade_content);
        iv_me_grade_this_img = findViewById(R.id.iv_me_grade_this_img);
        iv_me_grade_next_img = findViewById(R.id.iv_me_grade_next_img);
        iv_me_grade_img = findViewById(R.id.iv_me_grade_img);
        pb_update_progress = findViewById(R.id.pb_update_progress);

        rv_my_grade_list.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter also receives the type, so rows can differ between the wealth and charm
        // tables.
        levelInfoAdapter = new LevelInfoAdapter(R.layout.item_my_grade, mList, type);
        levelInfoAdapter.openLoadAnimation();
        rv_my_grade_list.setAdapter(levelInfoAdapter);
    }


    @Override
    protected void initData() {
        getLevel();
    }

    private void getLevel() {
        // The callback is created with this fragment, which ties the request to its lifecycle; the
        // server answers for whichever type was read in initView.
        EasyHttp.post(this).api(new LevelApi().setType(type)).request(new HttpCallback<HttpData<LevelInfoBean>>(this) {
            @Override
            public void onSucceed(HttpData<LevelInfoBean> data) {
                // A response without data leaves the screen as initView built it: an empty list
                // and blank header.
                if (data.getData() != null) {
                    levelInfoAdapter.setNewData(data.getData().getLevelinfo());
                    // Only the exact string "wealth" picks the wealth branch; every other type,
                    // including an empty one, falls through to the charm branch.
                    if (type.equals("wealth")) {
                        tv_my_grade_title.setText("财富等级对应消耗表");
                        // The user's level number is used directly as an index into levelinfo, so
                        // the entry at index level must exist. Remaining energy is max_needexp
                        // minus the parsed exp, concatenated as a double: max 1000 and exp "250"
                        // give "750.0".
                        String content = data.getData().getLevelinfo().get(data.getData().getUserlevel().getLevel()).getName() + "级，还需要能量" + (data.getData().getUserlevel().getMax_needexp() - Double.parseDouble(data.getData().getUserlevel().getWealth_exp()));
                        tv_my_grade_content.setText("距财富" + content);
                        GlideApp.with(getActivity())
                                .load(data.getData().getUserlevel().getImages())
                                .circleCrop()
                                .into(iv_me_grade_img);
                        // Badges are looked up by the level turned into a string; the next badge
                        // uses level + 1, e.g. level 3 shows badges "3" and "4".
                        iv_me_grade_this_img.setImageResource(ConstantUtils.getWealth(data.getData().getUserlevel().getLevel() + ""));
                        iv_me_grade_next_img.setImageResource(ConstantUtils.getWealth((data.getData().getUserlevel().getLevel() + 1) + ""));

                        // Percentage of the way to the next level, truncated by the int cast: exp
                        // "250" of max 1000 gives 25, and "999" gives 99, not 100.
                        int progress = (int) ((Double.parseDouble(data.getData().getUserlevel().getWealth_exp())/ data.getData().getUserlevel().getMax_needexp()) * 100);
                        pb_update_progress.setProgress(progress);
                    } else {
                        tv_my_grade_title.setText("魅力等级对应消耗表");
                        // Same calculation as the wealth branch, but uses charm_exp in place of
                        // wealth_exp.
                        String content = data.getData().getLevelinfo().get(data.getData().getUserlevel().getLevel()).getName() + "级，还需要能量" + (data.getData().getUserlevel().getMax_needexp() - Double.parseDouble(data.getData().getUserlevel().getCharm_exp()));
                        tv_my_grade_content.setText("距魅力" + content);
                        GlideApp.with(getActivity())
                                .load(data.getData().getUserlevel().getImages())
                                .circleCrop()
                                .into(iv_me_grade_img);
                        iv_me_grade_this_img.setImageResource(ConstantUtils.getCharm(data.getData().getUserlevel().getLevel() + ""));
                        iv_me_grade_next_img.setImageResource(ConstantUtils.getCharm((data.getData().getUserlevel().getLevel() + 1) + ""));
                        int progress = (int) ((Double.parseDouble(data.getData().getUserlevel().getCharm_exp()) / data.getData().getUserlevel().getMax_needexp()) * 100);
                        pb_update_progress.setProgress(progress);
                    }
                }
            }
        });
    }

}
