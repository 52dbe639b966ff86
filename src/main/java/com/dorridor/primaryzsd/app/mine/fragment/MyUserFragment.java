/*
 * Shows the signed-in user's profile header and five menu rows that open the settings, study
 * record, message centre, study data and personal info screens. User details come from the User
 * singleton. The account number is set once when the view is built. Name and avatar are read again
 * in every onResume, so changes to User show up when the fragment returns. All rows send clicks to
 * one onClick switch, which logs analytics for three of the rows before starting the matching
 * activity.
 */
package com.dorridor.primaryzsd.app.mine.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.utils.StringUtils;
import com.dorridor.primaryzsd.R;
import com.dorridor.primaryzsd.app.mine.DataOfLearningActivity;
import com.dorridor.primaryzsd.app.mine.InformationActivity;
import com.dorridor.primaryzsd.app.mine.SettingActivity;
import com.dorridor.primaryzsd.app.mine.StudyRecordActivity;
import com.dorridor.primaryzsd.app.mine.UserInfoActivity;
import com.dorridor.primaryzsd.global.UMConstant;
import com.dorridor.primaryzsd.global.UMEvent;
import com.dorridor.primaryzsd.global.aboutuser.User;
import com.dorridor.primaryzsd.lib.base.BaseFragment;
import com.dorridor.primaryzsd.lib.image.ImageLoader;

import de.hdodenhof.circleimageview.CircleImageView;

public class MyUserFragment extends BaseFragment implements View.OnClickListener{

    public static final String TAG= MyUserFragment.class.getSimpleName();
    private TextView tvUserName;
    private CircleImageView circleIvUserHead;

    /**
     * Attaches args as the fragment arguments; nothing here reads them, since initVariables is
     * empty.
     */
    public static MyUserFragment getInstance(Bundle args){
        MyUserFragment myUserFragment=new MyUserFragment();
        myUserFragment.setArguments(args);
        return myUserFragment;
    }

    @Override
    protected void initVariables(Bundle bundle) {

    }

    @Override
    protected void initView(View view) {
        RelativeLayout relaSetting= (RelativeLayout) findViewById(R.id.rly_my_fragment_setting);//设置
        RelativeLayout relaStudyRecord= (RelativeLayout) findViewById(R.id.rly_my_fragment_study_record);//学习记录
        RelativeLayout relaMessageCenter= (RelativeLayout) findViewById(R.id.rly_my_fragment_message_center);//消息中心
        RelativeLayout relaStudyData= (RelativeLayout) findViewById(R.id.rly_my_fragment_study_data);//学习资料
        RelativeLayout relaPass= (RelativeLayout) findViewById(R.id.rly_my_fragment_pass);//个人信息

        // All five rows use this fragment as their listener, and onClick tells them apart by view
        // id.
        setOnClickSolveShake(relaSetting,this);
        setOnClickSolveShake(relaStudyRecord,this);
        setOnClickSolveShake(relaMessageCenter,this);
        setOnClickSolveShake(relaStudyData,this);
        setOnClickSolveShake(relaPass,this);

        circleIvUserHead= (CircleImageView) findViewById(R.id.civ_my_fragment_head_photo);
        TextView tvStudyCount= (TextView) findViewById(R.id.tv_my_fragment_account_number);
        // Set only when the view is built, so a later change to the account number does not show
        // until the view is rebuilt.
        tvStudyCount.setText(User.getInstance().getNo());
        tvUserName= (TextView) findViewById(R.id.tv_my_fragment_name);
    }

    @Override
    public void onResume() {
        super.onResume();
        User user = User.getInstance();
        // Only the exact string "null" counts as no name and makes the mobile number show instead;
        // any other value, including an empty string, is shown as the name.
        if (!"null".equals(user.getName())) {
            tvUserName.setText(user.getName());
        } else {
            tvUserName.setText(user.getMobile());
        }
        // A blank or all-whitespace avatar skips loading and leaves the image the view already
        // shows.
        if (!StringUtils.isSpace(user.getAvatar()))
            ImageLoader.loadImage(user.getAvatar(), mActivity, circleIvUserHead, R.mipmap.loca_icon_head);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_my_user;
    }

    @Override
    protected void loadData() {

    }

    @Override
    public void onClick(View view) {
        // Only study record, study data and personal info log an event; ids not listed reach
        // default and do nothing.
        switch (view.getId()) {
            case R.id.rly_my_fragment_setting:
                //设置
                startActivity(SettingActivity.class);
                break;
            case R.id.rly_my_fragment_study_record:
                //学习记录
                UMEvent.event(UMConstant.event_study_record);
                startActivity(StudyRecordActivity.class);
                break;
            case R.id.rly_my_fragment_message_center:
                //消息中心
                startActivity(InformationActivity.class);
                break;
            case R.id.rly_my_fragment_study_data:
                //学习资料
                UMEvent.event(UMConstant.event_study_data);
                startActivity(DataOfLearningActivity.class);
                break;
            case R.id.rly_my_fragment_pass:
                //个人信息
                UMEvent.event(UMConstant.event_infomation);
                startActivity(UserInfoActivity.class);
                break;
            default:
                break;
        }
    }
}
