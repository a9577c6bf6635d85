/*
 * Runs its work at most once per day start. It sends a state request built from the trimmed
 * channel and the stored failure dates, and clears those dates when the server answers "0".
 * Otherwise it appends today's date to them, keeping no more than three.
 */
package com.dradenix.mjweather.util;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.network.MjServerApiImpl;
import com.dradenix.mjweather.util.log.MojiLog;

class RtStateRefreshTask implements Runnable {
  final AdUtil adUtil;

  RtStateRefreshTask(AdUtil util) {
    adUtil = util;
  }

  @Override
  public void run() {
    long dayStart = adUtil.getDayStart().getTime();
    if (dayStart > Gl.getRtStateTime()) {
      // The day mark is saved before the request is made, so a failed request is not retried until
      // the next day start.
      Gl.setRtStateTime(dayStart);
      try {
        String channel = Util.getChannel();
        String trimmedChannel = null;
        if (!Util.isEmpty(channel))
          trimmedChannel = channel.trim();
        else
          trimmedChannel = channel;
        String url = UrlUtil.buildRtStateUrl(Gl.getRtStateFailTime(), trimmedChannel);
        String result = MjServerApiImpl.getInstance().requestString(url);
        // Any answer other than a trimmed "0" counts as a failure and falls through to the
        // recording block below, as does an exception thrown in this block.
        if (!Util.isEmpty(result) && "0".equals(result.trim())) {
          Gl.setRtStateFailTime("");
          return;
        }
      } catch (Exception exception) {
        MojiLog.errorWithException("NewAdUtil", "", exception);
      }
      try {
        String today = com.dradenix.mjweather.util.MojiDateUtil.formatDate(adUtil.getDayStart(), "yyyyMMdd");
        String failTimes = Gl.getRtStateFailTime();
        if (!Util.isEmpty(failTimes)) {
          // Example: a stored "A,B,C" becomes "B,C,T", where T is today's yyyyMMdd string, while a
          // stored "A" becomes "A,T"; an empty value becomes just "T".
          String parts[] = failTimes.split(",");
          // keep at most the last three failure dates
          if (parts.length >= 3)
            Gl.setRtStateFailTime(
                (new StringBuilder()).append(parts[parts.length - 2]).append(",").append(parts[parts.length - 1])
                  .append(",").append(today).toString());
          else
            Gl.setRtStateFailTime((new StringBuilder()).append(Gl.getRtStateFailTime()).append(",").append(today).toString());
          return;
        }
        Gl.setRtStateFailTime(today);
        return;
      } catch (Exception exception) {
        MojiLog.errorWithException("NewAdUtil", "", exception);
      }
    }
  }
}
