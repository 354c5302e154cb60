/*
 * Shows and edits the signed-in user's profile (avatar, nickname, sex, age), plus the app version
 * and a logout action. Profile state lives in dataBean, parsed from the JSON cached in SPUtils
 * under "user_info", and upDataView renders it. Edits go through setUserInfo or setheadIcon, which
 * call UserManager. On success they patch dataBean, write it back to the cache, redraw, and post a
 * "personInfo" message, the key this activity's receiver listens on. Avatar images come from the
 * gallery or camera through onActivityResult and are compressed to a file before upload by path.
 */
package com.bradavan.lock.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.annotation.RequiresApi;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bumptech.glide.Glide;
import com.bradavan.dtcloud.UserManager;
import com.bradavan.dtcloud.push.DTIOperateCallback;
import com.bradavan.dtcloud.result.BaseResult;
import com.bradavan.dtcloud.result.UserInfoResult;
import com.bradavan.lock.R;
import com.bradavan.lock.base.BaseActivity;
import com.bradavan.lock.msg.MessageManager;
import com.bradavan.lock.msg.MessgeReciever;
import com.bradavan.lock.msg.Msg;
import com.bradavan.lock.utils.ActivityManagerUtil;
import com.bradavan.lock.utils.AppUtils;
import com.bradavan.lock.utils.BitmapUtils;
import com.bradavan.lock.utils.DateUtil;
import com.bradavan.lock.utils.FileBase;
import com.bradavan.lock.utils.LogUtils;
import com.bradavan.lock.utils.SPUtils;
import com.bradavan.lock.utils.UriUtils;
import com.bradavan.lock.widget.CustomDialog;
import com.bradavan.lock.widget.PopupView;
import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import lock.dtston.com.library.tools.MyToast;
import lock.dtston.com.library.tools.ScreenSwitch;
import lock.dtston.com.library.view.CircularImage;

import rx.Subscriber;

