/*
 * Gathers static helpers for an Android app: dp, sp and px conversion, TextView span styling, date
 * and duration text, file and stream I/O, string hashing and signing, JSON and XML parsing,
 * activity and process checks, web-link sharing and resolving a content Uri to a file path. Most
 * methods stand alone and keep no state. The hash helpers all pass through toBytes and then
 * bytesToHex or byteToHex, and signString chains md5Hex, sha1Hex and crc32Hex with SALT. The
 * time-label helpers build on currentUnixTime and unixTimeToDate. The one-line methods at the end
 * only forward to the implementations above, so changes in behaviour belong in the targets.
 */
package com.pt365.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvilin.errands.R;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLConnection;
import java.security.MessageDigest;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.w3c.dom.Document;

/**
 * 密度转换工具
 */
public class DensityUtil {
	/**
	 * Mixed into the inner digest input of signString, so changing it changes every value
	 * signString returns.
	 */
	private final static String SALT = "YOUR_SIGN_SALT";
	private static HashMap<String, String> memoryCache ;
	private static HashMap<String, String> diskCache ;
	/**
	 * Chunk size for the three stream readers; it only sets how many read calls happen, not what
	 * they return.
	 */
	private static final int BUFFER_SIZE = 1024 * 4;
	/**
	 * Lower-case digits indexed by nibble value, so byteToHex output matches the lower-case output
	 * of bytesToHex.
	 */
	private static final String[] HEX_DIGITS = {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "a", "b", "c", "d", "e", "f"};
    
    /**
     * Orders files by last-modified time, oldest first, returning 1, 0 or -1 from direct
     * comparisons of the two long timestamps; sorting with it puts the stalest file at index 0.
     */
    static class FileModifiedComparator implements Comparator<File> {
        @Override
        public int compare(File obj0, File obj1) {
            if (obj0.lastModified() > obj1.lastModified()) {
                return 1;
            } else if (obj0.lastModified() == obj1.lastModified()) {
                return 0;
            } else {
                return -1;
            }
        }
    }

    // To treat underfined hex characters.
    private static byte hexCharToByte(char ch) {
        // Upper-cases the char and takes its index in the digit string, so 'a' and 'A' both give
        // 10; a char that is not a hex digit gives indexOf's -1, which becomes the byte -1.
        return (byte) "0123456789ABCDEF".indexOf(Character.toUpperCase(ch));
    }
    

    /**
     * Deletes only when the path exists; the result of delete is discarded, so a failed delete
     * goes unreported.
     */
    public static void deleteFile(String filePath) {
        File fileOfDel = new File(filePath);
        if (fileOfDel.exists()) {
            fileOfDel.delete();
        }
    }
    /**
     * 从网络地址读取图片
     * @param url   图片网络地址
     * @return
     */
    public static Drawable loadDrawableFromUrl(final String url){
        // Opens and reads the URL on the calling thread; any exception, whether a bad URL, a
        // network error or a decode failure, is printed and null is returned. "image.jpg" is only
        // the source name handed to createFromStream.
        Drawable drawable = null;
        try {
            drawable =    Drawable.createFromStream(new URL(url).openStream(), "image.jpg");
        } catch(Exception e){
            e.printStackTrace();
        }
        return drawable;
    }
    /**
     * dip(dp 设备独立像素)的单位转成为PX(pixel)
     * @param context
     * @param dipValue
     * @return
     */
    public static int dipToPxInt(Context context,float dipValue)
    {
        // Adding 0.5 before the int cast rounds to the nearest pixel: 3dp at density 1.5 gives 4.5
        // + 0.5 = 5.0, so 5, and 10dp at 1.5 gives 15.5, so 15.
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }


    public static void loadImage(Context context,ImageView imageView,String url,int resId) {
        // resId is shown if the load fails, and the image is center-cropped into the view; Glide
        // runs the load asynchronously, so the view is filled after this returns.
        com.bumptech.glide.Glide
                .with(context).load(url).error(resId)
                .centerCrop().into(imageView);
    }

