/*
 * Hosts the Unity player and connects it to QuickSDK login, logout, account switching, payment and
 * exit. onCreate stores the instance in a static field, registers the SDK notifiers, runs ManBa
 * and Sdk setup, then swaps the Unity view for a loading layout until the privacy-agreement check
 * in TYRSplashActivity answers, after which ReStartUnity puts the Unity player back. Static
 * request methods called from Unity parse JSON into the private parameter classes and hand the
 * values to the SDK, while login, switch and logout results return through UnitySendMessage to the
 * CommonSDK object. Apart from onCreate, each overridden callback passes its event to ManBa, and
 * most also to Sdk, before calling super.
 */
package cn.pridalor.platform;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.pridalor.sdk.SDKInterface.ManBa;
import cn.pridalor.tool.JsonTool;
import cn.pridalor.tool.Msg.IMsgCallback;
import cn.pridalor.tool.Msg.MsgTool;

import com.quicksdk.Payment;
import com.quicksdk.QuickSDK;
import com.quicksdk.Sdk;
import com.quicksdk.User;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.notifier.ExitNotifier;
import com.quicksdk.notifier.InitNotifier;
import com.quicksdk.notifier.LoginNotifier;
import com.quicksdk.notifier.LogoutNotifier;
import com.quicksdk.notifier.PayNotifier;
import com.quicksdk.notifier.SwitchAccountNotifier;
import com.quicksdk.utility.AppConfig;
import com.fentato.sdk.R;
import com.fentato.sdk.bean.YsxyBean;
import com.fentato.sdk.cb.IYSXY;
import com.fentato.sdk.core.TYRSplashActivity;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

