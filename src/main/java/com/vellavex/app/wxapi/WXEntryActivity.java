/*
 * Receives the result of an auth request made through IWXAPI and exchanges the returned code with
 * the server for a login account. onCreate passes the launching intent to the SDK, and the SDK
 * calls back onResp. A successful auth response hands its code to getWxAccessToken, which sends it
 * to the login endpoint through AsyncTaskHandler. When the server returns result code 0, the
 * account is set on the application and cached together with a timestamp. The failure, cancel and
 * completion callbacks all finish the activity.
 */
package com.vellavex.app.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.gson.Gson;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.vellavex.app.MyGson;
import com.vellavex.app.config.BaseEntryActivity;
import com.vellavex.app.config.LoginAccount;
import com.vellavex.app.http.HttpConfig;
import com.vellavex.app.http.HttpTaskHelperImpl;
import com.vellavex.app.http.Result;
import com.vellavex.app.http.task.AsyncTaskCallback;
import com.vellavex.app.http.task.AsyncTaskHandler;

import java.util.Date;

public class WXEntryActivity extends BaseEntryActivity implements IWXAPIEventHandler {
	private IWXAPI api;

	private String TAG=getClass().getSimpleName();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
		api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		Bundle bundle = new Bundle();
		// Any nonzero errCode, whether the user cancelled or denied, shows a toast and closes.
		// Only a code of 0 goes on.
		if (resp.errCode != 0) {
			DisplayToast("取消或拒绝授权");
			finish();
		} else if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
			// The generic response is written into a bundle and read back as SendAuth.Resp so that
			// its code field can be accessed.
			resp.toBundle(bundle);
			SendAuth.Resp sendResp = new SendAuth.Resp(bundle);
			Log.e(TAG, "onResp: auth code received");
			getWxAccessToken(sendResp.code, this);
		} else {
			finish();
		}
	}


	/**
	 * 用微信授权码登录
	 * @param code
	 * @param context
	 */
	private void getWxAccessToken(final String code, final Activity context) {
		try {
			HttpTaskHelperImpl httpTaskHelper = new HttpTaskHelperImpl(HttpConfig.WEICAHT_LOGIN);
			// The auth code reaches the task as the argument to execute. The helper is built for
			// the login endpoint.
			new AsyncTaskHandler(new AsyncTaskCallback() {
				@Override
				public void OnTaskFailed() {
					DisplayToast("数据加载失败");
					finish();
				}

				@Override
				public void OnTaskBegin() {
				}

				@Override
				public void OnTaskComplete(String result) {
					try {
						Result cResult = new Gson().fromJson(result, Result.class);
						if (cResult.getCode() == 0) {
							// getData is turned back into JSON and parsed again so it can be read
							// as a LoginAccount.
							String json = MyGson.toJson(cResult.getData());
							LoginAccount acc = MyGson.fromJson(json, LoginAccount.class);
							mBaseApplication.setLoginAccount(acc);
							mCache.put("LOGINED", mBaseApplication.getLoginAccount());
							// The login time is stored in milliseconds since the epoch, as
							// returned by Date.getTime.
							mCache.put("LOGINED_TIME", Long.valueOf(new Date().getTime()));
						} else {
							DisplayToast(cResult.getMessage());
						}
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						// Running in finally means the activity closes after success, after a
						// nonzero server code (which has already shown its message) and after a
						// parse exception.
						finish();
					}
				}

				@Override
				public void OnTaskCancle() {
					finish();
				}

			}, httpTaskHelper).execute(code);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
