/*
 * Stateless static helpers used across the app: runtime-permission checks and requests, clipboard
 * copy, a running-service lookup, number and duration formatting, random picks of placeholder
 * drawables, greetings and background colours, a pop-in/pop-out view animation, conversion of
 * content URIs to paths, files and bitmaps, and screen and status-bar sizes. There are no fields
 * or shared state, so each method depends only on its arguments and platform services. Only two
 * chains link the methods: startCenter schedules endCenter after its own animation ends, and
 * requestPermissions relies on lacksPermission, which calls lacksSinglePermission for each entry.
 */
package com.galsavo.mimi.other;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.galsavo.mimi.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

public class OtherUtil {

    /**
     * Walks every entry that getRunningServices returns (MAX_VALUE asks for no cap) and returns
     * true on the first one whose component class name equals the fully qualified name of
     * serviceClass; an empty list or no match gives false.
     */
    public static boolean isServiceRunning(Context mContext, Class<?> serviceClass) {
        ActivityManager am = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : am.getRunningServices(Integer.MAX_VALUE)) {
            String className = service.service.getClassName();

            if (serviceClass.getName().equals(className)) {
                return true;
            }

        }
        return false;
    }


    /**
     * Replaces the current primary clip with content as plain text under a null label.
     */
    public static void copy(Context context, String content) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // 将文本内容放到系统剪贴板里。 
        cm.setPrimaryClip(ClipData.newPlainText(null, content));
    }

    /**
     * Requests the permission without first checking whether it is already granted; the answer
     * reaches the activity under requestCode.
     */
    public static void requestSinglePermissions(Activity activity, String permission, int requestCode) {
        ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
    }

    /**
     * The system prompt appears only when at least one entry is missing, and then the whole array
     * is passed, already granted ones included.
     */
    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        if (lacksPermission(activity, permissions)) {
            ActivityCompat.requestPermissions(activity, permissions, requestCode);
        }
    }

    public static boolean lacksSinglePermission(Activity activity, String permission) {
        return ContextCompat.checkSelfPermission(activity, permission) !=
                PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Returns true at the first permission that is not granted; an empty array returns false.
     */
    public static boolean lacksPermission(Activity activity, String[] permissions) {
        for (String permission : permissions) {
            if (lacksSinglePermission(activity, permission)) {
                return true;
            }
        }
        return false;
    }


    /**
     * Parses num as a BigDecimal, so a non-numeric string throws NumberFormatException, then picks
     * a unit: below 10000 the value is written unchanged; from 10000 up to, but not including,
     * 100000000 it is divided by 10000 and tagged 万; at or above 100000000 it is divided by
     * 100000000 and tagged 亿. Both divisions are by powers of ten, so the exact quotient always
     * terminates.
     */
    public static String formatNum(String num) {
        StringBuffer sb = new StringBuffer();
        BigDecimal tenThousand = new BigDecimal("10000");
        BigDecimal hundredMillion = new BigDecimal("100000000");
        BigDecimal value = new BigDecimal(num);
        String snum = "";
        String type = "";
        if (value.compareTo(tenThousand) == -1) {
            sb.append(value.toString());
        } else if ((value.compareTo(tenThousand) == 0 && value.compareTo(tenThousand) == 1) || (value.compareTo(hundredMillion) == -1)) {
            snum = value.divide(tenThousand).toString();
            type = "万";
        } else if (value.compareTo(hundredMillion) == 0 || value.compareTo(hundredMillion) == 1) {
            snum = value.divide(hundredMillion).toString();
            type = "亿";
        }
        // Keeps at most one decimal and truncates: 12345 becomes 1.2345, the digit after the point
        // is 2, giving 1.2万; 10500 becomes 1.05, the digit is 0, so the point and the rest are
        // dropped, giving 1万; 20000 becomes 2 with no point, giving 2万; 19999 gives 1.9万, not
        // 2.0万.
        if (!"".equals(snum)) {
            int point = snum.indexOf(".");
            if (point == -1) {
                sb.append(snum);
                sb.append(type);
            } else {
                if (!snum.substring(point + 1, point + 1 + 1).equals("0")) {
                    sb.append(snum.substring(0, point + 1 + 1));
                    sb.append(type);
                } else {
                    sb.append(snum.substring(0, point + 1 - 1));
                    sb.append(type);
                }
            }
        }
        if (sb.length() == 0) {
            return "0";
        }
        return sb.toString();
        //小数点后一位
    }

    /**
     * Today's date in the device's default time zone, as yyyy-MM-dd.
     */
    public static String getNowData() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date(System.currentTimeMillis());
        return format.format(date);
    }

    /**
     * Returns the text between the first and the last underscore, e.g. a_123_b gives indexes 1 and
     * 5 and so substring 2 to 5, which is 123. Input without an underscore returns an empty
     * string. With exactly one underscore the start index lies past the end index, and substring
     * throws.
     */
    public static String getUserId(String roomNumber) {
        if (roomNumber.contains("_")) {
            Log.e("getUserId: ", "getUserId: " + roomNumber);

            return roomNumber.substring(roomNumber.indexOf("_") + 1, roomNumber.lastIndexOf("_"));
        } else {
            return "";
        }
    }

    /**
     * Chooses one of three placeholder shapes with equal chance; nextInt(size) yields 0 to size-1,
     * so the index always stays in range.
     */
    public static Drawable getAnOtherDrawable(Context context) {
        List<Integer> list = new ArrayList<>();
        list.add(R.drawable.shape_placeholder_1);
        list.add(R.drawable.shape_placeholder_2);
        list.add(R.drawable.shape_placeholder_3);
        Random random = new Random();
        int i = random.nextInt(list.size());//这个值在咱们定义的数组大小范围内
        return context.getResources().getDrawable(list.get(i));
    }

    /**
     * The same uniform pick, over six fixed greeting strings; the context argument is not read.
     */
    public static String getAnOtherSayHi(Context context) {
        List<String> list = new ArrayList<>();
        list.add("终于在众多良缘里捕获到可爱的你啦，一起聊聊天吧~");
        list.add("wow！是什么缘分让我们在茫茫良缘中相遇呢？是爱吗？");
        list.add("邂逅太难，好不容易拆到你，不要不理我哦~");
        list.add("既然在同城蜜蜜约相遇了，那就努力不要让彼此成为对方的过客！");
        list.add("我拆了那么久才拆到你，不聊几句太可惜了叭~");
        list.add("我拆了好几次才拆到你，听说主动聊天的人更加可爱厄~");
        Random random = new Random();
        int i = random.nextInt(list.size());//这个值在咱们定义的数组大小范围内
        return list.get(i);
    }

    /**
     * Splits the seconds into hours, minutes and seconds and pads each part below 10 with a
     * leading zero. The hours part appears only when it is nonzero. For example, 3725 gives 1, 2
     * and 5, so the result is 01:02:05, and 125 gives 02:05. Hours of 100 or more are printed in
     * full.
     */
    public static String generateTime(int totalSeconds) {
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;
        String sh = "";
        if (hours < 10) {
            sh = "0" + hours;
        } else {
            sh = "" + hours;
        }
        String sm = "";
        if (minutes < 10) {
            sm = "0" + minutes;
        } else {
            sm = "" + minutes;
        }
        String ss = "";
        if (seconds < 10) {
            ss = "0" + seconds;
        } else {
            ss = "" + seconds;
        }
        return hours > 0 ? sh + ":" + sm + ":" + ss : sm + ":" + ss;
    }

    /**
     * Makes the view visible and, over 800 ms, grows it from scale 0 to 0.8 while fading its alpha
     * from 0 to 1. When that set ends, a Handler waits 2000 ms and then runs endCenter, so one
     * full cycle takes about 3.6 s. new Handler() binds to the calling thread's Looper, so the
     * call has to come from a thread that has one, such as the main thread.
     */
    public static void startCenter(View ivGiftAnim) {
        ivGiftAnim.setVisibility(View.VISIBLE);
        ObjectAnimator animatorx = ObjectAnimator.ofFloat(ivGiftAnim, "scaleX", 0f, 0.8f);
        ObjectAnimator animatory = ObjectAnimator.ofFloat(ivGiftAnim, "scaleY", 0f, 0.8f);
        ObjectAnimator animatora = ObjectAnimator.ofFloat(ivGiftAnim, "alpha", 0f, 1f);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(animatorx, animatory, animatora);
        set.setDuration(800);
        set.start();
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // An Animator's cancel() also reports onAnimationEnd, so a cancelled pop-in still
                // schedules the pop-out.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        endCenter(ivGiftAnim);
                    }
                }, 2000);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    /**
     * Reverses the pop-in over 800 ms, taking scale from 0.8 to 0 and alpha from 1 to 0.
     * Visibility is left unchanged, so afterwards the view is still VISIBLE but fully transparent
     * and has zero size. Every callback of its listener is empty.
     */
    private static void endCenter(View ivGiftAnim) {
        ObjectAnimator animatorx = ObjectAnimator.ofFloat(ivGiftAnim, "scaleX", 0.8f, 0f);
        ObjectAnimator animatory = ObjectAnimator.ofFloat(ivGiftAnim, "scaleY", 0.8f, 0f);
        ObjectAnimator animatora = ObjectAnimator.ofFloat(ivGiftAnim, "alpha", 1f, 0f);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(animatorx, animatory, animatora);
        set.setDuration(800);
        set.start();
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    /**
     * Reads the MediaStore DATA column for the URI. It returns null when the query gives no
     * cursor, when the cursor has no row, or when the column is absent; otherwise it returns the
     * value from the first row, which can itself be null. When a cursor is returned it is closed
     * before the method returns.
     */
    public static String getFilePathFromcontentUri(Uri selectedVideoUri,
                                                   ContentResolver contentResolver) {
        String filePath;
        String[] filePathColumn = {MediaStore.MediaColumns.DATA};

        Cursor cursor = contentResolver.query(selectedVideoUri, filePathColumn, null, null, null);

        if (cursor != null) {
            boolean hasRow = cursor.moveToFirst();

            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
            filePath = hasRow && columnIndex >= 0 ? cursor.getString(columnIndex) : null;
            cursor.close();
            return filePath;
        }

        return null;
    }

    //将content类型的Uri转化成File

    public static File convertUriToFile(Context context, Uri uri) {
        File file = null;
        // A content URI is copied in 1 KB chunks into a new temp file in the app cache directory,
        // and that copy is returned. Nothing here deletes the file, so the caller owns it. Any
        // exception while creating or copying is printed, and the method then returns null.
        if (uri.getScheme().equals(ContentResolver.SCHEME_CONTENT)) {
            try {
                ContentResolver contentResolver = context.getContentResolver();
                File tempFile = File.createTempFile("temp", null, context.getCacheDir());
                InputStream inputStream = contentResolver.openInputStream(uri);
                OutputStream outputStream = new FileOutputStream(tempFile);
                byte[] buffer = new byte[1024];
                int bytesRead;
                while ((bytesRead = inputStream.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, bytesRead);
                }
                inputStream.close();
                outputStream.close();
                return tempFile;
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (uri.getScheme().equals(ContentResolver.SCHEME_FILE)) {
            // A file URI maps straight to its path without copying; any other scheme returns null.
            file = new File(uri.getPath());
        }
        return file;
    }

    /**
     * Decodes the whole stream at full size. BitmapFactory returns null when the data is not a
     * decodable image, and openInputStream throws FileNotFoundException, an IOException, when the
     * URI cannot be opened.
     */
    public static Bitmap uriToBitmap(Context context, Uri uri) throws IOException {
        InputStream inputStream = context.getContentResolver().openInputStream(uri);
        Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
        inputStream.close();
        return bitmap;
    }

    /**
     * Compares the current instant with the hard-coded day, parsed as local midnight. It returns
     * true once that moment has passed and false before it. A parse failure is printed and also
     * counts as true.
     */
    public static boolean afterTime() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String nowDate = "2025-09-07";
        try {
            if (new Date().after(simpleDateFormat.parse(nowDate))) {
                return true;
            } else {
                return false;
            }
        } catch (ParseException e) {
            e.printStackTrace();
            return true;
        }
    }

    /**
     * The current local time, with a colon rather than a space between the date and the time.
     */
    public static String getMomentTime() {
        Date date = new Date();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd:HH:mm:ss");
        return simpleDateFormat.format(date);
    }

    /**
     * Width in pixels, read from the metrics of the default display.
     */
    public static int getScreenWidth(Activity context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    /**
     * Finds the internal status_bar_height dimension by reflection. It loads
     * com.android.internal.R$dimen, reads the resource id from that field and converts it to
     * pixels with the app's resources. If any step throws, the error is printed and -1 is
     * returned, so callers should treat a negative result as unknown.
     */
    public static int getStatusHeight(Context context) {
        int statusHeight = -1;
        try {
            Class clazz = Class.forName("com.android.internal.R$dimen");
            Object object = clazz.newInstance();
            int resId = Integer.parseInt(clazz.getField("status_bar_height").get(object).toString());
            statusHeight = context.getResources().getDimensionPixelSize(resId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return statusHeight;
    }

    /**
     * Height in pixels, read from the metrics of the default display.
     */
    public static int getScreenHeight(Activity context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        return dm.heightPixels;
    }

    /**
     * Uniform random pick of five opaque ARGB hex strings, where the leading FF is full alpha.
     */
    public static String getRandomColor() {
       List<String> list = new ArrayList<>();
    list.add("#FFDFDDFF");//紫
        list.add("#FFC7EBFD");//蓝
        list.add("#FFFFD3DD"); //粉
        list.add("#FFBDFBED"); //绿
        list.add("#FFFFDBC5");// 黄

   Random random = new Random();
    int i = random.nextInt(list.size());//这个值在咱们定义的数组大小范围内
        return list.get(i);
    }
}
