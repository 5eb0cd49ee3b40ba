/*
 * Builds a user-centre screen: it inflates one cached layout, shows the signed-in user's avatar
 * and nickname from UserPrefs, and routes taps on its rows to login, profile editing, VIP
 * purchase, settings, a contact dialog, a suggestion form, a web page or a host-supplied listener.
 * onCreateView must run initView before updateUserInfo and bindClickListeners, since both use the
 * views initView looks up. Menu settings and the listener live in static fields shared by every
 * instance, and EventBus delivers a login-success string that is forwarded to that listener.
 * onResume recomputes the VIP row's visibility and refreshes the user header each time the screen
 * returns.
 */
package com.jalbedor.login.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPStaticUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.jalbedor.baselibrary.activity.CommonWebViewActivity;
import com.jalbedor.lib.ads.VipLauncher;
import com.jalbedor.lib.R;
import com.jalbedor.login.ui.helper.UserPrefs;
import com.jalbedor.login.ui.UserLoginActivity;
import com.jalbedor.login.ui.activity.EditeUserActivity;
import com.jalbedor.login.ui.activity.SettingActivity;
import com.jalbedor.login.ui.bean.UserBean;
import com.jalbedor.login.ui.view.ContactServiceDialog;
import com.jalbedor.snmi_sugg.SuggestionActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyFragment extends Fragment implements View.OnClickListener{
    private RelativeLayout settingMenu;
    /**
     * Static settings (class names, service number, VIP switch, custom menu title, login tag and
     * source) are shared by every instance of this fragment, so a value set once applies to all of
     * them.
     */
    private static String settingClassName;
    private RelativeLayout serviceMenu;
    private static String serviceNumber;
    private RelativeLayout ideaMenu;
    private LinearLayout userTitleMenu;
    private RelativeLayout vipBuyLayout;
    private static boolean vipEnabled;

    /**
     * Static view references point at the most recently inflated layout until the fragment is
     * destroyed.
     */
    public static RelativeLayout customMenuLayout;
    public static TextView customMenuText;
    private static String customMenuTitle;
    private static String loginTag;
    private static String loginSource;
    private RelativeLayout updateMenu;
    private ImageView userImage;
    private TextView userName;
    private static String suggestionClassName;
    private UserBean.User user;
    private TextView toolbarTitle;
    /**
     * Static and shared: the most recently assigned listener receives both the login event and
     * custom-menu taps from any instance.
     */
    public static FragmentListener listener;
    private View rootView;

    private RelativeLayout ipcLayout;
    private TextView ipcText;
    private boolean loginRequiredFlag = false;
    private ImageView trackpointImage;

    public interface FragmentListener {
        void onAction(String data);
    }


    //消息类型
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(String data){
        // Null or empty messages are ignored, and only the exact string loginSucess reaches the
        // listener, as login; other strings are dropped.
        if (!TextUtils.isEmpty(data)) {
            if ("loginSucess".equals(data)) {
                if (listener != null) {
                    listener.onAction("login");
                }
            }
        }
    }


    public void updateUserInfo(){
        // Signed out, the header shows a fixed label and the bundled default avatar; signed in, it
        // also sets the toolbar title, and if no stored user is found the previous name and
        // picture stay on screen.
        if(!UserPrefs.isWayWaterLogin(getActivity())){
            userName.setText("未登录");
            RequestOptions option = new RequestOptions().circleCrop();
            Glide.with(getActivity()).load(R.drawable.im_stranger_boy).apply(option).into(userImage);

        }else{
            user = UserPrefs.getUser(getActivity());
            toolbarTitle.setText("个人中心");
            if(user!=null){
                RequestOptions option = new RequestOptions().circleCrop();
                Glide.with(getActivity()).load(user.getHeadimgurl()).apply(option).into(userImage);
                userName.setText(user.getNickname());

            }
        }

    }


    public void bindClickListeners(){
        // Every field used here is set by initView; calling this first would throw a
        // NullPointerException.
        userTitleMenu.setOnClickListener(this);
        settingMenu.setOnClickListener(this);
        serviceMenu.setOnClickListener(this);
        ideaMenu.setOnClickListener(this);
        updateMenu.setOnClickListener(this);
        customMenuLayout.setOnClickListener(this);
        vipBuyLayout.setOnClickListener(this);
        ipcLayout.setOnClickListener(this);

    }

    public void initView(View view) {
        ipcLayout = view.findViewById(R.id.rl_ipc);
        ipcText = view.findViewById(R.id.tv_ipc);
        toolbarTitle =view.findViewById(R.id.toolbar_title);
        userTitleMenu = view.findViewById(R.id.user_title_menu);
        vipBuyLayout =  view.findViewById(R.id.rl_vip_buy);
        settingMenu = view.findViewById(R.id.setting_menu);
        serviceMenu = view.findViewById(R.id.lxkf_menu);
        ideaMenu = view.findViewById(R.id.idea_menu);
        updateMenu = view.findViewById(R.id.update_menu);
        userImage = view.findViewById(R.id.user_img);
        userName = view.findViewById(R.id.user_name);
        trackpointImage = view.findViewById(R.id.trackpoint_right_img);

        customMenuText = view.findViewById(R.id.tv_custom);
        customMenuLayout = view.findViewById(R.id.custom_menu);

        // The custom row is only made visible here, never hidden, so with an empty title it keeps
        // whatever visibility the layout declares.
        if(!TextUtils.isEmpty(customMenuTitle)){
            customMenuLayout.setVisibility(View.VISIBLE);
            customMenuText.setText(customMenuTitle);
        }

        // This first pass follows vipEnabled alone; onResume later also checks the stored ad
        // switch and the user's VIP status.
        if(vipEnabled){
            vipBuyLayout.setVisibility(View.VISIBLE);
        }else{
            vipBuyLayout.setVisibility(View.GONE);
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void openLoginPage(){
        // Passes the static source and tag plus loginRequiredFlag, which starts false, to the
        // login screen.
        UserLoginActivity.startLoginWithDefaultCode(getActivity(), loginSource, loginTag,loginRequiredFlag);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The profile row and the VIP row need a signed-in user; otherwise both fall back to the
        // login screen.
        if (id == R.id.user_title_menu) {
            Log.d("baselog","点击user_title_menu");
            if(UserPrefs.isWayWaterLogin(getActivity())){
                Intent mIntent = new Intent(getActivity(), EditeUserActivity.class);
                startActivity(mIntent);
            }else{
                openLoginPage();
            }
        } else if (id == R.id.rl_vip_buy) {
            Log.d("baselog","点击rl_vip_buy");
            if(UserPrefs.isWayWaterLogin(getActivity())){
                VipLauncher.launchVip(getActivity());
            }else{
                openLoginPage();
            }
        } else if (id == R.id.setting_menu) {
            Intent settingIntent =  new Intent(getActivity(),SettingActivity.class);
            settingIntent.putExtra("clsName",settingClassName);
            // The settings screen gets the class name under the key clsName and is started with
            // request code 889.
            startActivityForResult(settingIntent,889);
        } else if (id == R.id.lxkf_menu) {
            new ContactServiceDialog(getActivity(),serviceNumber).show(getActivity());
        } else if (id == R.id.idea_menu) {
            Intent ideaIntent = new Intent(getActivity(),SuggestionActivity.class);
            // The suggestion screen receives the suggestion class name as clzName and the service
            // number as kfNumber.
            ideaIntent.putExtra("clzName",suggestionClassName);
            ideaIntent.putExtra("kfNumber",serviceNumber);
            startActivity(ideaIntent);
        } else if (id == R.id.custom_menu) {
            if(listener!=null){
                listener.onAction("mine");
            }
        } else if (id == R.id.update_menu) {
            // no action for the update entry
        } else if (id == R.id.rl_ipc) {
            // Opens a fixed page in the shared web-view activity through its url extra.
            Intent updateIntent = new Intent(getContext(), CommonWebViewActivity.class);
            updateIntent.putExtra("url","https://beian.miit.gov.cn/");
            startActivity(updateIntent);
        }

    }



    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated only on the first call and reused afterwards; if the cached view
        // is still attached to an old parent it is detached first, because Android refuses to add
        // a view that already has a parent.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.my_user_fragment_sdk,container,false);
        }
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        initView(rootView);
        updateUserInfo();
        bindClickListeners();

        // EventBus throws if the same subscriber registers twice, and onCreateView can run several
        // times over the fragment's life, so registration is checked first.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        LogUtils.d("packageName==", AppUtils.getAppPackageName());
        // Two specific application package names get a filing-number row, and the second also
        // hides the profile row; any other package hides the filing row.
        if(AppUtils.getAppPackageName().equals("com.shenmi.calculator")){
            ipcLayout.setVisibility(View.VISIBLE);
            ipcText.setText("备案号：沪ICP备2021027767号5A");
        }else if(AppUtils.getAppPackageName().equals("com.example.a14409.flashlight")){
            ipcLayout.setVisibility(View.VISIBLE);
            ipcText.setText("备案号：沪ICP备2021027767号-23A");
            userTitleMenu.setVisibility(View.GONE);
        }else{
            ipcLayout.setVisibility(View.GONE);
        }
        return rootView;
    }



    @Override
    public void onDestroy() {
        super.onDestroy();
        // The shared view references go with the fragment, so its activity is not kept.
        customMenuLayout = null;
        customMenuText = null;
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Example: with vipEnabled true and is_open_ad true, a non-VIP sees the purchase row and a
        // VIP does not; if either switch is false the row is hidden for everyone.
        if(vipEnabled&&SPStaticUtils.getBoolean("is_open_ad",false)){
            if(UserPrefs.isVip(getActivity())){
                vipBuyLayout.setVisibility(View.GONE);
            }else{
                vipBuyLayout.setVisibility(View.VISIBLE);
            }
        }else{
            vipBuyLayout.setVisibility(View.GONE);
        }

        // Reloading here shows profile or login changes made on other screens once the user comes
        // back.
        updateUserInfo();
    }

}
