/*
 * Sends statistics reports without blocking the caller. Each public report method builds one small
 * task holding its arguments and starts it with execute. The task's background step makes one call
 * on the shared MjServerApiImpl instance and returns null. Exceptions are logged under TAG and
 * never reach the caller, and no result comes back, so a report can't be confirmed or retried from
 * here.
 */
package com.dradenix.mjweather.util.appstore;

import com.dradenix.mjweather.network.MjServerApiImpl;
import com.dradenix.mjweather.util.MojiAsyncTask;
import com.dradenix.mjweather.util.log.MojiLog;

public class AsyncStasticUtil {

	public static final String TAG = AsyncStasticUtil.class.getSimpleName();

	/**
	 * Returns at once; EventDurationTask sends the two values through fetchStringStrIntD.
	 */
	public static void reportClickEvent(String stringStrStrategy,
			int stringStrInt) {
		new EventDurationTask(stringStrStrategy, stringStrInt).execute(new Void[0]);
	}

	/**
	 * Backed by EventDetailTask, which reorders the arguments for fetchStringStrStrThreeInts to
	 * strategyId, type, resourceId, performType, packageId.
	 */
	public static void reportDownloadEvent(int performType, String type,
			int resourceId, String strategyId, int packageId) {
		new EventDetailTask(performType, type, resourceId, strategyId, packageId).execute(new Void[0]);
	}

	/**
	 * Backed by EventLogTask, whose call puts type first: fetchStringMixedA(type, eventName,
	 * logData, version).
	 */
	public static void reportInstallEvent(String eventName, String logData,
			int version, int type) {
		new EventLogTask(eventName, logData, version, type).execute(new Void[0]);
	}

	/**
	 * Backed by EventTimedTask, which passes the four values to fetchStringStrStrIntInt in the
	 * order received.
	 */
	public static void reportUpdateEvent(String eventName, String logData,
			int version, int type) {
		new EventTimedTask(eventName, logData, version, type).execute(new Void[0]);
	}
	
	/**
	 * Backed by EventValueTask, which sends eventName and packageName through fetchStringStrStrF.
	 */
	public static void reportPackageEvent(String eventName, String packageName) {
		new EventValueTask(eventName, packageName).execute(new Void[0]);
	}

	/**
	 * Takes the same argument list as reportDownloadEvent but goes through EventAppTask to
	 * fetchStringStrStrThreeIntsB, with pageId in the place resourceId has there.
	 */
	public static void reportAppEvent(int performType, String type, int pageId,
			String strategyId, int packageId) {
		new EventAppTask(performType, type, pageId, strategyId, packageId).execute(new Void[0]);
	}

	/**
	 * Takes the same arguments as reportClickEvent but sends them through EventRecordTask to a
	 * different call, fetchStringStrIntE.
	 */
	public static void reportStatEvent(String stringStrStrategy,
			int stringStrInt) {
		new EventRecordTask(stringStrStrategy, stringStrInt).execute(new Void[0]);
	}

	/**
	 * Backed by EventCountTask, which sends the name and count through fetchStringStrIntC.
	 */
	public static void reportCountEvent(String eventName, int count) {
		new EventCountTask(eventName, count).execute(new Void[0]);
	}

	/**
	 * The second argument, named count, is a string; EventNameTask passes it on as logData to
	 * fetchStringStrStrG.
	 */
	public static void reportNameEvent(String eventName, String count) {
		new EventNameTask(eventName, count).execute(new Void[0]);
	}

	/**
	 * The report arguments are final fields set in the constructor, so the background thread reads
	 * values fixed before execute was called.
	 */
	private static class EventAppTask extends MojiAsyncTask {

		private final int performType;
		private final String type;
		private final int pageId;
		private final String strategyId;
		private final int packageId;

		public EventAppTask(int performType, String type, int pageId,
				String strategyId, int packageId) {
			this.performType = performType;
			this.type = type;
			this.pageId = pageId;
			this.strategyId = strategyId;
			this.packageId = packageId;
		}

		/**
		 * The parameters are not used for the report; sendEvent does the work and its null result
		 * becomes the task result.
		 */
		@Override
		protected Object doInBackground(Object[] params) {
			return sendEvent((Void[]) params);
		}

		/**
		 * Any exception from the server call is logged and swallowed, so a failed report is
		 * dropped.
		 */
		protected Void sendEvent(Void... params) {
			try {
				MjServerApiImpl
				.getInstance()
				.fetchStringStrStrThreeIntsB(strategyId, type, pageId, performType, packageId);
			} catch (Exception e) {
				MojiLog.errorWithException(TAG, "", e);
			}
			return null;
		}
	}

	/**
	 * Same shape as EventAppTask, but it carries resourceId and calls fetchStringStrStrThreeInts.
	 */
	private static class EventDetailTask extends MojiAsyncTask {

		private final int performType;
		private final String type;
		private final int resourceId;
		private final String strategyId;
		private final int packageId;

		public EventDetailTask(int performType, String type, int resourceId,
				String strategyId, int packageId) {
			this.performType = performType;
			this.type = type;
			this.resourceId = resourceId;
			this.strategyId = strategyId;
			this.packageId = packageId;
		}

