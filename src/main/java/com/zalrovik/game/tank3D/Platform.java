/*
 * Bridges a Unity game to an Android login and payment SDK. Unity calls these static methods by
 * name with string arguments, and results go back through UnitySendMessage to the "_GameManager_"
 * object's ReceivePlatFormMessage, carrying one of the MSgTYPE codes. Init has to run first,
 * because most methods read the s_Activity or s_Context it stores. Most SDK calls and every dialog
 * are posted to the main looper, so the caller returns before they run on the UI thread. Inputs
 * such as item, price and role data, and outputs such as s_LogInResult, s_LogInID and s_OrderID,
 * travel through the public static fields.
 */
package com.zalrovik.game.tank3D;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

import brasaria.android.callback.Brasaria_CallBackListener;
import brasaria.android.callback.Brasaria_PaymentCallBack;
import brasaria.android.opservice.Brasaria_OpService_Entry;
import brasaria.android.pay.Brasaria_Entry;
import brasaria.android.servicecode.entry.Brasaria_ServiceCode_Entry;

public class Platform 
{
	static public String s_uuid = "";
	static public String s_DeviceId = "";
	static public String s_ChannelId = "";
	static public String s_IMEI="";
	/**
	 * Passed to the SDK as the game version during Init.
	 */
	static public String Version  = "1.2.7";
	/**
	 * LogIn sets it to 100 before its SDK call, LogInQuick and LogOut reset it to 0, and the login
	 * callbacks write 1 or 2.
	 */
	static public int s_LogInResult = 0; // 0表示无结果，1表示登录成功，大于1表示失败,100标识快速登录，
	static public String s_LogInID = "";
	static public String s_OtherID = "123456";
	static public String s_LogInToken;
	static public String s_LogInMessage;
	static public String s_ItemID = "";
	static public String s_ItemName = "test";
	static public final String GAME_TOKEN = "";
	static public String s_ServerID = "1";
	static public String s_RoleID = "";
	static public String s_RoleName = "";
	static public String s_GMD = "";
	static public String s_PropsName = "16";
	static public String s_DiamondsCount = "";
	static public String s_Price = "0";
	static public String s_PriceType = "1";
	static public String s_OrderID = ""; // 订单号，由支付回调写入
	static public String s_DUrl = ""; // 商品链接地址
	/**
	 * Assigned only in OpenUpdateUrl, so it holds the network type sampled at that call.
	 */
	static public int s_nType = -1; // 当前联网状态     无网络(-1)  移动网络(1) WIFI(2)
	/**
	 * Filled by InitBanList; entries are trimmed only when CheckBanApp compares them.
	 */
	static public String[] s_BanAppList = null;	 // 非法进程列表
	
