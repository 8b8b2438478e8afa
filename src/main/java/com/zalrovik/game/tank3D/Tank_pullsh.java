/*
 * Shows a local notification when the alarm from Platform.SetAlarm fires, unless the game's
 * package owns the top running task. onReceive ignores other actions, checks the foreground with
 * isTopActivity, and builds a notification from sPushContents that reopens UnityPlayerActivity
 * when tapped.
 */
package com.zalrovik.game.tank3D;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.List;

// 本地推送广播
public class Tank_pullsh  extends  BroadcastReceiver
{
	/**
	 * This default text is used until Platform.SetAlarm assigns new contents.
	 */
	public static   String sPushContents = "坦克燃油已满蓄势待发，赶紧回到战场指挥我们战斗吧！";
	
	private NotificationManager m_NotificationManager;
	private Notification  m_Notification;
	private final String TAG = "brasaria_Alarm_BroadcastReceiver = >";
	
	/**
	 * Inspects only the most recent task (getRunningTasks(1)) and returns true when its top
	 * activity's package equals Platform.sSDKAlarm.
	 */
	public static boolean isTopActivity(Context s_Context)
	{
		boolean isForeground = false;
		ActivityManager m_am  = (ActivityManager) s_Context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> tasksInfo = m_am.getRunningTasks(1);
		if (tasksInfo.size() > 0 && Platform.sSDKAlarm.equals(tasksInfo.get(0).topActivity.getPackageName())) 
		{
			Log.e("info", "游戏正在运行");
			isForeground = true;
		}else
		{
			Log.e("info", "游戏退出");
			isForeground = false;
		}
		return isForeground;
	}
	
	@Override
	public void onReceive(Context context, Intent intent)
	{
		String Action = intent.getAction();
		if(Action.equals(Platform.sSDKAlarm))
		 {
			if(!isTopActivity(context))
			{
				m_NotificationManager =  (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
				//实例化m_Notification
			    m_Notification = new Notification(R.drawable.ic_launcher,"3D坦克争霸", System.currentTimeMillis());
			    m_Notification.defaults = Notification.DEFAULT_SOUND;
				m_Notification.flags = Notification.FLAG_AUTO_CANCEL;
				// 向通知栏加入一条通知
				Intent i = new Intent(context, UnityPlayerActivity.class);
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				// 这是将你的点击跳转到指定的Activity
				PendingIntent contentIntent = PendingIntent.getActivity(context,R.string.app_name, i, PendingIntent.FLAG_UPDATE_CURRENT);
				m_Notification.setLatestEventInfo(context,"3D坦克争霸急电：", sPushContents, contentIntent);
				m_NotificationManager.notify(R.string.app_name, m_Notification);
			}
		}
	}
	
}
