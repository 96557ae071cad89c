/*
 * Binds a user's submitted text entries to rows, showing the content, the submission time and a
 * review badge. The status string picks the badge text and colours, and it also decides whether a
 * rejection reason is visible. The delete icon is registered as a child click, so deletion is
 * handled by whoever listens for item-child clicks on this adapter.
 */
package com.galsavo.mimi.ui.adapter;

import android.graphics.Color;

import com.blankj.utilcode.util.TimeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hjq.shape.view.ShapeTextView;
import com.galsavo.mimi.R;
import com.galsavo.mimi.http.api.WordSayApi;

import java.util.List;

public class WordSayListAdapter extends BaseQuickAdapter<WordSayApi.Bean.DataBean, BaseViewHolder> {

    public WordSayListAdapter(List<WordSayApi.Bean.DataBean> data) {
        super(R.layout.item_word_say, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, WordSayApi.Bean.DataBean dataBean) {
        if (dataBean == null) {
            return;
        }
        holder.setText(R.id.word_say_tv, dataBean.getCont())
                .setText(R.id.word_say_time_tv, TimeUtils.millis2String(dataBean.getCreatetime() * 1000L));

        // Status "0" (under review) and "1" (approved) hide the reason line and share the same
        // grey badge. Any other status string counts as rejected. In BaseQuickAdapter, setGone(id,
        // true) makes the view visible and setGone(id, false) sets it to GONE.
        if (dataBean.getStatus().equals("0") || dataBean.getStatus().equals("1")) {
            holder.setGone(R.id.word_say_reason_tv, false);

            if (dataBean.getStatus().equals("0")) {
                holder.setGone(R.id.word_say_status_st, true)
                        .setText(R.id.word_say_status_st, "审核中");
                holder.setTextColor(R.id.word_say_status_st, Color.parseColor("#FF979797"));

                ((ShapeTextView) holder.getView(R.id.word_say_status_st)).getShapeDrawableBuilder()
                        .setSolidColor(Color.parseColor("#FFF6F6F6"));

                ((ShapeTextView) holder.getView(R.id.word_say_status_st)).getShapeDrawableBuilder().intoBackground();
            } else {
                holder.setGone(R.id.word_say_status_st, true)
                        .setText(R.id.word_say_status_st, "审核通过");
                holder.setTextColor(R.id.word_say_status_st, Color.parseColor("#FF979797"));

                ((ShapeTextView) holder.getView(R.id.word_say_status_st)).getShapeDrawableBuilder()
                        .setSolidColor(Color.parseColor("#FFF6F6F6"));

                ((ShapeTextView) holder.getView(R.id.word_say_status_st)).getShapeDrawableBuilder().intoBackground();
            }
        } else {
            // A rejected entry shows the reason line with the server msg after a fixed prefix,
            // plus an orange badge on a pale background.
            holder.setGone(R.id.word_say_reason_tv, true)
                    .setText(R.id.word_say_reason_tv, "驳回原因：" + dataBean.getMsg());

            holder.setGone(R.id.word_say_status_st, true)
                    .setText(R.id.word_say_status_st, "审核驳回");
            holder.setTextColor(R.id.word_say_status_st, Color.parseColor("#FFFD8F01"));

            ((ShapeTextView) holder.getView(R.id.word_say_status_st)).getShapeDrawableBuilder()
                    .setSolidColor(Color.parseColor("#FFFDF9E5"));
            ((ShapeTextView) holder.getView(R.id.word_say_status_st)).getShapeDrawableBuilder().intoBackground();
        }

        // This registers the delete icon as a child view, so its taps reach the adapter's
        // item-child click listener together with the row position.
        holder.addOnClickListener(R.id.word_say_del_iv);
    }
}
