/*
 * Sets or checks a gesture (pattern) password stored per user through SPUtils. initData reads a
 * check-status extra, and initEvents picks one of two flows. When the extra is "1", reset puts the
 * UnlockView in verify mode against the stored gesPsw. Otherwise setGesture asks for a pattern
 * twice and saves it once both draws match. The change-password link opens a dialog that asks for
 * the account password and, on a match, switches to setGesture.
 */
package com.bradavan.lock.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.bradavan.lock.R;
import com.bradavan.lock.base.BaseActivity;
import com.bradavan.lock.utils.SPUtils;
import com.bradavan.lock.widget.CustomDialog;
import com.bradavan.lock.widget.UnlockView;

import lock.dtston.com.library.tools.MyToast;
import lock.dtston.com.library.tools.ScreenSwitch;

public class SetGestureActivity extends BaseActivity {
    /**
     * Intent extra key read in initData; CheckStatusOn selects the verify flow and any other value
     * selects the create flow.
     */
    public static final String CheckStatus = "checkStauts";
    public static final String CheckStatusOn = "1";
    public static final String CheckStatusOff = "0";
    @Bind(R.id.mTvBack)
    TextView mTvBack;
    @Bind(R.id.mTvTitle)
    TextView mTvTitle;
    @Bind(R.id.unlock)
    UnlockView mUnlockView;