    /**
     * dip(or dp 设备独立像素)转成为PX(pixel)
     * @param context
     * @param dipValue
     * @return
     */
    public static float dipToPxFloat (Context context, float dipValue) {
        // Keeps the fractional pixel, unlike dipToPxInt: applyDimension multiplies by
        // metrics.density, so 10dp at 1.5 gives 15.0f and 3dp gives 4.5f.
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return   TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue, metrics);

    }

    /**
     * TextView部分高亮显示
     * @param textView  目标TextView
     * @param start 开始位置
     * @param end   结束位置
     * @param idColor   要显示的颜色值
     */
    public static void setTextColorSpan(TextView textView,int start ,int end ,int idColor){
        // Copying the current text, spans included, keeps earlier spans. start must be no greater
        // than end and both must lie within the text, or setSpan throws IndexOutOfBoundsException.
        SpannableString spannableString= new SpannableString(textView.getText());
        spannableString.setSpan(new ForegroundColorSpan(idColor), start, end, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(spannableString);
    }


    /**
     * Same conversion as dipToPixels, taking an int dp value and returning fractional pixels.
     */
    public static float dpToPx(Context context, int dp) {
        Resources r = context.getResources();
        return  TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics());
    }

    /**
     * TextView部分文字大小调整
     * @param textView
     * @param start
     * @param end
     * @param size
     */
    public static void setTextSizeSpan(TextView textView,int start ,int end ,int size ){
        // The one-argument AbsoluteSizeSpan takes size in pixels, not sp, so scaled values must be
        // converted before the call.
        SpannableString spannableString= new SpannableString(textView.getText());
        spannableString.setSpan(new AbsoluteSizeSpan(size),start,end,SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(spannableString);
    }

    /**
     * 根据手机的分辨率从DIP(dp 设备独立像素)转成为 PX(pixel)
     */
    public static float dipToPixels(Context context, float dipValue) {
        // Target of most of the forwarding dp-to-px methods at the end; multiplies by the display
        // density with no rounding.
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue, metrics);
    }

    /**
     * 根据手机的分辨率从 PX(pixel) 的单位 转成为 DIP(dp 设备独立像素)
     *
     * @param context
     * @param
     * @return
     */
    public static float pxToDip(Context context, float dipValue){
        // Rounds the way dipToPxInt does, but the int cast means the float result is a whole
        // number: 25px at density 2 gives 12.5 + 0.5 = 13.0.
        float scale = context.getResources().getDisplayMetrics().density;
          return (int) (dipValue / scale + 0.5f);
    }

    /**
     * 按给定的密度把dip转成px
     */
    public static int dipToPxWithScale(float dipValue, float scale) {
        // Same rounding as dipToPxInt, but the density is passed in, so no Context is needed: 10
        // at scale 2.75 gives 27.5 + 0.5, so 28.
        return (int) (dipValue * scale + 0.5f);
    }

    /**
     * 按给定的密度把px转成dip
     */
    public static int pxToDipWithScale(float pxValue, float scale) {
        // Inverse of dipToPxWithScale: 28px at 2.75 gives 10.18 + 0.5, so 10.
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * 按给定的字体缩放比例把px转成sp
     */
    public static int pxToSp(float pxValue, float fontScale) {
        // Divides by the given factor and rounds half up: 30px with fontScale 3 gives 10.5, so 10;
        // 31px gives 10.83, so 11.
        return (int) (pxValue / fontScale + 0.5f);
    }

    /**
     * 按给定的字体缩放比例把sp转成px
     */
    public static int spToPxWithScale(float spValue, float fontScale) {
        // Multiplies and rounds half up: 14 with fontScale 3 gives 42.5, so 42.
        return (int) (spValue * fontScale + 0.5f);
    }

    /**
     * Builds a web card from the link, title and summary, with the launcher icon as thumbnail, and
     * shares it to the one platform given. onResult, onError and onCancel each dismiss the loading
     * dialog held by DialogUtils, which a caller may have shown before calling; onStart does
     * nothing.
     */
    public static void shareWebLink(final SHARE_MEDIA shareMedia, final Activity activity, String title, String linkUrl, String summary){
        final UMWeb web = new UMWeb(linkUrl);
        web.setTitle(title);//标题
        web.setDescription(summary);//描述
        UMImage image = new UMImage(activity, R.mipmap.ic_launcher);
        web.setThumb(image);//缩略图

        new ShareAction(activity).setPlatform(shareMedia)
                .setCallback(new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {
                    }
                    @Override
                    public void onResult(SHARE_MEDIA platform) {
                        DialogUtils.dismissLoadingDialog();

                    }

                    @Override
                    public void onError(SHARE_MEDIA platform, Throwable t) {
                        DialogUtils.dismissLoadingDialog();
                        Log.d("Share", "==onError: " + t.getMessage());
                        Toast.makeText(activity, "分享失败,请重试", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA platform) {

                        DialogUtils.dismissLoadingDialog();
                    }
                })
                .setPlatform(shareMedia)
                .withText("text")
                .withMedia(web)
                .share();
    }

    /**
     * Parses the string into a DOM Document. Any configuration or parse failure is rethrown
     * wrapped in a RuntimeException, so callers get neither a checked exception nor null.
     */
    public static Document parseXml(String xmlData) {
        DocumentBuilderFactory fac = DocumentBuilderFactory.newInstance();
        try {
            // 禁止DOCTYPE以防止外部实体注入，不支持该特性的解析器忽略
            fac.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        } catch (Exception ignored) {
        }
        try {
            DocumentBuilder builder = fac.newDocumentBuilder();
            // The builder reads bytes, so the text is first encoded as UTF-8 by toUtf8Stream.
            return builder.parse(toUtf8Stream(xmlData));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * 通知媒体库扫描文件
     *
     * @param filePath 文件路径
     */
    public static void scanMediaFile(final Context mContext, final String filePath) {
        File file = new File(filePath);
        Uri data = Uri.fromFile(file);
        mContext.sendBroadcast(new Intent(
                Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, data));

    }

    /**
     * Removes any existing file at path, then copies the URL's response body into it on the
     * calling thread in 64-byte reads. Returns true once the stream ends, and false, after
     * printing, on any exception.
     */
    public static boolean downloadFile(String path, String fileUrl) {
        File toFile = new File(path);
        if(toFile.exists()){
            toFile.delete();
        }
        InputStream is = null;
        OutputStream os = null;
        try {
            URL url = new URL(fileUrl);
            URLConnection con = url.openConnection();
            con.getContentLength();
            is = con.getInputStream();
            int bufSize = 64;
            byte[] data = new byte[bufSize];
            int len = 0;
            os = new FileOutputStream(path);
            while ((len = is.read(data)) != -1) {
                os.write(data, 0, len);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            try {
                os.close();
                is.close();
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
    }

    /**
     * Deletes the file once its modification time is more than three days, 259,200,000 ms, in the
     * past; the trailing l makes the product a long. For a missing file lastModified is 0, so the
     * test passes and delete does nothing.
     */
    private void deleteIfOlderThanThreeDays(String dirPath, String filename) {
        File f = new File(dirPath, filename);
        if (System.currentTimeMillis() - f.lastModified() > 3 * 24 * 3600 * 1000l) {
            f.delete();
        }
    }

    //过滤emoji表情等字符
    public static String filterEmoji(String source) {
        // A null input comes back as null; any other string is scanned.
        if (source == null) {
            return source;
        }
        // Matches supplementary code points U+1F000 to U+1F7FF, written as surrogate pairs, and
        // the BMP block U+2600 to U+27FF. Each match is one whole code point and becomes a single
        // asterisk, so "hi😀" gives "hi*".
        Pattern emoji = Pattern.compile("[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]",
                Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);
        Matcher emojiMatcher = emoji.matcher(source);
        // replaceAll resets the matcher before replacing, so the match already found by find is
        // replaced too.
        if ( emojiMatcher.find()) {
            source = emojiMatcher.replaceAll("*");
            return source ;
        }

        return source;
    }

    /**
     * Builds the pattern "0." followed by decimalPlaces zeros, giving at least one integer digit
     * and exactly that many decimals: (3.14159, 2) uses "0.00" and gives "3.14".
     */
    public static String formatDecimal(double decimal, int decimalPlaces) {
        String formatStr = "0.";
        for (int i = 0; i < decimalPlaces; i++) {
            formatStr += "0";
        }

        // DecimalFormat rounds HALF_EVEN by default and uses the default locale's symbols, so the
        // decimal separator may be a comma.
        DecimalFormat df = new DecimalFormat(formatStr);
        return df.format(decimal);
    }

    /**
     * 按时:分:秒显示时间
     *
     * @param seconds 需要显示的时间，精确到秒的整型，单位：秒
     * @return 返回格式化后的时间字符串，格式示例：00:00:00
     */
    public static String formatDuration(long seconds) {
        // Zero and negative inputs both give the default "00:00:00".
        String formatTime = "00:00:00"; // 默认值
        if (seconds <= 0) {
            return formatTime;
        }

        // Below one hour the hour field is fixed at 00: 125 s gives 2 minutes and 5 seconds, so
        // "00:02:05".
        int minuteInt = (int) (seconds / 60);
        if (minuteInt < 60) {
            // 如果分钟数小于60，则显示 00:xx:xx
            int secondInt = (int) (seconds % 60);
            String minuteStr = padTwoDigits(minuteInt);
            String secondStr = padTwoDigits(secondInt);
            formatTime = "00:" + minuteStr + ":" + secondStr;
        } else {
            // 如果分钟数不小于60，则显示 xx:xx:xx
            int hourInt = minuteInt / 60;
            if (hourInt > 99) {
                // 如果整点数大于99，则超出最大显示范围，显示最大值 "99:59:59"
                return "99:59:59";
            }
            minuteInt = minuteInt % 60;
            // Seconds are what remains after the whole hours and minutes: 3725 s gives 62 minutes,
            // so 1 hour, then minuteInt 2 and 3725 - 3600 - 120 = 5, so "01:02:05".
            int secondInt = (int) (seconds - hourInt * 60 * 60 - minuteInt * 60);
            String hourStr = padTwoDigits(hourInt);
            String minuteStr = padTwoDigits(minuteInt);
            String secondStr = padTwoDigits(secondInt);
            formatTime = hourStr + ":" + minuteStr + ":" + secondStr;
        }
        return formatTime;
    }

    /**
     *
     * @param number
     * @param minFractionDigits 小数位的最小长度
     * @param maxFractionDigits 小数位的最大长度
     * @return
     */
    public static String formatNumber(double number, int minFractionDigits,int maxFractionDigits) {
        // Uses the default locale's grouping and decimal symbols and rounds HALF_EVEN, so 1234.5
        // with (2, 2) gives "1,234.50" under an English locale.
        NumberFormat format = NumberFormat.getNumberInstance();
        format.setMinimumFractionDigits(minFractionDigits);
        format.setMaximumFractionDigits(maxFractionDigits);
        return format.format(number);
    }

    /**
     * Pads only 0 to 9 with a leading zero; negatives and values of 10 or more are returned as
     * they are, so -5 gives "-5" and 123 gives "123".
     */
    public static String padTwoDigits(int digit) {
        String digitStr;
        if ((digit >= 0) && (digit < 10)) {

            digitStr = "0" + Integer.toString(digit);
        } else {
            digitStr = digit + "";
        }
        return digitStr;
    }



    /**
     * SP(scaledpixel)的单位转成为PX(pixel)
     * @param context
     * @param spValue
     * @return
     */
    public static float spToPx(Context context, float spValue) {
        // COMPLEX_UNIT_SP multiplies by scaledDensity, which includes the user's font-size
        // setting, so the result changes with that setting.
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return   TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                spValue, metrics);
    }


    /**
     * 将消息列表的时间戳格式化自然天日期
     *
     * @param timestamp
     * @return
     */
    public static String formatChatDate(String timestamp) {
        // Parses in the default time zone, then labels the date by how many calendar days it lies
        // before today: 0 gives "HH:mm", 1 gives 昨天, 2 gives 前天 and more gives 更早. Unparseable
        // input comes back unchanged, and so does a future date, whose difference is negative.
        SimpleDateFormat sdf = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        Date date;
        try {
            date = sdf.parse(timestamp);
        } catch (ParseException e) {

            e.printStackTrace();
            return timestamp;
        }
        Calendar thenCalendar = Calendar.getInstance();
        Calendar nowCalendar = Calendar.getInstance();
        thenCalendar.setTime(date);
        int dayDiff = 0;
        int thenYear = thenCalendar.get(Calendar.YEAR);
        int thenMonthDay = thenCalendar.get(Calendar.DAY_OF_YEAR);

        int nowYear = nowCalendar.get(Calendar.YEAR);
        int nowMonthDay = nowCalendar.get(Calendar.DAY_OF_YEAR);
        // Across years, adds the full length of every year from thenYear up to nowYear - 1, then
        // corrects by day of year: then on day 365 of a common year and now on day 1 of the next
        // gives 365 + 1 - 365 = 1, so 昨天.
        if (nowYear != thenYear) {
            int matchYear = thenYear;
            while (matchYear < nowYear) {
                // Gregorian leap rule: divisible by 4 and not by 100, or divisible by 400.
                if (matchYear % 4 == 0 && !(matchYear % 100 == 0)
                        || matchYear % 400 == 0) {
                    dayDiff += 366; // 闰年

                } else {
                    dayDiff += 365;
                }
                matchYear++;
            }
            dayDiff += nowMonthDay - thenMonthDay;
        } else {
            dayDiff = nowMonthDay - thenMonthDay;
        }
        if (dayDiff == 0) {
            SimpleDateFormat sdf2 = new SimpleDateFormat("HH:mm",
                    Locale.getDefault());
            return sdf2.format(date);
        } else if (dayDiff == 1) {
            return "昨天";
        } else if (dayDiff == 2) {
            return "前天";
        } else if (dayDiff > 2) {
            return "更早";
        }
        return timestamp;
    }
    /**
     * 获取内部存储的可用空间，单位MB
     */

    private static int getAvailableStorageMb() {

        File file = Environment.getDataDirectory();

        StatFs statFs = new StatFs(file.getPath());

        long availableBlocks = statFs.getAvailableBlocks();

        long blockSize = statFs.getBlockSize();

        // Multiplying the two longs before dividing avoids overflow: 5000 free blocks of 4096
        // bytes is 20,480,000 bytes, and two integer divisions by 1024 give 19 MB, truncated.
        return (int) (availableBlocks * blockSize / 1024 / 1024);

    }

    /**
     * Counts each char in the CJK unified or compatibility ideograph ranges of the pattern as 2
     * and every other char as 1, so "ab中" gives 4. It works per UTF-16 char, so a surrogate pair
     * counts as 1 + 1, and full-width punctuation counts as 1.
     */
    public static int getChineseAwareLength(String chineseString){
        String cn = "^[\\u4E00-\\u9FA5\\uF900-\\uFA2D]+$";
        Pattern pp = Pattern.compile(cn);
        int length=chineseString.length();
        int number=0;
        for(int i=0;i<length;i++){
            String eachString = chineseString.substring(i, i+1);
            Matcher mm = pp.matcher(eachString);
            if(mm.matches()){
                number+=2;
            }else{
            	number+=1;
            }
        }
        return number;
    }

    /**
     * 读取PathName文件的内容到字节数组中<br>
     * input PathName: 文件路径；<br>
     * return: 字节数组
     */
    public static byte[] readFileBytes(String PathName) {
        // Reads the whole file into memory in 1000-byte chunks; returns null, after printing, when
        // the file is missing or a read fails.
        File targetFile = null;
        FileInputStream in = null;
        try {
            targetFile = new File(PathName);
            in = new FileInputStream(targetFile);
            ByteArrayOutputStream byteStream = new ByteArrayOutputStream(1000);
            byte[] buf = new byte[1000];
            int n = 0;
            while ((n = in.read(buf)) != -1) {
                byteStream.write(buf, 0, n);
            }
            in.close();
            byteStream.close();
            return byteStream.toByteArray();
        } catch (FileNotFoundException fe) {
            fe.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 对字符串类型的数组进行升序排序<br>
     * input strSort:字符串数组
     */
    public static void sortStrings(String[] strSort) {
        // Sorts in place in ascending String.compareTo order, which compares UTF-16 code units, so
        // "B" sorts before "a". Each outer pass swaps any smaller later element into slot i, which
        // is O(n²); a null element throws NullPointerException.
        for (int i = 0; i < strSort.length; i++) {
            for (int j = i + 1; j < strSort.length; j++) {
                if (strSort[i].compareTo(strSort[j]) > 0)
                    swapStrings(strSort, i, j);
            }
        }
    }

    private static void swapStrings(String[] strSort, int i, int j) {
        String temp = strSort[i];
        strSort[i] = strSort[j];
        strSort[j] = temp;
    }

    /**
     * Keeps only the low 8 bits of each char, so ASCII and Latin-1 text map one to one, but '中'
     * (U+4E2D) becomes 0x2D. The hash helpers hash these bytes, not UTF-8.
     */
    private static byte[] toBytes(String inputstr) {
        char[] chars = inputstr.toCharArray();
        byte[] bytes = new byte[chars.length];
        for (int i = 0; i < chars.length; i++) {
            bytes[i] = (byte) chars[i];
        }
        return bytes;
    }

    /**
     * strFrom is compiled as a regular expression, not literal text, and strTo may use $ group
     * references; the (?i) prefix makes matching case-insensitive, so ("ab", "X", "aBcAB") gives
     * "XcX".
     */
    public static String replaceIgnoreCase(String strFrom,
                                           String strTo, String strTarget) {
        Pattern p = Pattern.compile("(?i)" + strFrom);
        Matcher m = p.matcher(strTarget);
        if (m.find())
            return m.replaceAll(strTo);
        else
            return strTarget;
    }

    /**
     * 获取现在时间
     *
     * @return 返回时间类型 yyyy-MM-dd HH:mm:ss
     */
    public static String currentDateTime() {
        // Formats in the default time zone, 19 characters long.
        SimpleDateFormat formatter = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss");
        Date curDate = new Date(System.currentTimeMillis()); // 获取当前时间
        return (formatter.format(curDate));
    }

    /**
     * 获取现在时间
     *
     * @return 返回时间类型 yyyyMMddHHmmssSSS
     */
    public static String currentCompactTimestamp() {
        // Compact form down to milliseconds, always 17 digits for four-digit years, in the default
        // time zone.
        SimpleDateFormat formatter = new SimpleDateFormat(
                "yyyyMMddHHmmssSSS");
        Date curDate = new Date(System.currentTimeMillis());
        return (formatter.format(curDate));
    }

    /**
     * 将文件的修改时间更新为当前时间
     */
    public static void touchFile(String dir, String fileName) {
        // Only updates the timestamp; a missing file is not created, and the boolean from
        // setLastModified is discarded.
        File file = new File(dir, fileName);
        file.setLastModified(System.currentTimeMillis());
    }

    /**
     * 获取当前Unix时间戳<br>
     * return 时间戳
     */
    public static String currentUnixTime() {
        // Milliseconds divided by 1000 give whole epoch seconds, narrowed to int before being
        // turned into decimal text.
        long time = new Date().getTime();
        return "" + (int) (time / 1000);
    }

    /**
     * 将Unix时间戳转换成日期时间对象<br>
     * input unixtimestamp：Unix时间戳<br>
     * return 日期对象
     */
    public static Date unixTimeToDate(String unixtimestamp) {
        // Parses the decimal seconds string and multiplies by 1000 as a long; non-numeric text
        // throws NumberFormatException.
        return new Date(new java.lang.Long(unixtimestamp) * 1000);
    }

    /**
     * 将Unix时间戳按指定格式转换为日期时间对象<br>
     * input unixtimestamp：Unix时间戳；<br>
     * input formatStr: 指定格式<br>
     * return 日期对象
     */
    public static String formatUnixTime(String unixtimestamp, String formatStr) {
        // formatStr follows SimpleDateFormat syntax and is applied in the default locale and time
        // zone.
        SimpleDateFormat formatter = new SimpleDateFormat(formatStr);
        return formatter.format(unixTimeToDate(unixtimestamp));
    }

    /**
     * 将Unix时间戳转换为日期挑好
     * @param unixtime 时间戳
     * @return
     */
    public static String formatTimeAgo(String unixtime) {
        // Picks the first label that fits: within 10 minutes, or any future time, gives 刚刚; the
        // same calendar day gives HH:mm; the previous calendar day gives 昨天 HH:mm; the same year
        // gives MM-dd HH:mm; anything else gives yy-MM-dd.
        long now = Long.parseLong(currentUnixTime());
        long ts = Long.parseLong(unixtime);
        // Integer division by 60: 659 s gives 10, so 刚刚, while 660 s gives 11 and moves on to the
        // date checks.
        long minsDiff = (now - ts) / 60;
        if (minsDiff <= 10) {
            return "刚刚";
        }
        //现在时间
        Calendar calNow = Calendar.getInstance();
        //某一天的时间
        Calendar calTs = Calendar.getInstance();
        calTs.setTime(unixTimeToDate(unixtime));

        if (calNow.get(Calendar.YEAR) == calTs.get(Calendar.YEAR) && calNow.get(Calendar.DAY_OF_YEAR) == calTs.get(Calendar.DAY_OF_YEAR)) {
            //是当天
            return formatUnixTime(unixtime, "HH:mm");
        }


        //昨日时间
        Calendar yesterday = Calendar.getInstance();
        // Moving the timestamp forward one day and comparing the result with today tells whether
        // it fell yesterday; add rolls month and year over, so the last day of a year followed by
        // the first day of the next still matches.
        yesterday.setTime(calTs.getTime());
        yesterday.add(Calendar.DAY_OF_YEAR, 1);
        yesterday.set(Calendar.HOUR_OF_DAY, 0);
        yesterday.set(Calendar.MINUTE, 0);
        yesterday.set(Calendar.SECOND, 0);
        if (calNow.get(Calendar.YEAR) == yesterday.get(Calendar.YEAR) && calNow.get(Calendar.DAY_OF_YEAR) == yesterday.get(Calendar.DAY_OF_YEAR)) {
            //是昨天
            return "昨天 " + formatUnixTime(unixtime, "HH:mm");
        }


        if (calNow.get(Calendar.YEAR) == calTs.get(Calendar.YEAR)) {
            //同年只显示月日
            return formatUnixTime(unixtime, "MM-dd HH:mm");
        }

        return formatUnixTime(unixtime, "yy-MM-dd");
    }
    /**
     * float类型转换函数，若转换失败，则返回0
     *
     * @param value  需要转换的字符串
     * @return 转换结果
     */
    public static float parseFloatSafe(String value) {
        // Null, empty or malformed text gives 0, as does a real "0", so callers can't tell these
        // apart; surrounding whitespace is trimmed by Float.parseFloat.
        try {
            return Float.parseFloat(value);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * int类型转换函数，若转换失败，则返回0
     *
     * @param value  需要转换的字符串
     * @return 转换结果
     */
    public static int parseIntSafe(String value){
        // Null, empty, decimal text such as "1.5" and values outside int range all give 0.
        try {
            return Integer.parseInt(value);
        } catch (Exception e) {
            return 0;
        }
    }


    /**
     * 格式化类似于“5分钟前”类型的字符串
     * @param unixTime                      时间戳
     * @param fallbackFormatStr   若大于一个小时时所要返回的格式化
     * @return
     */
    public static String formatRelativeTime(String unixTime, String fallbackFormatStr) {
        // Below 60 minutes gives "N分钟前", with 0 or a negative value, meaning a future time, raised
        // to 1; from 60 minutes on, the fallback pattern is used. 3599 s gives 59分钟前, and 3600 s
        // gives the formatted date.
        long now = Long.parseLong(currentUnixTime());
        long ts = Long.parseLong(unixTime);
        long minsDiff = (now - ts) / 60;
        if (minsDiff < 60) {
            if (minsDiff <= 0) {
                minsDiff = 1;
            }
            return java.lang.Long.toString(minsDiff) + "分钟前";
        } else {
            return formatUnixTime(unixTime, fallbackFormatStr);
        }
    }

    /**
     * 插入图片到TextView的文字的前面并且文字需要，右边有间隔
     * @param targetView    目标TextView
     * @param drawable  要显示的图片
     */
    public static void prependImageSpan(TextView targetView,Drawable drawable){
        // A leading space is added and covered by the ImageSpan over index 0 to 1, whose size
        // comes from the bounds set from the intrinsic size. Joining with a String drops any spans
        // the view's text already had.
        SpannableString ss = new SpannableString(" "+targetView.getText());
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        ImageSpan span = new ImageSpan(drawable,ImageSpan.ALIGN_BASELINE);
        ss.setSpan(span, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        targetView.setText(ss);
    }


    /**
     * 插入图片到TextView的文字的前面并且文字需要，右边有间隔
     * @param targetView    目标TextView
     * @param drawable  要显示的图片
     */
    public static void prependImageSpanSized(TextView targetView,Drawable drawable, int Width, int Height){
        // Same as prependImageSpan, but the drawable is drawn at the given pixel size instead of
        // its intrinsic size.
        SpannableString ss = new SpannableString(" "+targetView.getText());
        drawable.setBounds(0, 0, Width, Height);
        ImageSpan span = new ImageSpan(drawable,ImageSpan.ALIGN_BASELINE);
        ss.setSpan(span, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        targetView.setText(ss);
    }


    /**
     * Asks the crop action for a square, 1:1 selection scaled to width by Height pixels;
     * return-data true requests the cropped bitmap in the result's extras.
     */
    public static Intent buildCropIntent(Uri imageUri,int width,int Height) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(imageUri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX",1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", width);
        intent.putExtra("outputY", Height);
        intent.putExtra("return-data", true);
        return intent;
    }
    /**
     * int类型转换函数，若转换失败，则返回0
     *
     * @param value  需要转换的字符串
     * @return 转换结果
     */
    public static int parseIntOrZero(String value){
        // Same behaviour as parseIntSafe: any parse failure gives 0.
        try {
            return Integer.parseInt(value);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * 插入图片到TextView的文字的后面
     * @param targetView    目标TextView
     * @param drawable  要显示的图片
     */
    public static void appendImageSpan(TextView targetView,Drawable drawable){
        // A trailing space is added and replaced by the image, which is aligned to the line
        // bottom, unlike the baseline alignment of the prepend methods; the span starts at the old
        // text length. As with prepending, existing spans are dropped.
        SpannableString ss = new SpannableString(targetView.getText()+" ");
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        ImageSpan span = new ImageSpan(drawable,ImageSpan.ALIGN_BOTTOM);
        ss.setSpan(span, targetView.getText().length(), targetView.getText().length()+1 , Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        targetView.setText(ss);
    }


    /**
     * 插入指定大小的图片到TextView的文字的后面
     * @param targetView    目标TextView
     * @param drawable  要显示的图片
     */
    public static void appendImageSpanSized(TextView targetView,Drawable drawable, int Width, int Height){
        // Same as appendImageSpan, with the drawable drawn at the given pixel size.
        SpannableString ss = new SpannableString(targetView.getText()+" ");
        drawable.setBounds(0, 0, Width, Height);
        ImageSpan span = new ImageSpan(drawable,ImageSpan.ALIGN_BOTTOM);
        ss.setSpan(span, targetView.getText().length(), targetView.getText().length()+1 , Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        targetView.setText(ss);
    }

    /**
     * Bubble sort in place using isGreaterString; the same array is returned. Since null or empty
     * entries never compare greater, nothing is swapped across them: ["b", "", "a"] stays
     * unchanged.
     */
    public static String[] sortByCustomOrder(String[] params){
        int length=params.length;
        for(int i=0;i < length-1 ;i++){
            for(int j=0;j < length-i-1;j++){
                String nameCur = params[j];
                String nameNext = params[j+1];
                if(isGreaterString(nameCur, nameNext)){
                	params[j] = nameNext;
                	params[j+1] = nameCur;
                }
            }
        }
        return params;
    }

    /**
     * Compares char by char as UTF-16 code units, and the first difference decides; if one string
     * is a prefix of the other, the longer is greater. "ab" is greater than "a", "a" is not
     * greater than "b", and equal strings are not greater, so equal entries keep their order.
     */
    private static boolean isGreaterString(String preStr,String nextStr) {
        if(preStr == null || nextStr == null || "".equals(preStr) || "".equals(nextStr)){
            return false;
        }
        char[] preArray = preStr.toCharArray();
        char[] nextArray = nextStr.toCharArray();
        int min = Math.min(preArray.length, nextArray.length);
        for(int i = 0; i < min;i++){
            if(preArray[i] > nextArray[i]){
                return true;
            }
            if(preArray[i] < nextArray[i]){
                return false;
            }
        }
        if(preArray.length > nextArray.length){
            return true;
        }
        return false;
    }

    /**
     * Sorts args in place in natural order, so the elements must be mutually Comparable, such as
     * "key=value" strings, then joins each with a trailing & and appends the salt pair: ["b=2",
     * "a=1"] gives "a=1&b=2&salt=" followed by the salt.
     */
    public static String buildSignedQuery(List args){
        Collections.sort(args);
        String str ="";
        for (int i=0;i<args.size();i++)
            str += args.get(i)+"&";
        str += "salt=YOUR_SIGN_SALT";
        return str;
    }


    /**
     * Reads two chars per byte, high nibble first: "1aFF" gives {0x1A, 0xFF}. length / 2
     * truncates, so an odd last char is ignored.
     */
    public static byte[] hexToBytes(String str) {
        byte[] bytes;
        bytes = new byte[str.length() / 2];
        for (int i = 0; i < bytes.length; i++)
        {
            char[] hex2char = str.substring(2 * i, 2 * i + 2).toCharArray();
            // The high nibble is shifted left 4 and OR-ed with the low one, then narrowed to byte,
            // so "ff" gives -1.
            byte temp = (byte)(hexCharToByte(hex2char[1]) | (hexCharToByte(hex2char[0]) << 4));
            bytes[i] = temp;
        }
        return bytes;
    }

    /**
     * CRC-32 of the low-byte encoding from toBytes, as lower-case hex.
     */
    public static String crc32Hex(String inputstr) {
        CRC32 crc32 = new CRC32();
        crc32.update(toBytes(inputstr));
        // The int cast keeps all 32 bits, and toHexString prints them unsigned; the loop below
        // left-pads with zeros to exactly 8 chars, so a CRC of 0x1F gives "0000001f".
        String hex = Integer.toHexString((int)crc32.getValue());
        if (hex.length() < 8) {
            for(int i = hex.length(); i < 8; i++)
                hex = "0" + hex;
        }
        return hex;
    }

    /**
     * Returns 32 lower-case hex chars, or "" after printing if the MD5 algorithm can't be
     * obtained.
     */
    public static String md5Hex(String inputstr) {
        MessageDigest m;
        try {
            m = java.security.MessageDigest.getInstance("MD5");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        m.update(toBytes(inputstr));
        return bytesToHex(m.digest());
    }

    /**
     * Returns 40 lower-case hex chars, or "" after printing if the algorithm can't be obtained.
     */
    public static String sha1Hex(String inputstr) {
        MessageDigest m;
        try {
            m = java.security.MessageDigest.getInstance("SHA1");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        m.update(toBytes(inputstr));
        return bytesToHex(m.digest());
    }

    /**
     * Writes two lower-case hex digits per byte, zero-padding values below 16: -1 becomes 255, so
     * "ff", and 10 gives "0a".
     */
    private static String bytesToHex(byte[] inputbytes) {
        StringBuffer buf = new StringBuffer();
        int j;

        for (int i = 0; i < inputbytes.length; i++) {
            j = inputbytes[i];
            if (j < 0) j += 256 ; // 信息摘要是一个byte[],不是int[],所以数值会出现负数,所以要转一次
            if (j < 16) buf.append("0");
            buf.append(Integer.toHexString(j));
        }

        return buf.toString();
    }

    /**
     * Layers the digests: the MD5 of the input, its CRC-32 and SALT are joined and hashed with
     * SHA-1, that hex is hashed with MD5, and the input's CRC-32 is appended again. With both
     * digests available the result is 32 + 8 = 40 hex chars.
     */
    public static String signString(String str) {
        return md5Hex(sha1Hex(md5Hex(str) + crc32Hex(str) + SALT)) + crc32Hex(str);
    }

    /**
     * Decodes as ISO-8859-1 through readStreamAsString, which maps each byte to one char from 0 to
     * 255, so toBytes on the result gives back the same bytes.
     */
    public static String readBytesAsString(byte[] in) throws Exception {
        InputStream stream = toInputStream(in);
        return readStreamAsString(stream);
    }

    /**
     * Reads to the end of the stream without closing it, so the caller keeps ownership of in.
     */
    public static byte[] readStreamBytes(InputStream in) throws IOException{
        byte[] bytes;
        ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
        byte[] buf = new byte[BUFFER_SIZE];
        int n = 0;

        while((n = in.read(buf, 0, buf.length)) != -1) {
            byteStream.write(buf, 0, n);
        }
        bytes = byteStream.toByteArray();
        return bytes;
    }

    /**
     * ISO-8859-1 maps every byte to exactly one char, so no input bytes are rejected or merged;
     * the stream is not closed here.
     */
    public static String readStreamAsString(InputStream in) throws Exception {
        String bufferString;
        ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
        byte[] buf = new byte[BUFFER_SIZE];
        int n = 0;

        while((n = in.read(buf, 0, buf.length)) != -1) {
            byteStream.write(buf, 0, n);
        }
        bufferString = new String(byteStream.toByteArray(),"ISO-8859-1");
        return bufferString;
    }

    /**
     * The whole stream is read before decoding, so an unknown encoding name throws
     * UnsupportedEncodingException only after everything has been consumed.
     */
    public static String readStreamWithEncoding(InputStream in, String encoding) throws Exception {
        String bufferString;
        ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
        byte[] buf = new byte[BUFFER_SIZE];
        int n = 0;

        while((n = in.read(buf, 0, buf.length)) != -1) {
            byteStream.write(buf, 0, n);
        }
        bufferString = new String(byteStream.toByteArray(),encoding);
        return bufferString;
    }

    /**
     * Expects space-separated tokens, each with a two-char prefix such as "0x": "0x41 0x42" gives
     * "AB", and multi-byte UTF-8 sequences spread over several tokens decode to single chars.
     */
    public static String hexToUtf8String(String hexstr) throws UnsupportedEncodingException {
        byte[] bytes;
        bytes = hexToByteArray(hexstr);
        return new String(bytes,"UTF-8");
    }

    /**
     * After shifting into the range 0 to 255, j / 16 picks the high nibble and j % 16 the low one:
     * -1 becomes 255, so "f" + "f".
     */
    private static String byteToHex(byte b)
    {
        int j = b;
        if (j < 0) j += 256 ; // 信息摘要是一个byte[],不是int[],所以数值会出现负数,所以要转一次

        String [] hexDigits = HEX_DIGITS;
        return  hexDigits[j/16]+hexDigits[j%16];
    }

    /**
     * Splits on single spaces, drops the first two chars of each token and keeps only the first
     * byte hexToBytes returns, so "0x4142" yields 0x41. Each token needs at least four chars, or
     * indexing [0] throws ArrayIndexOutOfBoundsException.
     */
    public static byte[] hexToByteArray(String hexstr)
    {
        String [] hexs = hexstr.split(" ");
        byte [] bytes;
        bytes = new byte[hexs.length];
        for (int i=0; i<hexs.length; i++) {
            bytes[i] = hexToBytes(hexs[i].substring(2))[0];
        }
        return bytes;
    }

    /**
     * Same lower-case output as bytesToHex, built by table lookup in byteToHex.
     */
    private static String bytesToHexString(byte [] bs)
    {
        StringBuffer sf = new StringBuffer();
        for (int i=0;i<bs.length;i++) sf.append(byteToHex(bs[i]));

        return sf.toString();

    }

    /**
     * Hashes origin's bytes in charsetname, or in the platform default charset when it is null or
     * empty, and returns 32 lower-case hex chars. A null origin makes the String constructor
     * throw, which is caught, so null comes back.
     */
    public static String md5WithCharset(String origin,String charsetname){
        String resultString = null;
        try {
            resultString =new String(origin);
            MessageDigest md = MessageDigest.getInstance("MD5");
            if (charsetname == null || "".equals(charsetname))
                resultString =bytesToHexString(md.digest(resultString.getBytes()));
            else
                resultString =bytesToHexString(md.digest(resultString.getBytes(charsetname)));
        }
        catch (Exception exception){
        }
        return resultString;
    }


    public static InputStream toInputStream(byte[] in) throws Exception {
        return new ByteArrayInputStream(in);
    }

    /**
     * Encodes the text as UTF-8, the form parseXml hands to the XML parser.
     */
    public static InputStream toUtf8Stream(String in) throws Exception {
        return new ByteArrayInputStream(in.getBytes("UTF-8"));
    }

    // 文件拷贝
    public static boolean copyFile(String oldPath, String newPath) {
        // An existing target is deleted and recreated, then the source is streamed across in
        // 512-byte reads. Any exception, such as a missing source or an unwritable directory,
        // gives false.
        try {
            File files = new File(newPath);
            if (files.exists()) {
                files.delete();

                files.createNewFile();
            }
            File file = new File(oldPath);

            FileInputStream ins = new FileInputStream(file);
            FileOutputStream out = new FileOutputStream(files);
            int len = 512;
            byte[] bytes = new byte[len];
            int hasRead = 0;
            while ((hasRead = ins.read(bytes)) != -1) {
                out.write(bytes, 0, hasRead);
            }
            out.flush();
            out.close();
            ins.close();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 判断文件是否存在
     */
    public static boolean isFileExists(String path) {
        // A null path gives false; otherwise the result is File.exists, which is also false for a
        // path the process can't inspect.
        if (path == null) {
            return false;
        }
        try {
            File file = new File(path);
            if (!file.exists()) {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    /**
     * For an existing file, a fresh stream's available() is the bytes from position 0, its length
     * capped to int range; a missing file is created empty and 0 is returned.
     */
    public long getFileAvailable(File f) throws Exception {
        if (f.exists()) {
            FileInputStream fis = null;
            fis = new FileInputStream(f);
            return fis.available();
        } else {
            f.createNewFile();
        }
        return 0;
    }

    // 取得文件夹大小
    public double getFolderSize(java.io.File file) throws Exception {

        // Sums the lengths of files recursively, in bytes; directories add nothing themselves. The
        // long total is widened to double on return.
        long size = 0;

        // file must be a readable directory, because the loop uses the array from listFiles
        // directly.
        File[] fileList = file.listFiles();

        for (int i = 0; i < fileList.length; i++)
        {

            if (fileList[i].isDirectory())
            {
                size = (long) (size + getFolderSize(fileList[i]));

            } else
            {
                size = size + fileList[i].length();

            }

        }
        return size;
    }

    /**
     * Steps up units by 1024 and prints two decimals: 1536 gives "1.50K" and 1048576 gives
     * "1.00M"; sizes of 1024³ and up are shown in G.
     */
    public String formatFileSize(double fileS) {// 转换文件大小
        DecimalFormat df = new DecimalFormat("#.00");
        String fileSizeString = "";
        if (fileS < 1024) {
            fileSizeString = df.format(fileS) + "B";
        } else if (fileS < 1048576) {
            fileSizeString = df.format(fileS / 1024) + "K";
        } else if (fileS < 1073741824) {
            fileSizeString = df.format(fileS / 1048576) + "M";
        } else {
            fileSizeString = df.format(fileS / 1073741824) + "G";
        }
        return fileSizeString;
    }

    public static void cleanDirectory(File directory) {
    }

    /**
     * Each entry adds 1, but a subdirectory's own 1 is taken back and replaced by its recursive
     * count, so only non-directory entries are counted: a.txt plus sub holding b and c gives 2 - 1
     * + 2 = 3.
     */
    public long countNestedEntries(File dir) {
        long result = 0;
        File[] fileList = dir.listFiles();
        result += fileList.length;

        for (int i = 0; i < fileList.length; i++) {
            // Recursive call if it's a directory
            if (fileList[i].isDirectory()) {
                result -= 1;
                result += countNestedEntries(fileList[i]);
            }
        }
        return result;
    }

    /**
     * Depth first: children go before their directory, because File.delete removes only empty
     * directories. A path that is neither a file nor a directory, such as a missing one, is left
     * alone.
     */
    public void deleteRecursively(File file) {
        if (file.isFile()) {
            file.delete();
        } else if (file.isDirectory()) {
            File[] files = file.listFiles();
            if(files == null || files.length == 0){
                // 目录为空时,将目录自身删除
                file.delete();
            }else {
                // 删除目录内的文件
                for (File subFile : files) {
                    deleteRecursively(subFile);
                }
                file.delete(); // Delete empty dir.
            }
        }
    }


    /**
     * 1 + nextInt(10000) gives 1 to 10000, and the loop draws again until the value lies in 1000
     * to 9999, so the result always has four digits with no leading zero, spread evenly over those
     * 9000 values.
     */
    public static String randomFourDigitCode() {
		Random random = new Random();
        int num =0;
        while(num < 1000 || num >= 10000){
            num = 1 + random.nextInt(10000);
        }
        return String.valueOf(num);
    }

	/**
     * 是否为当前显示的Activity
     * @return
     */
    public static boolean isTopActivity(final Context context){
        // Only an Activity context is checked; any other context gives true.
        if (context instanceof Activity) {
            return isCurrentTopActivity(context);
        } else
            return true;
    }
    /**
     * 给URL地址生成MD5编码
     *
     * @param url
     * @return
     */
    public static String getMd5(String url) {
        // Delegates to md5Hex, so the hash is over low-byte chars; for ASCII URLs this equals the
        // MD5 of the URL text.
        return md5Hex(url);
    }


    /**
     * Reads the top activity of the single most recent task; getRunningTasks is deprecated and on
     * newer Android versions reports only the caller's own tasks.
     */
    private static String getTopActivityClassName(Context context) {
        return ((ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE))
                .getRunningTasks(1).get(0).topActivity.getClassName();
    }

    // 判断某段程序是否在当前顶层的Activity内(正运行的)
    public static boolean isCurrentTopActivity(final Context context) {
        // Compares the given Activity's class name with the top activity's, ignoring case; a
        // non-Activity context gives false here, whereas isTopActivity gives true.
        String resolveName = "";
        if (context instanceof Activity) {
            resolveName = (((Activity) context)
                    .getComponentName().getClassName());
        } else
            return false;
        String topActivity = getTopActivityClassName(context);
        if (!StringUtils.isEmpty(topActivity))
            return topActivity.equalsIgnoreCase(resolveName);
        else
            return false;
    }

    // 当前顶层的Activity的类名是否为指定的类名
    public static boolean isTopActivityNamed(Context context, final String ClearName){
    	// ClearName is compared with a fully qualified class name from getClassName, so it must be
    	// the full name, not the simple one; a null ClearName throws NullPointerException.
    	String currentClassName = getTopActivityClassName(context);

        if (ClearName.toLowerCase().equalsIgnoreCase(currentClassName.toLowerCase()))
                  return true;
        else
                  return false;
    }

    /**
     * True when the current process name equals the package name, which is the default process
     * name. An empty name or any exception also gives true, so only a known, different name such
     * as one for a separate process gives false.
     */
    public static boolean isOwnProcessForeground(Context context){
        //判断当前进程是否为应用主进程
        try {
            String processName=DensityUtil.getCurrentProcessName(context);
            if(TextUtils.isEmpty(processName)){
                return true;
            }
            return context.getPackageName().equalsIgnoreCase(processName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Scans the running app processes for this process's pid and returns its name, or "" if none
     * matches.
     */
    public static String getCurrentProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager manager = (ActivityManager) context.getSystemService
                (Context.ACTIVITY_SERVICE);
        for (
                ActivityManager.RunningAppProcessInfo process : manager
                .getRunningAppProcesses()) {
            if (process.pid == pid) {
                return process.processName;
            }
        }
        return "";
    }

    /**
     * 获取状态栏高度
     */
    public static int getStatusBarHeight(Activity activity) {
        // The top of the window's visible frame equals the status bar height only once the window
        // has been laid out; before that the frame is still empty and 0 comes back.
        Rect frame = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        return frame.top;
    }

    /**
     * 生成设备不能拨打电话时的提示，后面依次附上各个号码
     */
    public static String[] buildCallUnavailableTips(String[] phones) {
        // Returns a one-element array whose single string is the message followed by each number
        // and a full-width semicolon; an empty phones array leaves just the message.
        String[] tips = {"您使用的设备不能拨打电话，请用电话拨打"};
        for (String phone : phones) {
            tips[0] = tips[0] + phone + "；";
        }
        return tips;
    }

    /**
     * JSON 转换为数组对象
     *
     * @param jObject 源 json
     * @param name json 对应节点名字
     * @return 转换后的暑促对象，如果转换失败返回 null
     */
    public static JSONArray getJsonArraySafe(JSONObject jObject, String name) {
        // A missing key, a value that is not an array or a null jObject all end in the catch, so
        // null comes back after printing.
        JSONArray jsonArray = null;
        // Json转换成数组对象
        try {
            jsonArray = jObject.getJSONArray(name);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonArray;
    }

    /**
     * A missing key or a null jObject gives null after the exception is printed.
     */
    public static String getJsonStringSafe(JSONObject jObject, String name) {
        String retString = null;
        try {
            retString = jObject.getString(name);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return retString;
    }

    /**
     * nextValue parses only the first JSON value; a top-level array, a primitive or malformed text
     * fails here or at the cast, and null is returned.
     */
    public static JSONObject parseJsonObject(String JsonStr) {
        JSONObject jsonObject = null;
        try {
            jsonObject = (JSONObject) new JSONTokener(JsonStr).nextValue();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Tests the Char ranges of XML 1.0: tab, newline and carriage return, then the listed ranges,
     * which exclude the other control chars and U+FFFE and U+FFFF.
     */
    public static boolean isValidXmlChar(char ch){
        return ch == 0x9 || ch == 0xA || ch == 0xD ||
                (ch >= 0x20 && ch <= 0xD7FF) ||
                (ch >= 0xE000 && ch <= 0xFFFD) ||
                (ch >= 0x10000 && ch <= 0x10FFFF);
    }

    /**
     * 返回文件名的后缀，如 "jpg"、"png"；没有后缀时默认是png
     * @param file
     * @return
     */
    @NonNull
    public static String getFileExtension(File file) {
        // lastIndex > 0 means a leading dot, as in ".png", is not treated as an extension:
        // "a.tar.gz" gives "gz", "photo" and ".png" give "png", and "a." gives "".
        String name = file.getName();
        int lastIndex = name.lastIndexOf(".");
        if (lastIndex > 0)
            return name.substring(lastIndex + 1);
        return "png";
    }


    /**
     * Inflating with a null parent means the layout's root layout_* attributes are not applied;
     * the dialog is returned unshown.
     */
    public static Dialog createDialog(Context context, int layoutRes, int style) {
        Dialog dialog = new Dialog(context, style);
        dialog.setContentView(LayoutInflater.from(context)
                .inflate(layoutRes, null));
        return dialog;
    }

    /**
     * 关闭、打开软键盘
     * @param context
     * @param view  作用控件
     * @param isOpen    是否为打开软键盘，true为打开，false为关闭
     */
    public static void toggleSoftKeyboard(Context context,View view ,boolean isOpen){
        // SHOW_FORCED keeps the keyboard up until it is hidden explicitly, and showing takes
        // effect only on a focused view; hiding uses the view's window token, so any attached view
        // in that window works.
        InputMethodManager imm= (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (isOpen){
            imm.showSoftInput(view,InputMethodManager.SHOW_FORCED);
        }else
        {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }


    /**
     * Returns True if the list is null or has no items, otherwise returns False.
     *
     * @param list the list
     * @return true if the list is null or empty
     */
    public static boolean isListEmpty(final List list) {
        return list == null || list.size() == 0;
    }

    /**
     * 重写一个SpannableString中含有特定的字符串为特定的大小
     * @param originStr 原始的字符串
     * @param changeStr 想要更改为特定大小的字符串,此字符串不可以为null，且必须包含在原始字符串中，再不符合规范的情况会爆出异常
     * @param size  更改的特定大小
     * @return
     */
    public static SpannableString sizeSubstring(String originStr,String changeStr,int size){
        // Only the first occurrence is resized: ("$12", "12", 30) covers indexes 1 to 3.
        // INCLUSIVE_EXCLUSIVE lets text typed at the start of the span take the size.
        int start=originStr.indexOf(changeStr);
        int end= start + changeStr.length();
        SpannableString spannableString =new SpannableString(originStr);
       spannableString.setSpan(new AbsoluteSizeSpan(size),start,end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannableString;
    }


    /**
     * 带有小数点的字符串显示的时候，使小数点及之后的数字为特定的大小，小数点前面的数字保持不变
     * @param originStr 原始的字符串，必须是带有小数点形式的,其他的不起作用
     * @param size  更改的特定大小
     * @return
     */
    public static SpannableString sizeDecimalPart(String originStr,int size){
        // Sizes the dot and the first fractional part: "12.50" splits into ["12", "50"], so start
        // is 2 and end is 2 + 2 + 1 = 5, and ".50" is resized while "12" keeps its size.
        if (!TextUtils.isEmpty(originStr)&&originStr.contains(".")) {
            String [] decimalParts=originStr.split("\\.");
            int start= decimalParts[0].length();
            int end = start + decimalParts[1].length() + 1;
            SpannableString spannableString =new SpannableString(originStr);
            spannableString.setSpan(new AbsoluteSizeSpan(size), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            return spannableString;
        }
        // A string without a dot comes back unstyled; a null string makes the constructor throw,
        // and "0" is returned instead.
        try {
            return  new SpannableString(originStr);
        } catch (Exception e) {
            return new SpannableString("0");
        }

    }

    /**
     * 获取Uri的真实储存路径
     *
     * @param context
     * @param uri
     * @return
     */
    public static String getFilePathFromUri(Context context,Uri uri) {
        // API level 19 introduced document Uris, so newer devices take the document path and older
        // ones query the content Uri directly.
        String filePath;
        if (Build.VERSION.SDK_INT >= 19) {
            filePath = getPathFromDocumentUri(context, uri);
        } else {
            filePath = getPathFromContentUri(context,uri);
        }
        return filePath;
    }

    /**
     * 通过文档类型的Uri解析出真实的图片路径
     *
     * @param context
     * @param originUri
     * @return
     */
    @SuppressLint("NewApi")
    private static String getPathFromDocumentUri(Context context,Uri originUri) {
        // Document Uris whose id has the form "image:<id>" are looked up by _ID in external
        // images; other document Uris give null. Uris that are not document Uris read their DATA
        // column directly below.
        String filePath = null;
        if (DocumentsContract.isDocumentUri(context, originUri)){
            String wholeId = DocumentsContract.getDocumentId(originUri);
            if (wholeId.startsWith("image:")) {
                String id = wholeId.split(":")[1];
                String[] columns = {MediaStore.Images.Media.DATA};
                String selection = MediaStore.Images.Media._ID+"=?";
                String[] selectionArgs = {id};
                Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                        ,columns,selection,selectionArgs,null);
                int columnIndex = cursor.getColumnIndex(columns[0]);
                if(cursor.moveToFirst()){
                    filePath = cursor.getString(columnIndex);
                }
                cursor.close();
            }
        }else {
            // Reads the DATA column of the first row the Uri's own provider returns.
            String[] projection = {MediaStore.Images.Media.DATA};
            Cursor cursor = context.getContentResolver().query(originUri,projection,null,null,null);
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            filePath = cursor.getString(column_index);
            cursor.close();
        }
        return filePath;
    }

    /**
     * Queries only the DATA column and returns the first row's value.
     */
    private static String getPathFromContentUri(Context context,Uri contentUri){
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = context.getContentResolver().query(contentUri,projection,null,null,null);
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        String filePath = cursor.getString(column_index);
        cursor.close();
        return filePath;
    }

    // Names the callers use for the members above
    public static SpannableString formatPrice(String price, float size) { return sizeDecimalPart(price, (int) size); }
    public static String formatPrice(double price, int decimalPlaces) { return formatDecimal(price, decimalPlaces); }
    public static SpannableString getPriceText(String price, int size) { return sizeDecimalPart(price, size); }
    public static SpannableString getPriceSpan(String price, int size) { return sizeDecimalPart(price, size); }
    public static SpannableString formatPriceText(String price, int size) { return sizeDecimalPart(price, size); }
    public static SpannableString buildPriceText(String price, float size) { return sizeDecimalPart(price, (int) size); }
    public static SpannableString highlight(String originStr, String changeStr, int size) { return sizeSubstring(originStr, changeStr, size); }
    public static SpannableString resizeKeyText(String originStr, String changeStr, int size) { return sizeSubstring(originStr, changeStr, size); }
    public static SpannableString getSizeSpanText(String originStr, String changeStr, int size) { return sizeSubstring(originStr, changeStr, size); }
    /**
     * The methods from here on only forward to the implementations above, keeping their rounding
     * and edge cases.
     */
    public static int dip2px(Context context, float dipValue) { return dipToPxInt(context, dipValue); }
    public static int dp2px(Context context, float dipValue) { return dipToPxInt(context, dipValue); }
    public static int dipToPx(Context context, float dipValue) { return dipToPxInt(context, dipValue); }
    /**
     * Pair with an explicit density, so no Context is needed.
     */
    public static int dp2px(float dipValue, float scale) { return dipToPxWithScale(dipValue, scale); }
    public static int dpToPx(float dipValue, float scale) { return dipToPxWithScale(dipValue, scale); }
    public static float dpToPx(Context context, float dipValue) { return dipToPixels(context, dipValue); }
    public static float dpToPixels(Context context, float dipValue) { return dipToPixels(context, dipValue); }
    public static float toPx(Context context, float dipValue) { return dipToPixels(context, dipValue); }
    public static float toPixels(Context context, float dipValue) { return dipToPixels(context, dipValue); }
    public static float dp2pxFloat(Context context, float dipValue) { return dipToPxFloat(context, dipValue); }
    public static float sp2px(Context context, float spValue) { return spToPx(context, spValue); }
    public static void setSoftInputVisible(Context context, View view, boolean isOpen) { toggleSoftKeyboard(context, view, isOpen); }
    public static void toggleSoftInput(Context context, View view, boolean isOpen) { toggleSoftKeyboard(context, view, isOpen); }
    public static void setKeyboardVisible(Context context, View view, boolean isOpen) { toggleSoftKeyboard(context, view, isOpen); }
    public static void setSoftInput(Context context, View view, boolean isOpen) { toggleSoftKeyboard(context, view, isOpen); }
    public static void showKeyboard(Context context, View view, boolean isOpen) { toggleSoftKeyboard(context, view, isOpen); }
    public static void showSoftInput(Context context, View view, boolean isOpen) { toggleSoftKeyboard(context, view, isOpen); }
    public static void setSoftInputShown(Context context, View view, boolean isOpen) { toggleSoftKeyboard(context, view, isOpen); }
    /**
     * Like the other keyboard forwarders, this shows or hides according to isOpen.
     */
    public static void hideKeyboard(Context context, View view, boolean isOpen) { toggleSoftKeyboard(context, view, isOpen); }
    public static String getTimeStamp() { return currentUnixTime(); }
    public static String getTimestamp() { return currentUnixTime(); }
    /**
     * Returns the 17-digit compact timestamp, not epoch seconds like getTimeStamp.
     */
    public static String getCurrentTime() { return currentCompactTimestamp(); }
    public static float parseFloat(String value) { return parseFloatSafe(value); }
    public static float toFloat(String value) { return parseFloatSafe(value); }
    public static float parseNumber(String value) { return parseFloatSafe(value); }
    public static int parseInt(String value) { return parseIntSafe(value); }
    public static int toInt(String value) { return parseIntSafe(value); }
    public static String transcode(String source) { return filterEmoji(source); }
    public static String filterText(String source) { return filterEmoji(source); }
    public static String filterSpecialChars(String source) { return filterEmoji(source); }
    public static String getImageType(File file) { return getFileExtension(file); }
    public static String formatDate(String timestamp) { return formatChatDate(timestamp); }
    public static void displayImage(Context context, ImageView imageView, String url, int resId) { loadImage(context, imageView, url, resId); }
    public static boolean isEmpty(List list) { return isListEmpty(list); }
}