	static public String s_MacAdress;		// MAC地址
	static public String s_ssid;
	static public String s_Pbid;
	/**
	 * When true, CheckBanApp skips the scan and shows the exit warning directly.
	 */
	static  public boolean s_CheckedBanApp = false;
	static public String s_RoleLvel = "";
	static public  String s_ServerName = "";
	static public String s_RoleViPLevel = "";
	/**
	 * Set by SetGameInfo from its string argument.
	 */
	static public int  s_Type = 1;
	static public final String GameType_Online = "1";
	
	
	static public String s_Name;
	static public String s_PSd;
	static public String s_ServiceCode;
	static public String s_NetTip;
	
	
	/**
	 * Set by Init; the SDK entry and the running-app query take this activity, and every dialog is
	 * built on s_Context.
	 */
	static public Activity s_Activity;
	static public Context s_Context;
	/**
	 * Shared by ShowExitGameMsg and OpenUpdateUrl, and read when the posted runnable runs, so two
	 * calls made before the UI thread catches up both show the later message.
	 */
	static public String s_exitMsg;
	static public boolean s_force = false;
	
	
	/**
	 * Registers the SDK listener, then records device identifiers. Each listener callback turns an
	 * SDK event into a status field and a Unity message.
	 */
	public static void Init(Activity ac,Context co)
	{		
		s_Activity = ac;
		s_Context = co;
		//初始化sdk
		Brasaria_Entry.getInstance( s_Activity ).Brasaria_Init(
		        GameType_Online,          // gameType
				Version,          // version
				"",          // serviceCode
				new Brasaria_CallBackListener(){
					
					@Override
					public void Brasaria_InitSuccess() 
					{
						// The result is cached in s_ServiceCode by getServiceCode.
						getServiceCode("");
					}
					
					@Override
					public void Brasaria_InitFail(int paramInt) 
					{
						
					}
					
					@Override
					public void Brasaria_LoginSuccess(String TokenId,String paramUserInfo) 
					{
						s_LogInResult = 1;   // 登录成功
						s_LogInToken = TokenId;
						s_LogInMessage = "success！";
						// If the user info cannot be parsed, s_LogInID keeps its earlier value
						// even though s_LogInResult is already 1.
						try {
							JSONObject object = new JSONObject(paramUserInfo);
							s_LogInID = object.getString("userId");
						} catch (Exception e) {
						}
						// MSgTYPE_QLOGOIN is sent on both success and failure. Unity tells them
						// apart by s_LogInResult (1 means success, 2 means failure).
						UnityPlayer.UnitySendMessage("_GameManager_", "ReceivePlatFormMessage", MSgTYPE_QLOGOIN);
						// Sent only on success, and always after QLOGOIN.
						UnityPlayer.UnitySendMessage("_GameManager_", "ReceivePlatFormMessage", MSgTYPE_ISLOGINED);
					}
					
					@Override
					public void Brasaria_LoginFail(int paramInt) 
					{
						s_LogInResult = 2;
						// The error code survives only inside this text; for example, code 5 gives
						// "Login Fial:error:5".
						s_LogInMessage = "Login Fial:error:"+paramInt;
						UnityPlayer.UnitySendMessage("_GameManager_","ReceivePlatFormMessage",MSgTYPE_QLOGOIN);
					}
					@Override
					public void Brasaria_LogoutSuccess() {
						UnityPlayer.UnitySendMessage("_GameManager_","ReceivePlatFormMessage",MSgTYPE_LOGCANCELSucess);
					}
					
					@Override
					public void Brasaria_LogoutFail(int paramInt) {
						UnityPlayer.UnitySendMessage("_GameManager_","ReceivePlatFormMessage",MSgTYPE_LOGCANCELFail);
					}
					
					@Override
					public void Brasaria_ExitGame() 
					{
						UnityPlayer.UnitySendMessage("_GameManager_","ReceivePlatFormMessage",MSgTYPE_EXIT);
					}

					// Empty body; nothing is recorded.
					public 	void Brasaria_PayInventorySuccess(String ssid, String pbid){
					 }
					
					@Override
					public void Brasaria_SwitchingAccount(boolean Success,
							String tokenId,String userInfo) {
						// A failed switch sends no message and leaves the old token and id in
						// place.
						if (Success) {
							s_LogInToken = tokenId;
							try {
								s_LogInID = new JSONObject(userInfo).getString("userId");
							} catch (Exception e) {
							}
							UnityPlayer.UnitySendMessage("_GameManager_","ReceivePlatFormMessage",MSgTYPE_SwitchingAccount);
						}
					}
				});
		// MAC, device id and channel id share one try, so an exception at the Wi-Fi lookup also
		// leaves s_DeviceId and s_ChannelId unset.
		try
		{
			WifiManager wifi = (WifiManager)s_Context.getSystemService(Context.WIFI_SERVICE);
	 		WifiInfo info = wifi.getConnectionInfo();
	 		s_MacAdress = info.getMacAddress();//获取mac地址 
	 		
	 		s_DeviceId =  Brasaria_Entry.getInstance( s_Activity ).getServiceId();
	 		s_ChannelId = Brasaria_Entry.getInstance( s_Activity ).getChannelId();
	 		
		}
	   catch(Exception e)	
	   {
		   e.printStackTrace();
	   }
		
		// Its own try keeps a failure here, such as a missing phone-state permission, from
		// affecting the values read above.
		try
		{
		TelephonyManager tm = (TelephonyManager) s_Context.getSystemService(Context.TELEPHONY_SERVICE); 
		s_IMEI = tm.getDeviceId();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		
		}
		
		
	}
	
	public static void LogInQuick(String str)
	{
		// Resetting before the post keeps a stale 1 or 2 from an earlier attempt from being read
		// as this attempt's result.
		s_LogInResult = 0; // 先置为0表示无结果
		Handler mHandler = new Handler(Looper.getMainLooper());
		mHandler.post(new Runnable() {
			@Override
			public void run() 
			{
				Brasaria_Entry.getInstance( s_Activity ).Brasaria_Login();
			}
		});	
	}
	
	public static void LogOut(String str)
	{
		s_LogInResult = 0; // 先置为0表示无结果
		Handler mHandler = new Handler(Looper.getMainLooper());
		mHandler.post(new Runnable() {
			
			@Override
			public void run() {
				Brasaria_Entry.getInstance( s_Activity ).Brasaria_Logout();
				
			}
		});
	}
	
