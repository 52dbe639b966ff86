/*
 * Shows an about screen with the app's description text, the installed version name and an
 * underlined link that opens the user agreement screen. A hidden gesture counts taps on a flag
 * image. Tapping the description text when that count is exactly four opens a password dialog. A
 * matching password flips the global Constant.TEST flag and logs the user out. Closing the dialog
 * resets the count, so the gesture must be repeated each time. initView does all the setup, while
 * initVariables and loadData are empty.
 */
package com.dorridor.primaryzsd.app.mine;

import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorridor.primaryzsd.R;
import com.dorridor.primaryzsd.global.Constant;
import com.dorridor.primaryzsd.global.aboutuser.User;
import com.dorridor.primaryzsd.lib.base.BaseActivity;
import com.dorridor.primaryzsd.lib.util.ActionBarHelper;

public class AboutMineActivity extends BaseActivity {


    @Override
    protected void initVariables() {

    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {


        setContentView(R.layout.activity_about_mine);

        ActionBarHelper.setupBarWithRightString(this, "关于知识典", null, null);

        TextView mTextView = (TextView) findViewById(R.id.about_mine_tv_version);
        TextView mTv = (TextView) findViewById(R.id.about_mine_tv);

        // Tapping the flag four times, then the about text, opens the hidden server switch
        mIvFlag = (ImageView) findViewById(R.id.iv_flag);
        mIvFlag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tap count only grows here and only returns to zero when the password dialog
                // is dismissed.
                mFlagCount++;
            }
        });

        mTv.setText("知识典App，是由示例工作室设计开发的一款专注于K12数理化教学、学习的智能型App。\n\n" +
                "在内容上：一线名师与知名高校学霸合力打造包括视频讲解、课堂例题、经典习题以及专业考卷在内的内容体系，不断深耕K12教育内容，力争为学员创造一个科学、全面、高效的校外课堂。\n\n" +
                "在平台资源上：结合优质内容资源，为学员打造了支持多终端的学习平台，学员可以在平台上找到最新的教学内容，并将学习疑问反馈给在线老师，同时还可以查阅学习数据，找到学习中的不足。\n\n" +
                "在技术上：不断壮大的产品和技术团队在深入了解学员用户需求的基础上，对客户端进行有序的改版升级，保证学员用户的学习效率。\n\n" +
                "知识典App同时适用于线下《知识典》图书的智能化学习。线上平台与线下图书相结合，让知识典App能够以多客户端平台为依托，整合名师资源，打造出高品质教学内容。同时，为缓解教育资源分配不均的现状，使各地的学员都能接触到优质的教学内容进行不断探索与尝试。");
        mTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The count must equal four, not merely reach it; for example, after three flag
                // taps the count is 3 and tapping the text does nothing.
                if (mFlagCount == 4) {
                    showChangeServer();
                }
            }
        });

        TextView mUserTv = (TextView) findViewById(R.id.about_mine__user_tv);
        // setFlags replaces the paint's whole flag set with the underline flag alone rather than
        // adding it to the existing flags.
        mUserTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        mUserTv.setText("<知识典教育服务使用协议>");
        setOnClickSolveShake(mUserTv,new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                startActivity(UserDealActivity.class);
            }
        });

        //获取版本号
        PackageManager pm = getPackageManager();
        try {
            // Flags of 0 request only basic package info, which is enough for versionName; if the
            // lookup throws, the version view keeps whatever text the layout gave it.
            PackageInfo packageInfo = pm.getPackageInfo(getPackageName(), 0);
            String versionname = packageInfo.versionName;
            mTextView.setText("版本号" + versionname);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shared by the flag listener, the text listener and the dialog's dismiss listener.
     */
    private short mFlagCount;
    private ImageView mIvFlag;
    private void showChangeServer() {
        final EditText editText = new EditText(this);
        editText.setHint("输入密码");
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle("功能")
                .setMessage("切换服务器")
                .setView(editText)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Each successful confirmation toggles TEST, so entering the password
                        // again switches it back.
                        if ("87654321".equals(editText.getText().toString())) {
                            Constant.TEST = !Constant.TEST;
                            User.logout();
                        } else {
                            showShortToast("密码错误");
                        }
                    }
                })
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        // This runs however the dialog closes, whether by a correct or wrong
                        // password, cancel or back, so every attempt needs four fresh flag taps.
                        mFlagCount = 0;
                    }
                }).create();
        dialog.show();
    }

    @Override
    protected void loadData() {

    }
}