public class CustomUnityPlayerActivity extends UnityPlayerActivity{
	static final String TAG = "CustomUnityActivity";
	/**
	 * Set in onCreate and never cleared; the static request methods and the exit notifier reach
	 * the activity only through it, so they need onCreate to have run first.
	 */
	private static CustomUnityPlayerActivity mActivity = null;
	/**
	 * The loading layout shown while the agreement check runs; ReStartUnity nulls it once the
	 * Unity view is back.
	 */
	View checkNewView;
	/**
	 * setLoadingTxt writes to it only while it is non-null, and RemoveStartLogo clears it together
	 * with logoView.
	 */
	TextView loadingTxt;
	View logoView;
	private PlayerParams product;
	/**
	 * Returns the instance stored by onCreate, or null before onCreate has run.
	 */
	public static CustomUnityPlayerActivity activity()
	{
		return mActivity;
	}
	/**
	 * Registers one notifier for each SDK event on the QuickSDK singleton; onCreate calls this
	 * before Sdk.init.
	 */
	private static void initQkNotifiers() {
		QuickSDK.getInstance()
				// 设置初始化回调
				.setInitNotifier(new InitNotifier() {
					@Override
					public void onSuccess() {
						Log.e(TAG, "init 初始化成功");
					}

					@Override
					public void onFailed(String code, String message) {
						Log.e(TAG, "init 初始化失败" + code);
					}
				})//
				// 设置登录回调
				.setLoginNotifier(new LoginNotifier() {
					@Override
					public void onSuccess(UserInfo userInfo) {
						if (userInfo != null) {

							Log.e(TAG, "login 登录成功");

							// 获取用户ID
							Log.e(TAG, "userInfo.getUID==" + userInfo.getUID());

							// Overwrites the channel token with the channel type number before the
							// whole UserInfo is serialized, so Unity reads the channel type from
							// that field.
							userInfo.setChannelToken(""+AppConfig.getInstance().getChannelType());
							
							Log.e(TAG, "userInfo.getChannelType==" + AppConfig.getInstance().getChannelType());							
							
							// Only a non-null UserInfo reaches Unity; failure and cancel are just
							// logged and send Unity nothing.
							UnityPlayer.UnitySendMessage("CommonSDK", "OnSDKLoginCallback", JsonTool.toStr(userInfo));
						}
					}

					@Override
					public void onFailed(String code, String message) {
						Log.e(TAG, "login 登录失败" + code);
					}

					@Override
					public void onCancel() {
						Log.e(TAG, "login 取消登录");
					}
				})//
				// 设置注销回调
				.setLogoutNotifier(new LogoutNotifier() {
					@Override
					public void onSuccess() {
						Log.e(TAG, "Logout 注销成功");
						// Unity receives the literal string true as the logout result.
						UnityPlayer.UnitySendMessage("CommonSDK", "OnSDKLogoutCallback","true");
					}

					@Override
					public void onFailed(String code, String message) {
						Log.e(TAG, "Logout 注销失败" + code);
					}
				})//
				// 设置切换账号回调
				.setSwitchAccountNotifier(new SwitchAccountNotifier() {
					@Override
					public void onSuccess(UserInfo userInfo) {
						if (userInfo != null) {
							Log.e(TAG, "SwitchAccount 切换账号成功");
							Log.e(TAG, "userInfo.getUID==" + userInfo.getUID());

							// Same channel-token overwrite as on login, so Unity gets the same
							// JSON shape in OnSDKSwitchCallback.
							userInfo.setChannelToken(""+AppConfig.getInstance().getChannelType());
							
							Log.e(TAG, "userInfo.getChannelType==" + AppConfig.getInstance().getChannelType());
							UnityPlayer.UnitySendMessage("CommonSDK", "OnSDKSwitchCallback", JsonTool.toStr(userInfo));

						}
					}

					@Override
					public void onFailed(String code, String message) {
						Log.e(TAG, "SwitchAccount 切换账号失败:" + code);
					}

					@Override
					public void onCancel() {						
						Log.e(TAG, "SwitchAccount 取消切换账号");
					}
				})//
				// 设置支付回调
				.setPayNotifier(new PayNotifier() {

					// Payment outcomes are only logged here; Unity gets no message for success,
					// failure or cancel.
					@Override
					public void onSuccess(String sdkOrderID, String cpOrderID, String extra) {
						// 支付成功
						Log.e(TAG, "支付成功，sdkOrderID:" + sdkOrderID + ",cpOrderID:" + cpOrderID);
					}

					@Override
					public void onFailed(String cpOrderID, String message, String extra) {
						// 支付失败
						Log.e(TAG, "支付失败:pay failed,cpOrderID:" + cpOrderID + ",message:" + message);

					}

					@Override
					public void onCancel(String cpOrderID) {
						Log.e(TAG, "支付取消，cpOrderID:" + cpOrderID);
					}
				}) // 设置退出回调
				.setExitNotifier(new ExitNotifier() {
					@Override
					public void onSuccess() {
						Log.e(TAG, "退出成功：");
						// Finishing goes through the static reference, so it relies on onCreate
						// having stored it.
						activity().finish();
					}

					@Override
					public void onFailed(String code, String message) {
						Log.e(TAG, "退出失败：" + code);
					}
				});

	}