		@Override
		protected Object doInBackground(Object[] params) {
			return sendEvent((Void[]) params);
		}

		protected Void sendEvent(Void... params) {
			try {
				MjServerApiImpl
				.getInstance()
				.fetchStringStrStrThreeInts(strategyId, type, resourceId, performType, packageId);
			} catch (Exception e) {
				MojiLog.errorWithException(TAG, "", e);
			}
			return null;
		}
	}

	/**
	 * The two-value task behind reportClickEvent; like the others, it keeps its arguments final
	 * and swallows errors from the server call.
	 */
	private static class EventDurationTask extends MojiAsyncTask {

		private final String stringStrStrategy;
		private final int stringStrInt;

		public EventDurationTask(String stringStrStrategy, int stringStrInt) {
			this.stringStrStrategy = stringStrStrategy;
			this.stringStrInt = stringStrInt;
		}

		@Override
		protected Object doInBackground(Object[] params) {
			return sendEvent((Void[]) params);
		}

		protected Void sendEvent(Void... params) {
			try {
				MjServerApiImpl.getInstance().fetchStringStrIntD(stringStrStrategy,
						stringStrInt);
			} catch (Exception e) {
				MojiLog.errorWithException(TAG, "", e);
			}
			return null;
		}
	}

	private static class EventValueTask extends MojiAsyncTask {

		private final String eventName;
		private final String packageName;

		public EventValueTask(String eventName, String packageName) {
			this.eventName = eventName;
			this.packageName = packageName;
		}

		@Override
		protected Object doInBackground(Object[] params) {
			return sendEvent((Void[]) params);
		}

		protected Void sendEvent(Void... params) {
			try {
				MjServerApiImpl.getInstance().fetchStringStrStrF(
						eventName, packageName);
			} catch (Exception e) {
				MojiLog.errorWithException(TAG, "", e);
			}
			return null;
		}
	}

	private static class EventNameTask extends MojiAsyncTask {

		private final String eventName;
		private final String logData;

		public EventNameTask(String eventName, String logData) {
			this.eventName = eventName;
			this.logData = logData;
		}

		@Override
		protected Object doInBackground(Object[] params) {
			return sendEvent((Void[]) params);
		}

		protected Void sendEvent(Void... params) {
			try {
				MjServerApiImpl.getInstance().fetchStringStrStrG(eventName,
						logData);
			} catch (Exception e) {
				MojiLog.errorWithException(TAG, "", e);
			}
			return null;
		}
	}

	private static class EventCountTask extends MojiAsyncTask {

		private final String eventName;
		private final int count;

		public EventCountTask(String eventName, int count) {
			this.eventName = eventName;
			this.count = count;
		}

		@Override
		protected Object doInBackground(Object[] params) {
			return sendEvent((Void[]) params);
		}

		protected Void sendEvent(Void... params) {
			try {
				MjServerApiImpl.getInstance().fetchStringStrIntC(eventName,
						count);
			} catch (Exception e) {
				MojiLog.errorWithException(TAG, "", e);
			}
			return null;
		}
	}

	private static class EventRecordTask extends MojiAsyncTask {

		private final String stringStrStrategy;
		private final int stringStrInt;

		public EventRecordTask(String stringStrStrategy, int stringStrInt) {
			this.stringStrStrategy = stringStrStrategy;
			this.stringStrInt = stringStrInt;
		}

		@Override
		protected Object doInBackground(Object[] params) {
			return sendEvent((Void[]) params);
		}

		protected Void sendEvent(Void... params) {
			try {
				MjServerApiImpl.getInstance().fetchStringStrIntE(stringStrStrategy,
						stringStrInt);
			} catch (Exception e) {
				MojiLog.errorWithException(TAG, "", e);
			}
			return null;
		}
	}

	/**
	 * The field order here differs from the constructor's parameter order; only the call in
	 * sendEvent fixes the order the server receives.
	 */
	private static class EventLogTask extends MojiAsyncTask {

		private final int type;
		private final String eventName;
		private final String logData;
		private final int version;

		public EventLogTask(String eventName, String logData, int version,
				int type) {
			this.type = type;
			this.eventName = eventName;
			this.logData = logData;
			this.version = version;
		}

		@Override
		protected Object doInBackground(Object[] params) {
			return sendEvent((Void[]) params);
		}

		protected Void sendEvent(Void... params) {
			try {
				MjServerApiImpl.getInstance().fetchStringMixedA(type, eventName, logData, version);
			} catch (Exception e) {
				MojiLog.errorWithException(TAG, "", e);
			}
			return null;
		}
	}

	private static class EventTimedTask extends MojiAsyncTask {

		private final String eventName;
		private final String logData;
		private final int version;
		private final int type;

		public EventTimedTask(String eventName, String logData, int version,
				int type) {
			this.eventName = eventName;
			this.logData = logData;
			this.version = version;
			this.type = type;
		}

		@Override
		protected Object doInBackground(Object[] params) {
			return sendEvent((Void[]) params);
		}

		protected Void sendEvent(Void... params) {
			try {
				MjServerApiImpl
				.getInstance()
				.fetchStringStrStrIntInt(eventName, logData, version, type);
			} catch (Exception e) {
				MojiLog.errorWithException(TAG, "", e);
			}
			return null;
		}
	}
}
