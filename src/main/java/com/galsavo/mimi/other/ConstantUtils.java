/*
 * Holds app-wide state in public static fields that any screen can read and overwrite: room
 * details for a toast, mute and music choices, the seat user and the room message list. Stateless
 * helpers sit alongside this state. They map seat keys to indexes, compare a user id with the
 * stored one, and compute an age from a birth date. They also pick wealth and charm icons from
 * level text, shorten large counts into units of ten thousand, and play a GIF once through Glide
 * before calling back. No method here writes the mutable fields after their initial values.
 */
package com.galsavo.mimi.other;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.galsavo.mimi.R;
import com.galsavo.mimi.http.glide.GlideApp;
import com.galsavo.mimi.sp.SpConfigUtils;
import com.galsavo.mimi.ui.bean.VoiceRoomMessageBean;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class ConstantUtils {


    public static final String KEY_USER_INFO        ="userInfo";
    public static final String KEY_ANCHOR_ID        ="anchorId";
    /**
     * These flags are boxed Boolean objects, so testing one in a condition unboxes it and throws
     * NullPointerException if it has been set to null.
     */
    public static Boolean isRoomToHome=false;
    public static Boolean xToast=false;
    public static String  xToastRoomID;
    public static String  xToastRoomName;
    public static String  xToastRoomUniqueId;
    public static String  xToastRoomImage;
    public static String  xToastRoomUserID;
    public static int     xToastRoomUserType;
    public static String mImgPath;
    public static String mFullImgPath;
    public static Boolean isMute=true;//是否处于禁麦状态
    public static Boolean isFirst=true;
    public static int mDynamicFragmentIndex=1;
    public static int MusicSelectindex=-1;
    public static int MusicSelectCurVolume=30;
    public static Boolean IsPlayMusic=false;

    //麦位缓存key
    public static final String[] KEY_SEAT_ARRAY = initSeatKeys();
    /**
     * Builds one key per seat from its index, giving "seat0" and "seat1" in locales with ASCII
     * digits; the array length fixes how many seats indexOfSeatKey can find.
     */
    private static String[] initSeatKeys(){
        String[] keys = new String[2];
        for (int i = 0; i < keys.length; i++) {
            keys[i] = String.format(Locale.getDefault(), "seat%d", i);
        }
        return keys;
    }
    //用户上麦位置
    public static String twoSeatUserId ;
    //房间内所有消息
    public static List<VoiceRoomMessageBean> msgList;

    /**
     * 获取麦位key在KEY_SEAT_ARRAY中的下标
     * @return 麦位key的下标，找不到返回-1
     */
    public static int indexOfSeatKey(String seatKey){
        // Scans the keys in order and keeps the first match; TextUtils.equals treats null as equal
        // only to null and no key is null, so null returns -1, as does an unknown key such as
        // "seat2".
        int index = -1;
        for (int i = 0; i < KEY_SEAT_ARRAY.length; i++) {
            if (TextUtils.equals(seatKey, KEY_SEAT_ARRAY[i])) {
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * 判断是否自己
     */
    public static boolean isMyself(String userId) {
        // The stored id is turned into text with String.valueOf before comparing, so userId must
        // match that text exactly; a null userId never matches.
        return TextUtils.equals(userId, String.valueOf(SpConfigUtils.getUserId()));
    }

    /**
     * The age on today's date of someone born on the given day.
     */
    public static int BirthdayToAge(Calendar birthday){
        int birthYear=birthday.get(Calendar.YEAR);
        // The +1 on both months keeps them 1-based, but only their difference is used, so the
        // offset cancels out.
        int birthMonth=birthday.get(Calendar.MONTH)+1;
        int birthDay=birthday.get(Calendar.DAY_OF_MONTH);
        Calendar instance = Calendar.getInstance();
        int thisYear = instance.get(Calendar.YEAR);
        int thisMonth = instance.get(Calendar.MONTH)+1;
        int today = instance.get(Calendar.DAY_OF_MONTH);
        // Takes one year off when this year's birthday is still ahead: a 24-year gap with birth
        // month 6 day 15 and today month 6 day 14 gives a day difference of -1 and an age of 23.
        int ageYear=thisYear - birthYear;
        int ageMonthTotal=thisMonth-birthMonth;
        int ageDay=today-birthDay;
        // A birth date in the current year or later returns 0 rather than a negative age.
        if (ageYear > 0) {
            // A birthday on 29 February counts as reached on 1 March in non-leap years, because 28
            // minus 29 is still negative.
            if (ageMonthTotal < 0 || (ageMonthTotal == 0 && ageDay < 0)) {
                return (ageYear-1) ;
            } else {
                return ageYear ;
            }
        } else {
            return 0;
        }
    }

    /**
     * Level 1's icon is also the fallback for any text outside "01" to "21", such as "0" or "22";
     * a null level throws NullPointerException at the length check.
     */
    public static int getWealth(String mApiWealthLevel){
        int iconResId=R.mipmap.ic_wealth_1;
        // Pads single digits so "7" becomes "07" and matches a case; longer text such as "007" is
        // not trimmed and falls back.
        if (mApiWealthLevel.length() == 1){
            mApiWealthLevel = ("0" + mApiWealthLevel);
        }
        switch (mApiWealthLevel) {
            case "01":
                iconResId= R.mipmap.ic_wealth_1;
                break;
            case "02":
                iconResId= R.mipmap.ic_wealth_2;
                break;
            case "03":
                iconResId= R.mipmap.ic_wealth_3;
                break;
            case "04":
                iconResId= R.mipmap.ic_wealth_4;
                break;
            case "05":
                iconResId= R.mipmap.ic_wealth_5;
                break;
            case "06":
                iconResId= R.mipmap.ic_wealth_6;
                break;
            case "07":
                iconResId= R.mipmap.ic_wealth_7;
                break;
            case "08":
                iconResId= R.mipmap.ic_wealth_8;
                break;
            case "09":
                iconResId= R.mipmap.ic_wealth_9;
                break;
            case "10":
                iconResId= R.mipmap.ic_wealth_10;
                break;
            case "11":
                iconResId= R.mipmap.ic_wealth_11;
                break;
            case "12":
                iconResId= R.mipmap.ic_wealth_12;
                break;
            case "13":
                iconResId= R.mipmap.ic_wealth_13;
                break;
            case "14":
                iconResId= R.mipmap.ic_wealth_14;
                break;
            case "15":
                iconResId= R.mipmap.ic_wealth_15;
                break;
            case "16":
                iconResId= R.mipmap.ic_wealth_16;
                break;
            case "17":
                iconResId= R.mipmap.ic_wealth_17;
                break;
            case "18":
                iconResId= R.mipmap.ic_wealth_18;
                break;
            case "19":
                iconResId= R.mipmap.ic_wealth_19;
                break;
            case "20":
                iconResId= R.mipmap.ic_wealth_20;
                break;
            case "21":
                iconResId= R.mipmap.ic_wealth_21;
                break;
        }
        return iconResId;
    }
    /**
     * Same lookup as getWealth, but the cases stop at "20", so "21" falls back to the level 1
     * charm icon.
     */
    public static int getCharm(String mApiCharmLevel){
        int iconResId=R.mipmap.ic_charm_1;
        if (mApiCharmLevel.length() == 1){
            mApiCharmLevel = ("0" + mApiCharmLevel);
        }
        switch (mApiCharmLevel) {
            case "01":
                iconResId= R.mipmap.ic_charm_1;
                break;
            case "02":
                iconResId= R.mipmap.ic_charm_2;
                break;
            case "03":
                iconResId= R.mipmap.ic_charm_3;
                break;
            case "04":
                iconResId= R.mipmap.ic_charm_4;
                break;
            case "05":
                iconResId= R.mipmap.ic_charm_5;
                break;
            case "06":
                iconResId= R.mipmap.ic_charm_6;
                break;
            case "07":
                iconResId= R.mipmap.ic_charm_7;
                break;
            case "08":
                iconResId= R.mipmap.ic_charm_8;
                break;
            case "09":
                iconResId= R.mipmap.ic_charm_9;
                break;
            case "10":
                iconResId= R.mipmap.ic_charm_10;
                break;
            case "11":
                iconResId= R.mipmap.ic_charm_11;
                break;
            case "12":
                iconResId= R.mipmap.ic_charm_12;
                break;
            case "13":
                iconResId= R.mipmap.ic_charm_13;
                break;
            case "14":
                iconResId= R.mipmap.ic_charm_14;
                break;
            case "15":
                iconResId= R.mipmap.ic_charm_15;
                break;
            case "16":
                iconResId= R.mipmap.ic_charm_16;
                break;
            case "17":
                iconResId= R.mipmap.ic_charm_17;
                break;
            case "18":
                iconResId= R.mipmap.ic_charm_18;
                break;
            case "19":
                iconResId= R.mipmap.ic_charm_19;
                break;
            case "20":
                iconResId= R.mipmap.ic_charm_20;
                break;
        }
        return iconResId;
    }

    /**
     * 金币转换
     * @param number
     */
    public static String toNumber(Long number) {
        // Null throws on unboxing; zero and negatives give "0", values below 10000 print in full,
        // and larger ones are divided by 10000 and truncated by intValue, so 25999 gives "2万".
        if (number <= 0) {
            return "0";
        } else if (number < 10000) {
            return "" + number;
        } else {
            Double num = number / 10000.0;
            return num.intValue() + "万";
        }
    }

    /**
     * Same steps as toNumber with a "W" suffix: 123456 gives "12W".
     */
    public static String toW(Long number) {
        if (number <= 0) {
            return "0";
        } else if (number < 10000) {
            return "" + number;
        } else {
            Double num = number / 10000.0;
            return num.intValue() + "W";
        }
    }

    /**
     * 加载gif只播放一次，播放完成后回调监听
     *
     * @param context
     * @param model      gif来源
     * @param target     imageView
     * @param gifListener 回调监听
     */
    public static void loadOneTimeGif(Context context, Object model,
                                      final ImageView target, GifListener gifListener) {
        // The callback is timed from the moment the listener sees the decoded GIF, using the sum
        // of its frame delays.
        GlideApp.with(context).asGif()
                .load(model)
                .listener(new RequestListener<GifDrawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
                        // Returning false leaves failure handling to Glide; gifListener is never
                        // called when loading fails.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> glideTarget, DataSource dataSource, boolean isFirstResource) {
                        try {

                            // Reflection walks the drawable's state, that state's frameLoader and
                            // the loader's gifDecoder to reach getDelay(int); a renamed member in
                            // the Glide build makes these lookups throw.
                            Field gifStateField = GifDrawable.class.getDeclaredField("state");
                            gifStateField.setAccessible(true);
                            Class gifStateClass = Class.forName("com.bumptech.glide.load.resource.gif.GifDrawable$GifState");
                            Field gifFrameLoaderField = gifStateClass.getDeclaredField("frameLoader");
                            gifFrameLoaderField.setAccessible(true);
                            Class gifFrameLoaderClass = Class.forName("com.bumptech.glide.load.resource.gif.GifFrameLoader");
                            Field gifDecoderField = gifFrameLoaderClass.getDeclaredField("gifDecoder");
                            gifDecoderField.setAccessible(true);
                            Class gifDecoderClass = Class.forName("com.bumptech.glide.gifdecoder.GifDecoder");
                            Object gifDecoder = gifDecoderField.get(gifFrameLoaderField.get(gifStateField.get(resource)));

                            Method getDelayMethod = gifDecoderClass.getDeclaredMethod("getDelay", int.class);
                            getDelayMethod.setAccessible(true);
                            // Reached only after every lookup has succeeded, so a failed lookup
                            // leaves the loop count as Glide set it.
                            resource.setLoopCount(1);//设置循环播放次数 为一次
                            //计算动画时长
                            int duration = 0;
                            int frameCount = resource.getFrameCount();

                            // Adds each frame's delay in milliseconds: ten frames of 100 give
                            // 1000, so the callback fires one second later.
                            for (int i = 0; i < frameCount; i++) {
                                //每一帧的时长累加 就是gif总时长
                                int frameDuration = (int) getDelayMethod.invoke(gifDecoder, i);
                                duration += frameDuration;
                            }


                            // Posting through the ImageView runs the callback on the main thread.
                            target.postDelayed(() -> {

                                if (gifListener != null)
                                    gifListener.gifPlayComplete();
                            }, duration);

                        } catch (NoSuchFieldException e) {
                            // Failures are only printed; the GIF still displays but no callback is
                            // posted.
                            e.printStackTrace();
                        } catch (ClassNotFoundException e) {
                            e.printStackTrace();
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        } catch (NoSuchMethodException e) {
                            e.printStackTrace();
                        } catch (InvocationTargetException e) {
                            e.printStackTrace();
                        }
                        // Returning false lets Glide put the drawable into the ImageView itself.
                        return false;
                    }

                }).into(target);
    }

    public interface GifListener {
        void gifPlayComplete();
    }

}