	/**
	 * Registers two MsgTool handlers: one pushes text into the loading label, the other restores
	 * the Unity view.
	 */
	private void BindUIAndEvent() {
		MsgTool.RegHandler("UPDATE_START_LOADING_TXT", new IMsgCallback() {
			@Override
			public void callback(Object data) {
				Log.d(TAG,"1111111111111111111111");
				// Concatenating with an empty string turns any payload into text; a null payload
				// becomes the text null.
				setLoadingTxt("" + data);
			}
		});

		MsgTool.RegHandler("SET_UPDATE_FINISH_FLAG", new IMsgCallback() {
			@Override
			public void callback(Object data) {
				Log.d(TAG,"2222222222222222222222");
				ReStartUnity();
			}
		});
	}
	/**
	 * Replaces the Unity player with the loading_below layout, then asks
	 * TYRSplashActivity.checkYSXY for the agreement result; the callback restores Unity whatever
	 * isAccept holds.
	 */
	private void PauseUnityCheckNew() {
		checkNewView = LayoutInflater.from(CustomUnityPlayerActivity.this).inflate(R.layout.loading_below, null);
		setContentView(checkNewView);
		Log.d(TAG,"pause unity");
		TYRSplashActivity.checkYSXY(CustomUnityPlayerActivity.this, new IYSXY() {
			@Override
			public void onCall(boolean isAccept, YsxyBean data) {
				ReStartUnity();
			}
			
		});
	}
	/**
	 * Posted with runOnUiThread so it can be called from any thread, since Android views may only
	 * change on the UI thread; requestFocus sends input back to Unity.
	 */
	private void ReStartUnity() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Log.d(TAG,"ReStart Unity");
				setContentView(mUnityPlayer);
				mUnityPlayer.requestFocus();
				checkNewView = null;
			}
		});
	}
	/**
	 * Returns without effect before onCreate has stored the instance; the loadingTxt check runs
	 * inside the posted Runnable, so after RemoveStartLogo has cleared the label the update is
	 * skipped.
	 */
	private void setLoadingTxt(final String txt) {
		if (activity() == null) {
			return;
		}
		activity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (loadingTxt != null) {
					loadingTxt.setText(txt);
				}
			}
		});
	}
	/**
	 * 移除启动 logo 视图 call in unity
	 */
	public void RemoveStartLogo() {
		Log.d(TAG,"RemoveStartLogo() 1111111111");
		
		 runOnUiThread(new Runnable() {
		 @Override
		 public void run() {
			Log.d(TAG,"RemoveLogoView");
			// Both references must be non-null; nulling logoView and loadingTxt afterwards makes a
			// second call do nothing and stops later loading-text updates.
			if (null != logoView && null != mUnityPlayer){
				mUnityPlayer.removeView(logoView);
				logoView = loadingTxt = null;
			}
		 }
		 });
	}
	
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// The SDK and ManBa see the result before the Unity base class does.
		Sdk.getInstance().onActivityResult(CustomUnityPlayerActivity.this, requestCode, resultCode, data);
		ManBa.onActivityResult(this, requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * super.onCreate runs first so mUnityPlayer exists before PauseUnityCheckNew takes it off the
	 * content view.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		Log.i(TAG,"______________CustomUnityPlayerActivity onCreate");
		
		super.onCreate(savedInstanceState);

		// Stored before the SDK calls below, because ManBa.PlatformInit receives it and the
		// notifiers and static requests read it.
		mActivity = this;
		Log.d(TAG, "Sdk.getInstance().init");
		
		// Landscape mode is set on QuickSDK before the SDK is initialized.
		QuickSDK.getInstance().setIsLandScape(true);
		// 渠道平台初始化
		ManBa.PlatformInit(mActivity);
		
		// 添加各种QK回调
		initQkNotifiers();

		Log.d(CustomUnityPlayerActivity.TAG,"producy_code="+AppConfig.getInstance().getConfigValue("product_code"));
		Log.d(CustomUnityPlayerActivity.TAG,"product_key="+AppConfig.getInstance().getConfigValue("product_key"));

		Sdk.getInstance().init(this, "YOUR_PRODUCT_CODE",
				"YOUR_PRODUCT_KEY");
		Sdk.getInstance().onCreate(mActivity);
		PlatformTool.getInstance().InitNotchInfo();
		
		// Last step: Unity stays hidden behind the loading layout until the agreement check
		// answers.
		PauseUnityCheckNew();
	}

	@Override
	protected void onDestroy() {
		Sdk.getInstance().onDestroy(this);
		ManBa.onDestroy(this);
		super.onDestroy();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		ManBa.onConfiguarationChanged(newConfig, this);
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		ManBa.OnRequestPermissionResult(requestCode, permissions, grantResults, this);
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		Sdk.getInstance().onNewIntent(intent);
		ManBa.onNewIntent(this, intent);
		super.onNewIntent(intent);
	}
	/**
	 * call in unity
	 * @param json
	 */
	public static void requestExit(String json) {
		// A loginName of NotShowExist finishes the activity at once; any other value goes to
		// Sdk.exit, through the SDK's own dialog when isShowExitDialog is true and through a local
		// confirm dialog otherwise. If the JSON leaves loginName null, equals throws
		// NullPointerException.
		ExistParams existParams = (ExistParams) JsonTool.toObj(json, ExistParams.class);
		String exitName = existParams.loginName;
		Log.d(TAG,"existParams.ExistName1==="+existParams.loginName);


		if(exitName.equals("NotShowExist")){
			activity().finish();
		}else{
			Log.d(TAG,"拉起exit");
			if (QuickSDK.getInstance().isShowExitDialog()) {
				Sdk.getInstance().exit(mActivity);
			} else {
				// Cancel only dismisses; OK calls Sdk.exit, and the ExitNotifier finishes the
				// activity when the exit succeeds.
				new AlertDialog.Builder(mActivity) //
						.setTitle("退出") //
						.setMessage("是否退出游戏?") //
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								Sdk.getInstance().exit(mActivity);
							}
						}) //
						.setNegativeButton("取消", null) //
						.show();
			}
		}
		

	}
	/**
	 * call in unity
	 * login
	 */
	public static void requestLogin() {
		Log.d(TAG,"拉起登录");
		// The result arrives through LoginNotifier, which sends OnSDKLoginCallback to Unity.
		User.getInstance().login(mActivity);
	}
	/**
	 * call in unity
	 * logout
	 */
	public static void requestLogout() {
		Log.d(TAG,"拉起logout");
		// The result arrives through LogoutNotifier, which sends OnSDKLogoutCallback on success.
		User.getInstance().logout(mActivity);
	}
	/**
	 * call in unity
	 * pay
	 * @param json
	 */
	public static void requestPay(String json) {
		// Order fields go into OrderInfo and role fields into GameRoleInfo unchanged; amount is
		// not worked out from count and price, so JSON with count 2, price 3.0 and amount 5.0
		// sends an amount of 5.0.
		PayParams payParams = (PayParams) JsonTool.toObj(json, PayParams.class);
		// 游戏方订单参数
		OrderInfo orderInfo = new OrderInfo();
		// 游戏方订单号
		orderInfo.setCpOrderID(payParams.cpOrderID);
		// 道具名称
		orderInfo.setGoodsName(payParams.goodsName);
		// 道具数量
		orderInfo.setCount(payParams.count);
		// 总金额
		orderInfo.setAmount(payParams.amount);
		// 道具ID
		orderInfo.setGoodsID(payParams.goodsID);
		// 道具描述
		orderInfo.setGoodsDesc(payParams.goodsDesc);
		// 单价
		orderInfo.setPrice(payParams.price);
		// 额外参数
		orderInfo.setExtrasParams(payParams.extrasParams);

		GameRoleInfo roleInfo = new GameRoleInfo();

		// 服务器ID
		roleInfo.setServerID(payParams.serverID);
		// 服务器名称
		roleInfo.setServerName(payParams.serverName);
		// 角色ID
		roleInfo.setGameRoleID(payParams.gameRoleID);
		// 角色名称
		roleInfo.setGameRoleName(payParams.gameRoleName);
		// 角色等级
		roleInfo.setGameUserLevel(payParams.gameUserLevel);
		// 当前角色所拥有金额
		roleInfo.setGameBalance(payParams.gameBalance);
		// vip等级
		roleInfo.setVipLevel(payParams.vipLevel);
		// 帮派、公会名称
		roleInfo.setPartyName(payParams.partyName);

		roleInfo.setRoleCreateTime(payParams.roleCreateTime);
		Payment.getInstance().pay(mActivity, orderInfo, roleInfo);


	}
	/**
	 * call in unity
	 * @param json
	 */
	public static void requestUpdateRole(String json) {
		// Copies every PlayerParams field except type into GameRoleInfo, with roleID and roleName
		// going to GameRoleID and GameRoleName; type 2 sends true as the creation flag and any
		// other value sends false.
		PlayerParams playerParams = (PlayerParams) JsonTool.toObj(json, PlayerParams.class);
		GameRoleInfo gameRoleInfo = new GameRoleInfo();
		gameRoleInfo.setServerID(playerParams.serverID);// 服务器ID
		gameRoleInfo.setServerName(playerParams.serverName);// 服务器名称
		gameRoleInfo.setGameBalance(playerParams.gameBalance);// 用户游戏币余额
		gameRoleInfo.setGameRoleID(playerParams.roleID);// 角色ID
		gameRoleInfo.setGameRoleName(playerParams.roleName);// 角色名
		gameRoleInfo.setVipLevel(playerParams.vipLevel);// 角色VIP
		gameRoleInfo.setGameUserLevel(playerParams.gameUserLevel);// 角色等级
		gameRoleInfo.setPartyName(playerParams.partyName);// 帮派名称(当前帮派)
		gameRoleInfo.setRoleCreateTime(playerParams.roleCreateTime);// 角色创建时间
		gameRoleInfo.setGameRoleGender(playerParams.gameRoleGender);// 角色性别
		gameRoleInfo.setGameRolePower(playerParams.gameRolePower);// 角色战力
		gameRoleInfo.setPartyId(playerParams.partyId);// 帮派ID（当前帮派ID）
		gameRoleInfo.setProfessionId(playerParams.professionId);// 角色职业ID
		gameRoleInfo.setProfession(playerParams.profession);// 角色职业名称
		gameRoleInfo.setPartyRoleId(playerParams.partyRoleId);// 角色在帮派中的ID
		gameRoleInfo.setPartyRoleName(playerParams.partyRoleName);// 角色在帮派中的名称
		gameRoleInfo.setFriendlist(playerParams.friendlist);// 角色的游戏好友列表，以json格式

		// type 为 2 时表示创建角色
		User.getInstance().setGameRoleInfo(mActivity, gameRoleInfo, playerParams.type == 2);

	}
	/**
	 * Holds the role data Unity sends to requestUpdateRole; every value is a string except type.
	 */
	private class PlayerParams
	{
		private String roleID; // 游戏角色ID
		private String roleName; // 游戏角色名称
		private String gameUserLevel; // 游戏角色等级，数字字符串
		private String serverID; // 游戏角色所在区服的ID
		private String serverName; // 游戏角色所在区服的名字
		private String vipLevel; // 游戏角色vip等级，数字字符串
		private String gameBalance; // 角色游戏币余额
		private String partyName; // 游戏角色所在帮会
		private String partyId; // 游戏角色所在帮会ID
		private String roleCreateTime; // 游戏角色创建时间
		private int type; // 上报类型，2 代表创建角色

		private String gameRoleGender; // 角色性别
		private String gameRolePower; // 角色战力
		private String partyRoleId; // 角色在帮派中的ID
		private String partyRoleName; // 角色在帮派中的名称
		private String professionId; // 角色职业id
		private String profession; // 角色职业名称
		private String friendlist; // 角色的游戏好友列表，以json格式存放
	}
	/**
	 * count is an int and amount and price are doubles; every other field, role data included, is
	 * a string.
	 */
	private class PayParams
	{
		private String cpOrderID;
		private String goodsName;
		private int count;//道具数量
		private double amount;//总金额
		private String goodsID;
		private String goodsDesc;
		private String extrasParams;//游戏自定义字段
		private double price;

		//角色信息
		private String serverID; // 游戏角色所在区服的ID
		private String serverName; // 游戏角色所在区服的名字
		private String gameRoleID; // 游戏角色ID
		private String gameRoleName; // 游戏角色名称
		private String gameUserLevel; // 游戏角色等级，数字字符串
		private String gameBalance; // 角色游戏币余额
		private String vipLevel; // 游戏角色vip等级，数字字符串
		private String partyName; // 游戏角色所在帮会
		private String roleCreateTime; // 游戏角色创建时间
	}
	/**
	 * Only loginName is read, and the value NotShowExist skips every exit dialog.
	 */
	private class ExistParams
	{
		public String loginName;
	}
	/**
	 * This and the four callbacks below each notify Sdk, then ManBa, then super.
	 */
	@Override
	protected void onPause() {

		Sdk.getInstance().onPause(this);
		ManBa.onPause(this);
		super.onPause();
	}

	@Override
	protected void onRestart() {

		Sdk.getInstance().onRestart(this);
		ManBa.onRestart(this);
		super.onRestart();
	}

	@Override
	protected void onResume() {

		Sdk.getInstance().onResume(this);
		ManBa.onResume(this);
		super.onResume();
	}

	@Override
	protected void onStart() {

		Sdk.getInstance().onStart(this);
		ManBa.OnStart(this);
		super.onStart();
	}

	@Override
	protected void onStop() {

		Sdk.getInstance().onStop(this);
		ManBa.onStop(this);
		super.onStop();
	}
	
}