	// 计费
	public static void Pay(String str)
	{
		Handler mHandler = new Handler(Looper.getMainLooper());
		mHandler.post(new Runnable() {
			@Override
			public void run() 
			{
				Brasaria_Entry.getInstance( s_Activity ).Brasaria_Pay( 
		    			s_ItemID,   // itemId  道具编号
		    			s_Price,      // price    道具定价
		    			s_PriceType,   //priceType  价格类型
		    			s_ItemName,    //itemName 物品名称
		    			s_DiamondsCount,
		    			s_ItemName,  //orderDescription  订单描述
		    			s_DUrl,   // 商品链接地址
		    			s_GMD,
		    			new Brasaria_PaymentCallBack() {
							// 商品购买成功回调
						    public  void Brasaria_PaymentSuccess( int paramInt, String tokenId,String paramUserInfo) 
						    {
								// On purchase success, the SDK's token argument is kept as the
								// order id.
								s_OrderID = tokenId;
						    }
		    			    
		    			    // 商品购买失败回调
		    			    public  void Brasaria_PaymentFail( int paramInt, String paramUserName,String paramUserInfo) 
		    			    {
		    			    }
		    			    
		    				@Override
		    				public void Brasaria_OrderSuccess(int paramInt, String paramString1,
		    						String paramString2) {
		    					// The order callback's first string also overwrites s_OrderID, so
		    					// whichever callback comes last wins.
		    					s_OrderID = paramString1; 
		    					
		    				}
		    			}
		    		   ,
		    		   "",
		    		   ""
		    		  );

			}
		});	
	}
	
	// 退出游戏
	public static void Exit(String str) 
	{
		Handler mHandler = new Handler(Looper.getMainLooper());
		mHandler.post(new Runnable() {
			
			@Override
			public void run() {
				// true is passed through to the SDK exit call.
				Brasaria_Entry.getInstance( s_Activity ).Brasaria_ExitGame( true );
			}
		});
		
	}
	
