/*
 * Builds the mine page sections as one multi-type list, where type 1 is a box card, type 2 a
 * dynamics card and type 3 a sound card. Types 2 and 3 each get a horizontal inner RecyclerView
 * filled by a TopHotAdapter over three empty strings. Type 3 also forwards taps on its play icon
 * to a PlaySoundListener set from outside. Every row, whatever its type, registers
 * mine_box_make_box as a child click target.
 */
package com.galsavo.mimi.ui.adapter;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galsavo.mimi.R;
import com.galsavo.mimi.animation.CustomRotateAnim;
import com.galsavo.mimi.ui.bean.MineBoxEntity;

import java.util.ArrayList;
import java.util.List;

public class MineBoxAdapter extends BaseMultiItemQuickAdapter<MineBoxEntity, BaseViewHolder> {

    /**
     * These fields hold only the objects made during the latest bind; each convert overwrites
     * them, so they do not follow any particular row.
     */
    private LinearLayoutManager linearLayoutManager;
    private RecyclerView mine_sound_hot_rv;
    private RecyclerView mine_dyn_hot_rv;
    private RecyclerView mine_box_hot_rv;
    private List<String> mList;
    private TopHotAdapter hotAdapter;
    /**
     * Must be set through setPlaySoundListener before a sound card's play icon is tapped, because
     * the click handler calls it directly.
     */
    private PlaySoundListener playSoundListener;

    public void setPlaySoundListener(PlaySoundListener playSoundListener) {
        this.playSoundListener = playSoundListener;
    }

    public MineBoxAdapter(List<MineBoxEntity> data) {
        super(data);
        // 1: box, 2: dynamics, 3: sound card
        addItemType(1, R.layout.item_mine_box);
        addItemType(2, R.layout.item_mine_dyn);
        addItemType(3, R.layout.item_mine_sound_card);
    }

    @Override
    protected void convert(BaseViewHolder helper, MineBoxEntity item) {
        if (item == null) {
            return;
        }
        switch (item.itemType) {
            case 2:
                // A new layout manager is made on every bind because a LinearLayoutManager can be
                // attached to only one RecyclerView at a time.
                mine_dyn_hot_rv = helper.getView(R.id.mine_dyn_hot_rv);
                linearLayoutManager = new LinearLayoutManager(mContext);
                linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
                mine_dyn_hot_rv.setLayoutManager(linearLayoutManager);
                mList = new ArrayList<>();
                // Fills the list with three empty strings, giving the strip exactly three items.
                for (int i = 0; i < 3; i++) {
                    mList.add("");
                }
                hotAdapter = new TopHotAdapter(R.layout.item_hot_top, mList);
                // openLoadAnimation makes the inner adapter animate its items as they first
                // appear.
                hotAdapter.openLoadAnimation();
                mine_dyn_hot_rv.setAdapter(hotAdapter);
                break;
            case 3:
                mine_sound_hot_rv = helper.getView(R.id.mine_sound_hot_rv);
                linearLayoutManager = new LinearLayoutManager(mContext);
                linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
                mine_sound_hot_rv.setLayoutManager(linearLayoutManager);
                mList = new ArrayList<>();
                for (int i = 0; i < 3; i++) {
                    mList.add("");
                }
                hotAdapter = new TopHotAdapter(R.layout.item_hot_top, mList);
                hotAdapter.openLoadAnimation();
                mine_sound_hot_rv.setAdapter(hotAdapter);
                helper.getView(R.id.sound_card_play_iv).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Both views are looked up from this holder when the click happens and
                        // passed to the listener as the play icon and its background image.
                        playSoundListener.play(helper.getView(R.id.sound_card_play_iv), helper.getView(R.id.sound_card_play));
                    }
                });
                break;
        }
        // Called for all item types; a tap reaches the adapter's OnItemChildClickListener with the
        // row position.
        helper.addOnClickListener(R.id.mine_box_make_box);
    }

    /**
     * Receives the sound card's play icon and its background image view.
     */
    public interface PlaySoundListener {
        void play(ImageView playIv, ImageView playBg);
    }

    private void showAnimation(View targetView) {
        CustomRotateAnim animation = CustomRotateAnim.getCustomRotateAnim();
        animation.setDuration(3000);                           //设置动画持续时间 3000 = 3s
        // Repeats forever, so the animation keeps running until it is cleared.
        animation.setRepeatCount(Animation.INFINITE);
        animation.setInterpolator(new LinearInterpolator());   //不停顿
        targetView.startAnimation(animation);
    }

}
