/*
 * Validates the share data sent to this activity and reports how the share ended. initParams reads
 * the title, description, picture path and link from the launching Intent's extras and checks them
 * against the *_LIMIT_LENGTH constants. It stores the values in the protected fields and derives
 * isLinkShare. Any failed check ends in resultAndFinish, which passes one of the SHARE_RESULT_*
 * codes to the share callback registered on HuoUnionSDK and then closes the activity.
 */
package com.zenrotor.huounion.sdk.app.share;

import android.app.Activity;
import android.text.TextUtils;

import com.zenrotor.huounion.sdk.HuoUnionSDK;
import com.zenrotor.huounion.sdk.app.ToastUtils;
import com.zenrotor.huounion.sdk.domain.NotProguard;
import com.zenrotor.huounion.sdk.plugin.IHuoUnionShareCallback;
import com.zenrotor.huounion.sdk.util.HuoUnionLog;
import com.zenrotor.huounion.sdk.util.stream.FileUtils;

@NotProguard
public class ShareBaseActivity extends Activity {
    public static final int SHARE_TYPE_WECHAT = 0;
    public static final int SHARE_TYPE_WEIBO = 1;
    public static final int SHARE_TYPE_QQ = 2;
    public static final int SHARE_RESULT_FAILED = -1;
    public static final int SHARE_RESULT_CANCEL = 0;
    public static final int SHARE_RESULT_SUCCESS = 1;
    public static final String SHARE_BUNDLE_TITLE = "share_bundle_title";
    public static final String SHARE_BUNDLE_DESC = "share_bundle_desc";
    public static final String SHARE_BUNDLE_PICTURE_PATH = "share_bundle_picture_path";
    public static final String SHARE_BUNDLE_LINK = "share_bundle_link";
    public static final String SHARE_BUNDLE_WECHAT_SCENE_TIMELINE = "share_bundle_wechat_scene_timeline";
    public static final String SHARE_BUNDLE_QQ_SCENE_TIMELINE = "share_bundle_qq_scene_timeline";
    public static final int TITLE_LIMIT_LENGTH = 140;
    public static final int DESC_LIMIT_LENGTH = 140;
    public static final int PATH_LIMIT_LENGTH = 512;
    public static final int LINK_LIMIT_LENGTH = 512;

    /**
     * Filled in order by initParams; a field stays null if an earlier check failed and the method
     * returned before reading it.
     */
    protected String mTitle;
    protected String mDesc;
    protected String mPicturePath;
    protected String mLink;
    protected boolean isLinkShare;

    /**
     * Stops at the first failing check after calling resultAndFinish(SHARE_RESULT_FAILED), so the
     * caller can only tell it failed through isFinishing(), because finish() has already been
     * called.
     */
    protected void initParams() {
        mTitle = getIntent().getStringExtra(SHARE_BUNDLE_TITLE);
        // A missing or empty title passes; only a title longer than 140 chars is rejected, so 141
        // fails and 140 passes.
        if (!TextUtils.isEmpty(mTitle) && mTitle.length() > TITLE_LIMIT_LENGTH) {
            HuoUnionLog.e("分享标题不能为空，或者大于140");
            resultAndFinish(SHARE_RESULT_FAILED);
            return;
        }
        mDesc = getIntent().getStringExtra(SHARE_BUNDLE_DESC);
        if (!TextUtils.isEmpty(mDesc) && mDesc.length() > DESC_LIMIT_LENGTH) {
            HuoUnionLog.e("分享描述不能为空，或者大于140");
            resultAndFinish(SHARE_RESULT_FAILED);
            return;
        }
        mPicturePath = getIntent().getStringExtra(SHARE_BUNDLE_PICTURE_PATH);
        // The picture path is the only required extra: null, empty or longer than 512 chars fails.
        if (TextUtils.isEmpty(mPicturePath) || mPicturePath.length() > PATH_LIMIT_LENGTH) {
            HuoUnionLog.e("图片路径不能为空，且不能超长");
            resultAndFinish(SHARE_RESULT_FAILED);
            return;
        }
        // This check is shown to the user as a toast, while the length failures above only go to
        // the log.
        if (!FileUtils.isFileExists(mPicturePath)) {
            ToastUtils.show("分享的图片不存在" + mPicturePath);
            resultAndFinish(SHARE_RESULT_FAILED);
            return;
        }
        mLink = getIntent().getStringExtra(SHARE_BUNDLE_LINK);
        if (!TextUtils.isEmpty(mLink) && mLink.length() > LINK_LIMIT_LENGTH) {
            HuoUnionLog.e("链接不能为空，且不能超长");
            resultAndFinish(SHARE_RESULT_FAILED);
            return;
        }
        // Any non-empty link that passed the 512-char check makes this a link share; otherwise
        // only the picture is shared.
        isLinkShare = !TextUtils.isEmpty(mLink);
    }

    /**
     * The callback is optional; finish() runs even when no share callback is registered, so the
     * activity always closes.
     */
    protected void resultAndFinish(int shareResult) {
        IHuoUnionShareCallback shareCallback = HuoUnionSDK.getInstance().getGameShareCallback();
        if (null != shareCallback) {
            shareCallback.onResult(shareResult);
        }
        finish();
    }

}