public class PersonInfoActivity extends BaseActivity implements PopupView.ClickCallback {
    @Bind(R.id.mTvVersionName)
    TextView mTvVersionName;
    @Bind(R.id.mTvBack)
    TextView mTvBack;
    @Bind(R.id.mTvTitle)
    TextView mTvTitle;
    @Bind(R.id.mCiPicture)
    CircularImage mCiPicture;
    @Bind(R.id.mRlPic)
    RelativeLayout mRlPic;
    @Bind(R.id.mRlNickname)
    RelativeLayout mRlNickname;
    @Bind(R.id.mRlSex)
    RelativeLayout mRlSex;
    @Bind(R.id.mRlAge)
    RelativeLayout mRlAge;
    @Bind(R.id.mBtLogout)
    Button mBtLogout;
    @Bind(R.id.mTvNickName)
    TextView mTvNickName;
    @Bind(R.id.mTvSex)
    TextView mTvSex;
    @Bind(R.id.mTvAge)
    TextView mTvAge;
    /**
     * Path of the image to upload as avatar. tatePhoto sets it before the camera starts and the
     * gallery branch of onActivityResult sets it too; upLoadImg reads it.
     */
    private String filePahth = "";
    CustomDialog customDialog2;

    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult to tell
     * gallery results from camera results.
     */
    private static final int MSG_PHOTO_ALBUM = 100;
    private static final int MSG_CAMERA = 200;
    PopupView pickWay;
    PopupView pickSex;
    /**
     * Cached profile. It stays null when no "user_info" JSON is stored; then upDataView draws
     * nothing and successful edits do not update the cache.
     */
    UserInfoResult.DataBean dataBean;
    CustomDialog customDialog;
    EditText editText;
    /**
     * Filled with "0" to "100" in initView, so a picker index equals the age it shows.
     */
    List<String> ageList = new ArrayList<>();
    /**
     * Order matters: index 0 ("男") maps to sex code "1" in the sex picker listener, and any other
     * index maps to "2".
     */
    List<String> sexList = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_person_info_layout;
    }

    @Override
    protected void initData() {
        mTvTitle.setText(R.string.user_info);
        // An empty or missing cache entry leaves dataBean unchanged before the redraw.
        String json = SPUtils.getInstance().getString("user_info");
        if (!TextUtils.isEmpty(json)) {
            dataBean = new Gson().fromJson(json, UserInfoResult.DataBean.class);
        }
        upDataView();
    }

    @Override
    protected void initView() {
        super.initView();
        mTvVersionName.setText(String.format("v%s", AppUtils.getAppVersionName(mContext)));

        pickSex = new PopupView();
        pickSex.setPopupView(mContext, R.layout.sex_chooice);
        pickSex.setIDClickCallBack(this);

        pickWay = new PopupView();
        pickWay.setPopupView(mContext, R.layout.take_photo_layout);
        pickWay.setIDClickCallBack(this);

        // The inclusive bound gives 101 entries, ages 0 through 100.
        for (int i = 0; i <= 100; i++) {
            ageList.add(String.valueOf(i));
        }
        sexList.add("男");
        sexList.add("女");
        // Both pickers are built after their lists are filled, because setPicker is handed these
        // lists.
        initCustomOptionPicker();
        initCustomSexOptionPicker();
    }

    @Override
    protected void initEvents() {
        // The key must match the one used in onDestroy and in the posts from setUserInfo and
        // setheadIcon.
        MessageManager.getInstance().registerMessageReciever("personInfo", message);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops the manager from delivering messages to this destroyed activity.
        MessageManager.getInstance().unRegisterMessageReciever("personInfo", message);
    }

    /**
     * The message payload is ignored. The senders write the new JSON to the cache before posting
     * null, so reloading the cache picks up the change.
     */
    MessgeReciever message = new MessgeReciever() {
        @Override
        public void onMessageRecived(Msg msg) {
            String json = SPUtils.getInstance().getString("user_info");
            if (!TextUtils.isEmpty(json)) {
                dataBean = new Gson().fromJson(json, UserInfoResult.DataBean.class);
            }
            upDataView();
        }
    };
    OptionsPickerView pvCustomOptions;
    OptionsPickerView pvSexCustomOptions;

    private void initCustomSexOptionPicker() {//条件选择器初始化，自定义布局
        pvSexCustomOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // options1 is the selected index. For example, index 1 ("女") sends sex "2" as the
                // only non-null field.
                if (sexList.get(options1).equals("男")) {
                    setUserInfo(null, "1", null, null, null);
                } else {
                    setUserInfo(null, "2", null, null, null);
                }
            }
        })
                .setLayoutRes(R.layout.option_select_layout, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        // The custom layout supplies its own buttons. returnData delivers the
                        // current selection to the OnOptionsSelectListener above, so finish
                        // commits while cancel only closes.
                        final TextView tvSubmit = (TextView) v.findViewById(R.id.tv_finish);
                        TextView tvcancel = (TextView) v.findViewById(R.id.iv_cancel);
                        tvSubmit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                pvSexCustomOptions.returnData();
                                pvSexCustomOptions.dismiss();
                            }
                        });
                        tvcancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                pvSexCustomOptions.dismiss();
                            }
                        });
                    }
                })
                .setSelectOptions(0)
                .build();
        pvSexCustomOptions.setPicker(sexList);
    }

    private void initCustomOptionPicker() {//条件选择器初始化，自定义布局
        pvCustomOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // Example: index 25 gives "25", and DateUtil.birthdayByAge(25) turns it into a
                // birthday string, which is sent as the only changed field.
                String age = ageList.get(options1);
                String birth = DateUtil.birthdayByAge(Integer.valueOf(age));
                setUserInfo(null, null, birth, null, null);
            }
        })
                .setLayoutRes(R.layout.option_select_layout, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        final TextView tvSubmit = (TextView) v.findViewById(R.id.tv_finish);
                        TextView tvcancel = (TextView) v.findViewById(R.id.iv_cancel);
                        tvSubmit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                pvCustomOptions.returnData();
                                pvCustomOptions.dismiss();
                            }
                        });
                        tvcancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                pvCustomOptions.dismiss();
                            }
                        });
                    }
                })
                .setSelectOptions(18)
                .build();
        pvCustomOptions.setPicker(ageList);
    }

    /**
     * One handler for six views. The id list must match the listeners attached in the view binder.
     */
    @OnClick({R.id.mBtLogout, R.id.mRlPic, R.id.mRlNickname, R.id.mRlSex, R.id.mRlAge, R.id.mTvBack})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.mBtLogout:
                showLogOutDialog();
                break;
            case R.id.mRlPic:
                // Dims the window behind to 0.6 and slides the photo-source popup up from the
                // bottom of the screen.
                pickWay.reBg(0.6f);
                pickWay.setAnimationStyle(R.style.AnimationPreview_window);
                pickWay.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            case R.id.mRlNickname:
                // Nickname editing happens in its own activity. This screen does not wait for a
                // result from it.
                ScreenSwitch.switchActivity(mContext, EditNickNameActivity.class, null);
                break;
            case R.id.mRlSex:
                // Both pickers are built in initView, so this handler depends on initView having
                // run.
                pvSexCustomOptions.show();
                break;
            case R.id.mRlAge:
                pvCustomOptions.show();
                break;
            case R.id.mTvBack:
                ScreenSwitch.finish(mContext);
                break;
        }
    }

    /**
     * Ends the session on the server side, wipes all preferences including the cached "user_info",
     * then opens ChooseActivity and finishes every tracked activity.
     */
    private void logOut() {
        UserManager.logoutUser();
        SPUtils.getInstance().clear();
        Intent intent = new Intent(mContext, ChooseActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        ActivityManagerUtil.getInstance().finishAllActivity();
    }

    /**
     * Two-button confirmation: cancel only closes the dialog, OK closes it and then logs out.
     */
    private void showLogOutDialog() {//退出
        customDialog2 = new CustomDialog.Builder(mContext)
                .view(R.layout.dialog_logout)
                .style(R.style.Dialog)
                .widthdp(260).heightdp(120)
                .addViewOnclick(R.id.mTvCancel, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        customDialog2.dismiss();
                    }
                })
                .addViewOnclick(R.id.mTvOk, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        customDialog2.dismiss();
                        logOut();
                    }
                }).build();
        customDialog2.show();
    }

    private void showDialog() {
        // The EditText is taken from the builder before build() so the OK listener can read it.
        // The trimmed text is then sent as the nickname only.
        final CustomDialog.Builder build = new CustomDialog.Builder(mContext)
                .view(R.layout.dialog_nickname)
                .cancelTouchout(false)
                .widthdp(300).heightdp(160)
                .style(R.style.Dialog)
                .addViewOnclick(R.id.mTvCancel, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        customDialog.dismiss();
                    }
                })
                .addViewOnclick(R.id.mTvOk, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        customDialog.dismiss();
                        setUserInfo(editText.getText().toString().trim(), null, null, null, null);
                    }
                });
        editText = (EditText) build.getView(R.id.mEtContent);
        customDialog = build.build();
        customDialog.show();
    }

    @Override
    public void disMiss() {

    }

    @Override
    public void ClickID(int resId) {
        switch (resId) {
            case R.id.tvMan:
                setUserInfo(null, "1", null, null, null);
                break;
            case R.id.tvWoman:
                setUserInfo(null, "2", null, null, null);
                break;
            case R.id.tvFromPhone:
                // Picks from external images. The result comes back to onActivityResult under
                // MSG_PHOTO_ALBUM.
                Intent picture = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(picture, MSG_PHOTO_ALBUM);
                pickWay.dismiss();
                break;
            case R.id.tvTakePhoto:
                // RxPermissions emits true only when all three permissions are granted, and only
                // then does the camera open. The popup is dismissed at once, without waiting for
                // the answer.
                rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA)
                        .subscribe(new Subscriber<Boolean>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {

                            }

                            @Override
                            public void onNext(Boolean aBoolean) {
                                if (aBoolean) {
                                    tatePhoto();
                                }
                            }
                        });
                pickWay.dismiss();
                break;
            case R.id.tvCancel:
                pickWay.dismiss();
                break;
        }
    }

    /**
     * The target file's path is saved in filePahth before launching, because the camera returns no
     * path and onActivityResult reads it from there.
     */
    private void tatePhoto() {
        File file = FileBase.getInstance().getCameraFile();
        filePahth = FileBase.getInstance().getCameraFile().getAbsolutePath();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            Intent cameraintent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            cameraintent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
            startActivityForResult(cameraintent, MSG_CAMERA);
        } else {
            Uri imageUri = FileProvider.getUriForFile(mContext, "com.wifi.fileprovider", file);//通过FileProvider创建一个content类型的Uri
            Intent cameraintent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            cameraintent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            cameraintent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivityForResult(cameraintent, MSG_CAMERA);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Camera result: the photo at filePahth is compressed and saved over itself, then uploaded
        // from that same path. Results other than RESULT_OK are ignored.
        if (requestCode == MSG_CAMERA && resultCode == RESULT_OK) {//拍照返回
            Bitmap bitmaptemp = BitmapUtils.compressImageFromFile(mContext, filePahth);
            BitmapUtils.saveBitmap(filePahth, bitmaptemp);
            upLoadImg();
        }

        if (requestCode == MSG_PHOTO_ALBUM && resultCode == RESULT_OK) {//图库返回
            // Gallery result: the content Uri is resolved to a file path, compressed, and saved to
            // the camera file location. filePahth is pointed there before the upload.
            if (data != null) {
                Uri uri = data.getData();
                LogUtils.i(TAG, uri);
                if (uri != null) {
                    Bitmap bitmaptemp = BitmapUtils.compressImageFromFile(mContext, UriUtils.getRealFilePath(mContext, uri));
                    //转换为文件保存
                    String bitmap_path = FileBase.getInstance().getCameraFile().getAbsolutePath();
                    BitmapUtils.saveBitmap(bitmap_path, bitmaptemp);
                    filePahth = bitmap_path;
                    upLoadImg();
                }
            }
        }
    }

    /**
     * Callers pass one non-null value and nulls for the rest. A loading dialog stays up until
     * either callback closes it.
     */
    private void setUserInfo(final String nickName, final String sex, final String birthday, final String height, final String weight) {
        showLoadingDialog();
        UserManager.setUserInfo(nickName, sex, birthday, height, weight, new DTIOperateCallback<BaseResult>() {
            @Override
            public void onSuccess(BaseResult baseResult, int code) {
                disMissLoadingDialog();
                MyToast.show(mContext, baseResult.getErrmsg());  //消息回调

                // Only the first non-empty argument, in the order nickname, sex, birthday, height,
                // weight, is copied. For example, sex "2" updates sex only.
                if (null != dataBean) {
                    if (!TextUtils.isEmpty(nickName)) {
                        dataBean.setNickname(nickName);
                    } else if (!TextUtils.isEmpty(sex)) {
                        dataBean.setSex(sex);
                    } else if (!TextUtils.isEmpty(birthday)) {
                        dataBean.setBirth(birthday);
                    } else if (!TextUtils.isEmpty(height)) {
                        dataBean.setHeight(height);
                    } else if (!TextUtils.isEmpty(weight)) {
                        dataBean.setWeight(weight);
                    }
                    // Persists the cache, redraws, then notifies "personInfo" receivers, in that
                    // order, so a receiver reloading the cache sees the new value.
                    SPUtils.getInstance().put("user_info", new Gson().toJson(dataBean));
                    upDataView();
                    MessageManager.getInstance().post("personInfo", null);
                }
            }

            @Override
            public void onFail(Object error, int code, String errorMessage) {
                disMissLoadingDialog();
                // The error object's toString is what the user sees.
                MyToast.show(mContext, error.toString());  //消息回调

            }
        });
    }

    /**
     * Uploads the local file at avatarFile. On success that local path, not a server address, is
     * stored as the image, so upDataView loads it from disk.
     */
    private void setheadIcon(final String avatarFile) {
        showLoadingDialog();
        UserManager.changeUserAvatar(avatarFile, new DTIOperateCallback<BaseResult>() {
            @RequiresApi(api = Build.VERSION_CODES.M)
            @Override
            public void onSuccess(BaseResult baseResult, int code) {
                disMissLoadingDialog();
                MyToast.show(mContext, baseResult.getErrmsg());  //消息回调
                if (null != dataBean) {
                    dataBean.setImage(avatarFile);
                    SPUtils.getInstance().put("user_info", new Gson().toJson(dataBean));
                    upDataView();
                    MessageManager.getInstance().post("personInfo", null);
                }
            }

            @Override
            public void onFail(Object error, int code, String errorMessage) {
                disMissLoadingDialog();
                MyToast.show(mContext, error.toString());  //消息回调
            }
        });
    }

    private void upLoadImg() {
        setheadIcon(filePahth);
    }

    private void upDataView() {
        // runOnUiThread lets network callbacks and the message receiver call this method. When
        // already on the UI thread it runs immediately.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (null != dataBean) {
                    String headIcon = dataBean.getImage();
                    String nickname = dataBean.getNickname();
                    String sex = dataBean.getSex();
                    String bithDay = dataBean.getBirth();

                    // The stored image is either a local path or a remote address. An existing
                    // file is loaded from disk; otherwise Glide treats the string as a URL.
                    if (!TextUtils.isEmpty(headIcon)) {
                        File file = new File(headIcon);
                        if (file.exists()) {
                            Glide.with(mContext).load(file).into(mCiPicture);
                        }else{
                            Glide.with(mContext).load(headIcon).into(mCiPicture);
                        }

                    }
                    if (!TextUtils.isEmpty(nickname)) {
                        mTvNickName.setText(nickname);
                    }

                    if (!TextUtils.isEmpty(sex)) {
                        // Code "1" shows the man string and "2" shows the women string. Any other
                        // code leaves the text unchanged.
                        if (sex.equals("1")) {
                            mTvSex.setText(R.string.string_man);
                        } else if (sex.equals("2")) {
                            mTvSex.setText(R.string.string_women);
                        }
                    }

                    if (!TextUtils.isEmpty(bithDay)) {
                        // The age string doubles as the picker index, so "30" selects index 30. A
                        // non-numeric result makes Integer.valueOf throw, and pvCustomOptions must
                        // already be built.
                        String age = DateUtil.getAgeByBirthday(bithDay);
                        mTvAge.setText(age);
                        pvCustomOptions.setSelectOptions(Integer.valueOf(age));
                    }
                }
            }
        });
    }
}
