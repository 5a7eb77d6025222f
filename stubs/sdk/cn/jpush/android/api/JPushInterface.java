// Stand-in for the JPush SDK's JPushInterface: the bundle keys and the action of a tapped notification.
package cn.jpush.android.api;

public class JPushInterface {

	/** Action of the intent sent when the user opens a notification. */
	public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";

	/** Bundle key of the extras JSON sent with a push. */
	public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

	/** Bundle key of the notification text. */
	public static final String EXTRA_ALERT = "cn.jpush.android.ALERT";

	/** Bundle key of the notification title. */
	public static final String EXTRA_NOTIFICATION_TITLE = "cn.jpush.android.NOTIFICATION_CONTENT_TITLE";
}