    @Bind(R.id.mTvChangePsw)
    TextView mTvChangePsw;
    @Bind(R.id.mtvPic)
    TextView mtvPic;
    /**
     * Pattern from the first draw in the create flow, compared with the second draw; stays empty
     * until onGestureCreated runs.
     */
    String psw = "";
    private String status = "";
    CustomDialog customDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_set_gesture_layout;
    }

    @Override
    protected void initData() {
        mTvTitle.setText(R.string.set_gesture);
        status = getIntent().getStringExtra(CheckStatus);
    }

    @Override
    protected void initEvents() {
        // Callers are expected to supply the CheckStatus extra, because equals is called on the
        // value read in initData.
        if (status.equals(CheckStatusOn)) {
            reset();
        } else {
            setGesture();
        }
    }

    /**
     * Verify flow: the drawn pattern is compared with gesPsw. On a match PswType1 is cleared and
     * the screen finishes; on a failure PswType1 is set to PswType_Gesture.
     */
    private void reset() {
        mtvPic.setText("");
        // 校验模式
        mUnlockView.setMode(UnlockView.MODE_VERIFY);
        mUnlockView.setCreateGestureCountListener(new UnlockView.CreateGestureCountListener() {

            @Override
            public void onGestureCountCreated(int result) {
                // Shown whenever UnlockView calls back through this listener; the hint asks the
                // user to connect at least four points.
                mtvPic.setText("连接至少4个点");
                mtvPic.setTextColor(getResources().getColor(R.color.c));
            }
        });
        mUnlockView.setOnUnlockListener(new UnlockView.OnUnlockListener() {

            @Override
            public void onSuccess() {
            }


            @Override
            public void onFailure() {
                SPUtils.getInstance(SPUtils.getInstance().getString("user_id")).put("PswType1", "PswType_Gesture");
            }

            @Override
            public boolean isUnlockSuccess(String result) {
                boolean unlockSuccess = true;
                // The inner SPUtils store is named by the user_id read from the default store, so
                // each account keeps its own gesPsw and PswType1.
                String local = SPUtils.getInstance(SPUtils.getInstance().getString("user_id")).getString("gesPsw");
                if (local.equals(result)) {
                    SPUtils.getInstance(SPUtils.getInstance().getString("user_id")).put("PswType1", "");
                    ScreenSwitch.finish(mContext);
                    unlockSuccess = true;
                } else {
                    unlockSuccess = false;
                }
                return unlockSuccess;
            }
        });
    }

    /**
     * Create flow that cycles from MODE_CREATE to MODE_VERIFY. Draw A and the view switches to
     * verify with a confirm prompt. Draw A again and A is saved as gesPsw, PswType1 becomes
     * PswType_Gesture and the screen finishes. Draw B instead and a mismatch prompt appears, the
     * mode returns to create and PswType1 is cleared, so the next draw becomes a new first
     * pattern.
     */
    private void setGesture() {

        mTvChangePsw.setVisibility(View.GONE);
        // 首次绘制模式
        mUnlockView.setMode(UnlockView.MODE_CREATE);
        mUnlockView.setCreateGestureCountListener(new UnlockView.CreateGestureCountListener() {

            @Override
            public void onGestureCountCreated(int result) {
                mtvPic.setText("连接至少4个点");
                mtvPic.setTextColor(getResources().getColor(R.color.c));
            }
        });
        // 第一次绘制完成后保存结果，并切换为校验模式以便二次确认
        mUnlockView.setGestureListener(new UnlockView.CreateGestureListener() {

            @Override
            public void onGestureCreated(String result) {
                psw = result;
                mtvPic.setText("请确认解锁图案");
                mtvPic.setTextColor(getResources().getColor(R.color.title_text));
                mUnlockView.setMode(UnlockView.MODE_VERIFY);
            }
        });
        mUnlockView.setOnUnlockListener(new UnlockView.OnUnlockListener() {

            @Override
            public void onSuccess() {

            }

            @Override
            public boolean isUnlockSuccess(String result) {
                boolean unlockSuccess = false;
                if (psw.equals(result)) {
                    unlockSuccess = true;
                    // finish only asks the activity to close, so both puts below still run in this
                    // same call and the pattern is saved.
                    ScreenSwitch.finish(mContext);
                    SPUtils.getInstance(SPUtils.getInstance().getString("user_id")).put("PswType1", "PswType_Gesture");
                    SPUtils.getInstance(SPUtils.getInstance().getString("user_id")).put("gesPsw", result);
                } else {
                    unlockSuccess = false;
                    mtvPic.setText("两次解锁图案不同，请重新绘制");
                    mtvPic.setTextColor(getResources().getColor(R.color.c));
                    mUnlockView.setMode(UnlockView.MODE_CREATE);
                    SPUtils.getInstance(SPUtils.getInstance().getString("user_id")).put("PswType1", "");
                }
                return unlockSuccess;
            }

            @Override
            public void onFailure() {

            }
        });
    }

    @OnClick({R.id.mTvChangePsw, R.id.mTvBack})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.mTvChangePsw:
                showDialog();
                break;
            case R.id.mTvBack:
                ScreenSwitch.finish(mContext);
                break;
        }
    }

    /**
     * The dialog asks for the account password. OK compares the trimmed input with "password" from
     * the default store, not the per-user one. On a match it clears PswType1, restarts setGesture
     * in create mode and closes. On a mismatch it shows a toast and stays open. Touches outside do
     * not close it, and imgDelete clears the input.
     */
    private void showDialog() {
        customDialog = new CustomDialog.Builder(mContext)
                .view(R.layout.dialog_check)
                .cancelTouchout(false)
                .widthdp(300)
                .heightdp(140)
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
                        // The input view is looked up when the button is clicked; customDialog is
                        // assigned by build before show, so it is set by the time any button is
                        // pressed.
                        EditText editText = (EditText) customDialog.findViewById(R.id.mEtName);
                        String content = editText.getText().toString().trim();
                        if (content.equals(SPUtils.getInstance().getString("password"))) {
                            SPUtils.getInstance(SPUtils.getInstance().getString("user_id")).put("PswType1", "");
                            SetGestureActivity.this.setGesture();
                            customDialog.dismiss();
                        } else {
                            MyToast.show(mContext, getString(R.string.string_wrong_psw));
                        }
                    }
                })
                .addViewOnclick(R.id.imgDelete, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EditText editText = (EditText) customDialog.findViewById(R.id.mEtName);
                        editText.setText("");
                    }
                })
                .build();
        customDialog.show();
    }
}
