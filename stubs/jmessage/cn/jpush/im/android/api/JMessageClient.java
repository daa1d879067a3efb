package cn.jpush.im.android.api;

import android.content.Context;
import android.util.Log;

import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for JMessage's JMessageClient: the IM client. Each event that arrives is handed to
 * every registered receiver's public onEvent method that takes that event's class.
 */
public class JMessageClient {
	private static Context sContext;
	private static boolean sDebug;
	private static final List<Object> receivers = new CopyOnWriteArrayList<Object>();

	public static void init(Context context) {
		sContext = context.getApplicationContext();
	}

	public static void setDebugMode(boolean debug) {
		sDebug = debug;
	}

	public static void registerEventReceiver(Object receiver) {
		receivers.add(receiver);
	}

	public static void unRegisterEventReceiver(Object receiver) {
		receivers.remove(receiver);
	}

	/** What the client does when an event comes from the IM server. */
	public static void post(Object event) {
		if (sDebug)
			Log.d("JMessageClient", "event " + event + " to " + receivers.size() + " receivers");
		for (Object receiver : receivers) {
			try {
				// Only onEvent is looked up, and it runs on the posting thread. JMessage's client
				// also delivers to onEventMainThread on the main thread.
				Method m = receiver.getClass().getMethod("onEvent", event.getClass());
				m.invoke(receiver, event);
			} catch (NoSuchMethodException e) {
				// this receiver does not take this kind of event
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}
	}
}
