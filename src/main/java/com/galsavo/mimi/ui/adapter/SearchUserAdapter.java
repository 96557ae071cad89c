/*
 * Renders user search results as rows showing the nickname, the unique id after a fixed prefix,
 * the age on a gender-specific background, and a circle-cropped avatar loaded through the app's
 * Glide API. The holder looks up its views once when it is built. Each bind then reads the item
 * for its position and overwrites every one of those views.
 */
package com.galsavo.mimi.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.galsavo.mimi.R;
import com.galsavo.mimi.app.AppAdapter;
import com.galsavo.mimi.http.api.SearchUserApi;
import com.galsavo.mimi.http.glide.GlideApp;

public class SearchUserAdapter extends AppAdapter<SearchUserApi.Bean.DataDTO> {

    public SearchUserAdapter(@NonNull Context context) {
        super(context);
    }

    @NonNull
    @Override
    public SearchUserAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SearchUserAdapter.ViewHolder();
    }

    private final class ViewHolder extends AppAdapter<?>.ViewHolder {

        private AppCompatImageView ivSearchUserAvatar;
        private AppCompatTextView tvSearchUserName;
        private AppCompatTextView tvSearchUserAge;
        private AppCompatTextView tvSearchUserId;

        private ViewHolder() {
            super(R.layout.item_search_user);
            ivSearchUserAvatar = findViewById(R.id.iv_search_user_avatar);
            tvSearchUserName = findViewById(R.id.tv_search_user_name);

            tvSearchUserAge = findViewById(R.id.tv_search_user_age);

            tvSearchUserId =findViewById(R.id.tv_search_user_id);
        }

        @Override
        public void onBindView(int position) {
            // There is no null check here, so a null item at this position throws when its
            // nickname is read.
            SearchUserApi.Bean.DataDTO bean = getItem(position);
            tvSearchUserName.setText(bean.getNickname());
            // The age view doubles as a gender badge: the age becomes its text here, and the
            // background is chosen just below.
            tvSearchUserAge.setText(String.valueOf(bean.getAge()));
            tvSearchUserId.setText("ID " + bean.getUnique_id());
            // Only gender 0 picks the men background. Every other value, including unexpected
            // ones, gets the women background.
            if(bean.getGender() == 0)
                tvSearchUserAge.setBackgroundResource(R.mipmap.i_men);
            else
                tvSearchUserAge.setBackgroundResource(R.mipmap.i_women);

            // circleCrop clips the loaded avatar to a circle before it is placed into the image
            // view.
            GlideApp.with(getContext()).load(bean.getAvatar()).circleCrop().into(ivSearchUserAvatar);
        }
    }




}