	// 弹出是否与服务器重连
	static public void ReInitConnect(String str)
	{
		Handler mHandler = new Handler(Looper.getMainLooper());
		mHandler.post(new Runnable() {
			
			@Override
			public void run() {
				AlertDialog.Builder builder = new AlertDialog.Builder(s_Context);
				builder.setMessage("连接服务器失败，是否重试?");
				builder.setTitle("提示");
				builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						UnityPlayer.UnitySendMessage("_GameManager_","ReceivePlatFormMessage",MSgTYPE_RECSURE);
					}
				});
				builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						UnityPlayer.UnitySendMessage("_GameManager_","ReceivePlatFormMessage",MSgTYPE_RECCANEL);
					}
				});
				builder.create().show();
				
			}
		});
	}
	
	// 弹出退出的提示界面
	static public void ShowExitGameMsg(String msg)
	{
	     s_exitMsg = msg;	
	     
	    Handler mHandler = new Handler(Looper.getMainLooper());
		mHandler.post(new Runnable() {
			
			@Override
			public void run() {
					AlertDialog.Builder builder = new AlertDialog.Builder(s_Context);
					builder.setMessage(s_exitMsg);
					builder.setTitle("警告");
					builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							UnityPlayer.UnitySendMessage("_GameManager_","ReceivePlatFormMessage",MSgTYPE_EXIT);
						}
					});
					builder.create().show();
				
				
			  }
		});
	     
	}
	
	
	/**
	 * Joins the keys of the running-app map with "|": keys a, b, c give "a|b|c", and an empty map
	 * gives "". Order follows HashMap iteration, so it can differ between calls.
	 */
	static public String GetRunningAppinfo(String str)
	{
		 HashMap<String, String> m_Info = QueryRunningAppInfo.QuertRunningAppInfos(s_Activity);
		 Iterator<Map.Entry<String, String>> iter = m_Info.entrySet().iterator();
		 String _Info = "";
		 int i=0;
		 while(iter!=null&&iter.hasNext())
		 {
			 Map.Entry<String, String> entry = iter.next();
			 String key = entry.getKey();
			 if(i==0)
			 {_Info = key;}
			 else
			 {_Info = _Info + "|" + key;}
			 i++;
		 }
		 
		 return _Info;
	}

	static public void InitBanList(String infos)
	{
		 if(infos!=null)
		 {
		    // The pipe is escaped because split takes a regex, where a bare "|" would match the
		    // empty string. For example, "x| y" gives ["x", " y"], and CheckBanApp trims the
		    // space. A null argument keeps the previous list.
		    s_BanAppList = infos.split("\\|");
		 }
	}
	
	/**
	 * Looks up each banned name as a key of the running-app map. The first hit shows the exit
	 * dialog and returns, so one call raises at most one dialog. With no list loaded, nothing is
	 * queried.
	 */
	static public void CheckBanApp(String str)
	{
		if(s_BanAppList==null||s_BanAppList.length<=0)
			return;
		
		HashMap<String, String> m_Info = QueryRunningAppInfo.QuertRunningAppInfos(s_Activity);
		if(!s_CheckedBanApp)
		{
			for(int j=0;j<s_BanAppList.length;j++)
			{
			    if(m_Info.get(s_BanAppList[j].trim())!=null)
			    {
			    	ShowExitGameMsg("系统检测到非法外挂请关闭后重新登录游戏!");
			    	return;
			    }
			}
		}
		else
		{
			ShowExitGameMsg("系统检测到非法外挂请关闭后重新登录游戏!");
		}
	}
	
	
	//获取当前网络类型
	public static int getAPNType(Context context){ 
		int netType = -1; 
		ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE); 
		NetworkInfo networkInfo = connMgr.getActiveNetworkInfo(); 
		if(networkInfo == null){ 
			return netType; 
		} 
		int nType = networkInfo.getType(); 
		if(nType == ConnectivityManager.TYPE_MOBILE){ 
			netType = 1; 
		} 
		else if(nType == ConnectivityManager.TYPE_WIFI){ 
			netType = 2; 
		} 
		return netType; 
   }
	
	
	/**
	 * Reached from the forced-update dialog when the device is not on Wi-Fi. Confirm still sends
	 * OPENURL ("11"), so the user can update over mobile data after this second prompt.
	 */
	static public void ShowNetWarning()
	{
	
		Handler mHandler = new Handler(Looper.getMainLooper());
		mHandler.post(new Runnable() {
			
			@Override
			public void run() {
				AlertDialog.Builder builder = new AlertDialog.Builder(s_Context);
				builder.setMessage(s_NetTip);
				builder.setTitle("更新");
				builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// "稍后更新" only closes the dialog.
						UnityPlayer.UnitySendMessage("_GameManager_","ReceivePlatFormMessage",MSgTYPE_OPENURL);
					}
				});
				builder.setNegativeButton("稍后更新", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						
					}
				});
				builder.create().show();
			}
		});
		
		
	}
	
	
	// 判断网络，直接打开URL
	static public void OpenUpdateUrl(String msg,String force,String nettips)
	{
		// Message, network type and tip are stored in statics before posting, because the dialog
		// callbacks run later and read them from there.
		s_exitMsg = msg;
		s_nType = getAPNType(s_Context);
		// Only "1", after trimming, forces the update. For example, " 1 " forces it and "0" or
		// "true" do not.
		s_force =  force.trim().equals("1");
		s_NetTip =  nettips;
		
		// The forced dialog has no cancel button. The optional one below adds "稍后更新", which only
		// closes it.
		if(s_force)
		{
			Handler t_mHandler = new Handler(Looper.getMainLooper());
			t_mHandler.post(new Runnable() {
				
				@Override
				public void run() {
					AlertDialog.Builder builder = new AlertDialog.Builder(s_Context);
					builder.setMessage(s_exitMsg);
					builder.setTitle("更新");
					builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							// 判断当前联网状态
							if(s_nType  == 2)
							{
							  UnityPlayer.UnitySendMessage("_GameManager_", "ReceivePlatFormMessage", MSgTYPE_OPENURL);
							}
							else
							{
							  ShowNetWarning();
							}
						}
					});
					builder.create().show();
				}
			});
		}
		else
		{
			Handler mHandler = new Handler(Looper.getMainLooper());
			mHandler.post(new Runnable() {
				
				@Override
				public void run() {
					AlertDialog.Builder builder = new AlertDialog.Builder(s_Context);
					builder.setMessage(s_exitMsg);
					builder.setTitle("更新");
					builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							UnityPlayer.UnitySendMessage("_GameManager_", "ReceivePlatFormMessage", MSgTYPE_OPENURL);
							
						}
					});
					builder.setNegativeButton("稍后更新", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					builder.create().show();
				}
			});
		}
		
	}
	
	
	// 上报数据接口
	public static void SetGameInfo(String str)
	{
		// Parsing happens before posting, so a non-numeric argument throws NumberFormatException
		// here and nothing is reported.
		s_Type = Integer.parseInt(str);
		Handler mHandler = new Handler(Looper.getMainLooper());
		 mHandler.post(new Runnable() {

			         @Override
			         public void run() {
			        	 Brasaria_Entry.getInstance( s_Activity ).Brasaria_SetGameInfo(s_Type,s_ServerName,s_ServerID,s_RoleName,s_RoleID,s_RoleLvel,s_RoleViPLevel);
			         }
		          }
		);
	}
	/**
	 * Serves as the broadcast action that Tank_pullsh checks, and as the package name it compares
	 * with the top task.
	 */
	public  static String sSDKAlarm = "com.zalrovik.game.tank3D";
	public  static  AlarmManager am;
	
	/**
	 * Delay in milliseconds added to the current wall-clock time; SetAlarm replaces the 10000
	 * default.
	 */
	public static long AlarmManager_Time = 10000;
	public static PendingIntent mPendingIntent;
	public static String sPushContents;
	
	/**
	 * For example, mTime "3600000" sets a wake-up alarm one hour from now. Request code 0 with
	 * FLAG_UPDATE_CURRENT gives an equal PendingIntent each time, so a new call replaces a pending
	 * alarm instead of adding one. The text is copied into Tank_pullsh, where the receiver reads
	 * it.
	 */
	public static void SetAlarm(String mTime,String mPushContents)
	{
		Log.e("info", "SetAlarm  : message = "+mTime);
		AlarmManager_Time = Long.parseLong(mTime);
		sPushContents = mPushContents;
		Tank_pullsh.sPushContents = sPushContents;
		am = (AlarmManager) s_Context.getSystemService(Context.ALARM_SERVICE);
		mPendingIntent = PendingIntent.getBroadcast(s_Context, 0, new Intent(sSDKAlarm).setClass(s_Context, Tank_pullsh.class), PendingIntent.FLAG_UPDATE_CURRENT);
		am.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + AlarmManager_Time, mPendingIntent);
	}
	
	
	/**
	 * The argument is ignored. Without an earlier SetAlarm, mPendingIntent is null and nothing
	 * happens.
	 */
	public static void StopAlarm(String mTime)
	{
		if (mPendingIntent != null) {
			am.cancel(mPendingIntent);
		}
	}
	
	/**
	 * Unlike LogInQuick, the SDK call runs on the calling thread rather than being posted to the
	 * main looper.
	 */
	public static void LogIn(String name,String password)
	{
		s_LogInResult = 100; // 先置为100,100表示快速登陆成功,0表示无结果
		s_Name =  name;
		s_PSd  =  password;
		Brasaria_Entry.getInstance( s_Activity ).Brasaria_Login_SupportPreApi(
				s_Name,
				s_PSd
				);
		
	}
	 public static void UserCenter(String str) 
	 {
		 Brasaria_Entry.getInstance( s_Activity ).Brasaria_GoCenter();
	 
	 }

	 /**
	  * Also called with "" from the init-success callback. Returns the cached value as well as
	  * storing it.
	  */
	 public static String getServiceCode(String str)
	 {
		 s_ServiceCode = Brasaria_ServiceCode_Entry.getInstance( s_Activity ).Brasaria_getServiceCode(str);
		 return s_ServiceCode;
	 }
	 
	 public static void EnterServiceQuestion(String str)
	 {
		 Brasaria_OpService_Entry.getInstance().EnterServiceQuestion();
	 }
	 
	// 登录返回消息类型
	public static final String MSgTYPE_LOGOIN = "1";
	public static final String MSgTYPE_REGISTER = "2";
	public static final String MSgTYPE_QLOGOIN = "3";
	public static final String MSgTYPE_BIND   = "4";
	public static final String MSgTYPE_LOGCANCELSucess = "5";
	public static final String MSgTYPE_LOGCANCELFail = "6";
	public static final String MSgTYPE_EXIT = "7";
	public static final String MSgTYPE_EXITCANEL = "8";
	public static final String MSgTYPE_RECSURE = "9";
	public static final String MSgTYPE_RECCANEL= "10";
	public static final String MSgTYPE_OPENURL= "11";
	/**
	 * These string values are what Unity receives.
	 */
	public static final String MSgTYPE_SwitchingAccount = "12"; // 切换账号
	/**
	 * Sent only after a successful login, right after QLOGOIN.
	 */
	public static final String MSgTYPE_ISLOGINED= "57";
	
}
