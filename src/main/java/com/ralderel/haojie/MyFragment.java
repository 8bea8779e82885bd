/*
 * Runs the "my" tab: it shows the user's profile, and its buttons open the FAQ, check for
 * upgrades, start name verification and log out. The profile is fetched with the stored session_id
 * and kept in userInfo, so a recreated view shows the kept copy instead of fetching again. Clicks
 * are throttled to one per 500 ms, and every subscription is added to the host activity's
 * subscriptions. The fragment casts its activity to MainActivity, so it only works inside that
 * activity. After VerifyNameActivity returns RESULT_OK (request 23984), the profile is fetched
 * again.
 */
package com.ralderel.haojie;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.jakewharton.rxbinding.view.RxView;
import com.ralderel.hjb.api.ApiClient;
import com.ralderel.common.AlertDialogUtils;
import com.ralderel.common.ApiException;
import com.ralderel.common.ImageLoaderUtils;
import com.ralderel.common.IntentUtils;
import com.ralderel.common.PrefsUtils;
import com.ralderel.common.ProgressUtils;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class MyFragment extends Fragment {

    private JSONObject userInfo;
    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        AppLog.info("MyFragment onCreateView");

        return inflater.inflate(R.layout.fragment_my, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Kept for showUserInfo, which binds fields relative to this view, so it must be set
        // before any call to showUserInfo.
        rootView = view;
        AppLog.info("MyFragment onViewCreated");

        bindViews(view);

        // The first view creation fetches the profile; later view recreations reuse the cached
        // JSON.
        if (userInfo == null) {
            loadUserInfo();
        } else {
            showUserInfo();
        }
    }

    private void loadUserInfo() {
        // An absent session_id is sent as an empty string, not left out.
        HashMap<String, String> params = IntentUtils.buildParams(new String[]{"session_id",
                PrefsUtils.getString(getContext(), "session_id", "")});
        MainActivity activity = (MainActivity) getActivity();
        activity.subscriptions.add(ApiClient.getInfo(activity, params)
                .doOnSubscribe(MyFragmentRefreshAction.create(this, activity))
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onUserInfoLoaded, ActivityFailureHandler.create(activity)));
    }

    void showLoading(MainActivity activity) {
        ProgressUtils.show(activity, getString(R.string.loading));
    }

    // need to save userInfo into field
    private void onUserInfoLoaded(JSONObject obj) {
        ProgressUtils.dismiss();

        userInfo = obj;

        showUserInfo();
    }

    static void handleUserInfoError(MainActivity activity, Throwable throwable) {
        activity.handleError(throwable);
    }

    private void bindViews(View view) {

        View rl_faq = view.findViewById(R.id.rl_faq);
        MainActivity activity = (MainActivity) getActivity();
        activity.subscriptions.add(RxView.clicks(rl_faq)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(FragmentVoidResultHandler.create(this, activity)));

        TextView tv_version = (TextView) view.findViewById(R.id.tv_version);
        // The same fixed string is given to UpgradeChecker in MainActivity.
        tv_version.setText("1.0.0");

        View rl_version = view.findViewById(R.id.rl_version);

        activity.subscriptions.add(RxView.clicks(rl_version)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(FragmentVoidHandler.create(this, activity)));

        Button bt_logout = (Button) view.findViewById(R.id.bt_logout);

        activity.subscriptions.add(RxView.clicks(bt_logout)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(FragmentRefreshHandler.create(this)));

        View rl_name_verify = view.findViewById(R.id.rl_name_verify);

        activity.subscriptions.add(RxView.clicks(rl_name_verify)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(FragmentCompletionHandler.create(this)));
    }

    void openFaq(MainActivity activity, Void v) {
        IntentUtils.startActivity(activity, WebViewActivity.class, "link", getString(R.string.host) + "/l/faq");
    }

    void checkUpgrade(MainActivity activity, Void v) {
        ProgressUtils.show(activity, getString(R.string.loading));
        // The forced check runs even when the periodic check has already run; the progress shown
        // above is not dismissed in this class.
        activity.upgradeChecker.checkUpgradeForced();
    }

    void onLogoutClick(Void v) {
        confirmLogout();
    }

    void onVerifyClick(Void v) {
        verifyName();
    }

    private void verifyName() {
        // The session token is read from preferences; the verified-info response goes to
        // onVerifySuccess and any failure goes to the error factory.
        MainActivity activity = (MainActivity) getActivity();
        activity.subscriptions.add(PrefsUtils.observe(activity, "session_id")
                .filter(FragmentTokenMapper.create())
                .map(FragmentStringMapper.create())
                .flatMap(MainMapMapper.create(activity))
                .doOnSubscribe(MyFragmentPrimaryAction.create(this, activity))
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(obj -> onVerifySuccess(activity, (JSONObject) obj), FragmentErrorHandler.create(this, activity)));
    }

    /**
     * Returns true only for a non-null, non-empty token.
     */
    static Boolean isNotEmpty(String token) {
        return !TextUtils.isEmpty(token);
    }

    /**
     * Builds a map with the single entry session_id mapped to the given token.
     */
    static HashMap sessionParams(String token) {
        return IntentUtils.buildParams(new String[]{"session_id", token});
    }

    static Observable userInfoRequest(MainActivity activity, HashMap params) {
        return ApiClient.getVerifiedInfo(activity, params);
    }

    void showProgress(MainActivity activity) {
        ProgressUtils.show(activity, getString(R.string.loading));
    }

    private void onVerifySuccess(MainActivity activity, JSONObject obj) {
        ProgressUtils.dismiss();

        // The cached profile is updated before the result page opens, so the tab already shows the
        // verified name on return.
        updateVerified(obj);
        // show result
        IntentUtils.startActivity(activity, NameVerifyResultActivity.class, "data", obj.toString());
    }

    /**
     * Code 1004 opens VerifyNameActivity and other ApiException codes go to the activity, both after
     * the dialog closes. Non-API errors go to the activity.
     */
    final void onVerifyError(MainActivity activity, Throwable throwable) {
        if (throwable instanceof ApiException) {
            // Progress is dismissed only on this path; other errors go straight to handleError.
            ProgressUtils.dismiss();
            ApiException exp = (ApiException) throwable;
            if (exp.getCode() == 1004) {
                // open verify name page
                Intent intent = new Intent(activity, VerifyNameActivity.class);
                // Called on the fragment, so the result comes back to this fragment's
                // onActivityResult, which matches 23984.
                startActivityForResult(intent, 23984);
            } else {
                activity.handleError(throwable);
            }
        } else {
            activity.handleError(throwable);
        }
    }

    /**
     * 更新用户验证成功，去掉提示
     */
    void updateVerified(JSONObject obj) {
        // Does nothing when no profile is cached yet or when it is already verified (verified ==
        // 1).
        if (userInfo != null) {
            int verified = userInfo.optInt("verified");
            if (verified != 1) {
                try {
                    userInfo.put("verified", 1);
                    // optString gives an empty string when the response has no name, so the shown
                    // name may become blank.
                    String name = obj.optString("name");
                    userInfo.put("name", name);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                showUserInfo();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK && requestCode == 23984) {
            // auth success, update name, hide info
            loadUserInfo();
        }
    }

    private void showUserInfo() {
        if (userInfo != null) {
            // optInt returns 0 when "verified" is missing, so such a profile counts as unverified.
            int verified = userInfo.optInt("verified");
            if (verified == 1) {
                IntentUtils.bindField(rootView, R.id.name, userInfo, "name");
                IntentUtils.bindField(rootView, R.id.phone, userInfo, "cellphone");
                rootView.findViewById(R.id.tv_verify_tip).setVisibility(View.GONE);
            } else {
                // Unverified users see their cellphone in the name field, and the verification tip
                // is shown.
                IntentUtils.bindField(rootView, R.id.name, userInfo, "cellphone");
                rootView.findViewById(R.id.tv_verify_tip).setVisibility(View.VISIBLE);
            }

            String url = userInfo.optString("avatar");
            NetworkImageView view = (NetworkImageView) rootView.findViewById(R.id.image);
            // The default image shows while loading and stays when the avatar URL is empty or
            // missing.
            view.setDefaultImageResId(R.drawable.head);
            if (!TextUtils.isEmpty(url)) {
                ImageLoader imageLoader = ImageLoaderUtils.getInstance(getContext()).getImageLoader();
                view.setImageUrl(url, imageLoader);
            }
        }
    }


    private void confirmLogout() {
        // show negative botton
        Dialog dialog = AlertDialogUtils.create(getActivity(), "安全退出账户?", null, "退出", "暂不",
                FragmentDialogClickListener.create(this));
        dialog.show();
    }

    void onLogoutConfirmed(DialogInterface dlg, int which) {
        // The dialog is dismissed for every button; only BUTTON_POSITIVE goes on to logout.
        dlg.dismiss();
        if (which == DialogInterface.BUTTON_POSITIVE) {
            logout();
        }
    }

    private void logout() {
        MainActivity activity = (MainActivity) getActivity();

        HashMap<String, String> params = IntentUtils.buildParams(new String[]{"session_id",
                PrefsUtils.getString(getContext(), "session_id", "")});

        activity.subscriptions.add(ApiClient.logout(activity, params)
                .subscribe(FragmentResultHandler.create(this, activity), ActivityErrorHandler.create(activity)));

    }

    void onLogoutSuccess(MainActivity activity, JSONObject jsonObject) {
        // clear pref
        ProgressUtils.showToast(activity, "安全退出");
        // The session is cleared only after the server accepts logout; on error the token stays
        // and a toast shows the message.
        PrefsUtils.remove(getContext(), new String[]{"session_id"});
        // open login
        IntentUtils.startActivity(activity, LoginActivity.class, new String[0]);
        // The host activity is finished so the main screen is not left behind the login screen.
        activity.finish();
    }

    static void onLogoutError(MainActivity activity, Throwable throwable) {
        ProgressUtils.showToast(activity, throwable.getMessage());
    }
}
