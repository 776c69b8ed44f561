/*
 * Lets the signed-in user view and edit their profile and avatar. onCreate reads the User saved
 * under "member_login" and fills the editable fields. refreshUser takes a user from the
 * application's object store, shows their name and loads the avatar on a background thread. The
 * avatar comes from a cached PNG on external storage if one exists, otherwise it is downloaded and
 * cached. Pressing btn_ok runs updateUser on a new thread, which posts the fields as JSON and, on
 * success, writes the new values back into the saved User. Both threads report to handler: code 1
 * for an icon, 2 for success, which finishes the screen, and 3 for failure.
 */
package com.fenvilin.errands.my;

import android.app.DatePickerDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.pt365.BaseApplication;
import com.custom.view.BaseActivity;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.green.pt365_data_interface.ParameterObject;
import com.green.pt365_data_interface.user.UserFormBean;
import com.fenvilin.errands.R;
import com.fenvilin.errands.bean.User;
import com.util.CacheUtils;
import com.util.CommonUtils;
import com.util.FileUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class MaterialActivity extends BaseActivity {
    /**
     * Used only for the avatar-load failure log.
     */
    private static final String TAG = "ErrandsMyFregment";

    /**
     * Loaded from the "member_login" file; supplies the initial fields, the icon file name and the
     * id for updates, and is changed in place and saved again after a successful update.
     */
    private User user;
    private ImageView userIcon;
    private DatePickerDialog mDateDialog = null;
    /**
     * mYear, month and day hold the picker date; they are reset to today on each open and
     * overwritten by onDateSet.
     */
    private int mYear;
    private int month;
    private int day;
    private EditText nickNameET;
    private EditText phoneET;
    private EditText emailET;
    private EditText birthdayET;
    private RadioButton sexMaleET;
    private RadioButton sexFeMaleET;
    private EditText qqET;
    private EditText weixinET;
    private EditText userNameET;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_material);

        phoneET = (EditText) findViewById(R.id.phone);
        // The phone field cannot be typed into, but its text is still sent by updateUser.
        phoneET.setFocusable(false);

        emailET = (EditText) findViewById(R.id.email);

        birthdayET = (EditText) findViewById(R.id.birthday);
        // The birthday cannot be typed; it changes only through the date picker opened by this
        // click.
        birthdayET.setFocusable(false);
        birthdayET.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Each tap opens the picker on today's date in the CHINA locale, not on the stored
                // birthday.
                final Calendar mCalendar = Calendar.getInstance(Locale.CHINA);
                mYear = mCalendar.get(Calendar.YEAR);
                month = mCalendar.get(Calendar.MONTH);
                day = mCalendar.get(Calendar.DAY_OF_MONTH);

                DatePickerDialog dpd = new DatePickerDialog(MaterialActivity.this, Datelistener, mYear, month, day);
                dpd.show();
            }
        });


        qqET = (EditText) findViewById(R.id.qq);
        weixinET = (EditText) findViewById(R.id.weixin);

        userIcon = (ImageView) findViewById(R.id.user_icon);

        BaseApplication application = (BaseApplication) getApplication();
        // Read from the file store and dereferenced below without a null check, so a saved login
        // must exist before this screen opens.
        user = (User) FileUtil.getFile(this, "member_login");

        // Each field falls back to "" when CommonUtils.isEmpty reports the value empty;
        // setSelection puts the cursor at the end of the text.
        phoneET.setText(!CommonUtils.isEmpty(user.getUserPhone()) ? user.getUserPhone() : "");
        emailET.setText(!CommonUtils.isEmpty(user.getEmail()) ? user.getEmail() : "");
        emailET.setSelection(emailET.getText().length());
        birthdayET.setText(!CommonUtils.isEmpty(user.getBirthday()) ? user.getBirthday() : "");
        qqET.setText(!CommonUtils.isEmpty(user.getQq()) ? user.getQq() : "");
        qqET.setSelection(qqET.getText().length());
        weixinET.setText(!CommonUtils.isEmpty(user.getWeixin()) ? user.getWeixin() : "");
        weixinET.setSelection(weixinET.getText().length());

        refreshUser();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void refreshUser() {
        findViewById(R.id.container_visible).setVisibility(View.GONE);
        findViewById(R.id.container_gone).setVisibility(View.VISIBLE);
        findViewById(R.id.btn_sign_out).setVisibility(View.GONE);
        // Taken from the application's object store, not from the file read in onCreate; when it
        // is null the name and icon are left unset.
        final User user = (User) ((BaseApplication) getApplication()).getObject("member_login");
        if (user != null) {
            findViewById(R.id.container_gone).setVisibility(View.VISIBLE);
            TextView userNameTV = (TextView) findViewById(R.id.username);
            // Falls back to the phone number when the user has no name.
            userNameTV.setText(user.getUserName() != null ? user.getUserName() : user.getUserPhone());
            // The avatar needs file and network I/O, so it loads off the UI thread and returns
            // through handler.
            new Thread(new Runnable() {
                public void run() {
                    loadUserImage(user);
                }
            }).start();
        }
    }

    protected void loadUserImage(User loginUser) {
        Bitmap userIconBitmap = null;
        try {
            // Cache first: a mounted external store with an existing PNG for this phone number is
            // decoded directly.
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                File file = new File(getUserIconName());
                if (file.exists()) {
                    userIconBitmap = CacheUtils.getMyBitmap(new FileInputStream(file));
                }
            }
            // Otherwise the image is downloaded from the field user's URL, decoded and written to
            // the cache path; any exception is only logged.
            if (userIconBitmap == null) {
                InputStream in = CacheUtils.getUrlInputStream(user.getUserUrl());
                userIconBitmap = CacheUtils.getMyBitmap(in);
                CacheUtils.createSDFile(getUserIconName(), userIconBitmap);
            }
        } catch (final Exception e) {
            Log.d(TAG, "----fail=" + e.getMessage());
        }
        // Always sent, even with a null bitmap; handler code 1 checks instanceof Bitmap, so a null
        // result leaves the current image.
        Message msg = new Message();
        msg.what = 1;
        msg.obj = userIconBitmap;
        handler.sendMessage(msg);
    }

    /**
     * Builds <external storage>/Android/data/com.fenvilin.errands/member/<phone>.png, creating the
     * directory only when storage is mounted; the path is returned either way.
     */
    private String getUserIconName() {
        File sdroot = Environment.getExternalStorageDirectory();
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File dirFile = new File(sdroot + "/Android/data/com.fenvilin.errands/member/");

            if (!dirFile.exists()) {
                dirFile.mkdirs();
            }
        }
        return sdroot + "/Android/data/com.fenvilin.errands/member/" + user.getUserPhone() + ".png";
    }

    /**
     * Created on the main thread, so these view updates run on the UI thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    if (msg.obj instanceof Bitmap) {
                        userIcon.setImageBitmap((Bitmap) msg.obj);
                    }
                    userIcon.invalidate();
                    break;
                case 2:
                    // Shows the server's tips and closes with RESULT_OK so the caller can refresh.
                    showMessage(String.valueOf(msg.obj));
                    finish(RESULT_OK, null);
                    break;
                case 3:
                    showMessage(String.valueOf(msg.obj));
                    break;
                default:
                    break;
            }
        }
    };

    public void onClick(View v) {
        // The base class handles its shared clicks first; only btn_ok is handled here.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_ok:
                updateUser();
                break;

            default:
                break;
        }
    }

    private void updateUser() {
        new Thread(new Runnable() {
            public void run() {
                // Only the id and five text fields are filled, so real name, sex and user name
                // stay null and the null checks below skip them.
                UserFormBean userFormBean = new UserFormBean();
                userFormBean.setUser_id(user.getUserId());
                userFormBean.setUser_phone(phoneET.getText().toString());
                userFormBean.setUser_mail(emailET.getText().toString());
                userFormBean.setUser_birthday(birthdayET.getText().toString());
                userFormBean.setUser_qq(qqET.getText().toString());
                userFormBean.setUser_weixin(weixinET.getText().toString());
                Gson gson = new Gson();
                Map<String, String> postParams = new HashMap<String, String>();
                // The whole form is sent as JSON under the single "inputParameter" key.
                postParams.put("inputParameter", gson.toJson(userFormBean));
                Message msg = new Message();
                try {
                    InputStreamReader in = new InputStreamReader(execute("updateUserInformation.action", postParams).getEntity().getContent());
                    JsonElement je = new JsonParser().parse(in);
                    // The body is a JSON string: JsonParser reads it as a string element,
                    // getAsString gives the inner JSON text, and gson decodes that into a
                    // ParameterObject.
                    ParameterObject parameterObject = gson.fromJson(je.getAsString(), ParameterObject.class);
                    // A result flag of "0" is success; the saved User is updated and written back
                    // so later reads of "member_login" see the new values.
                    if ("0".equals(parameterObject.getResultFlag())) {
                        user.setBirthday(userFormBean.getUser_birthday());
                        user.setEmail(userFormBean.getUser_mail());
                        if (userFormBean.getUser_realname() != null) {
                            user.setNickName(userFormBean.getUser_realname());
                        }
                        user.setQq(userFormBean.getUser_qq());
                        if (userFormBean.getUser_sex() != null) {
                            user.setSex(userFormBean.getUser_sex());
                        }
                        if (userFormBean.getUser_name() != null) {
                            user.setUserName(userFormBean.getUser_name());
                        }
                        user.setUserPhone(userFormBean.getUser_phone());
                        user.setWeixin(userFormBean.getUser_weixin());
                        FileUtil.saveFile(MaterialActivity.this, "member_login", user);
                        msg.what = 2;
                    } else {
                        msg.what = 3;
                    }
                    // The server's tips are shown for both success and refusal; the catch replaces
                    // them with a fixed failure text under code 3.
                    msg.obj = parameterObject.getResultTips();
                } catch (Exception e) {
                    msg.what = 3;
                    msg.obj = "我的资料修改失败！";
                } finally {
                    // Posted in finally so the UI always gets a result.
                    handler.sendMessage(msg);
                }
            }
        }).start();
    }

    /**
     * Stores the picked date and writes it into the birthday field.
     */
    private DatePickerDialog.OnDateSetListener Datelistener = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            mYear = year;
            month = monthOfYear;
            day = dayOfMonth;
            updateDate();

        }

        private void updateDate() {
            // The picker month is zero-based, hence +1; no padding is added, so year 1990, month
            // 0, day 5 becomes "1990-1-5".
            birthdayET.setText(mYear + "-" + (month + 1) + "-" + day);

        }
    };
}
