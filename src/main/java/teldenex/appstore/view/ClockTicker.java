/*
 * Refreshes a DigitalClock's text from the current wall-clock time, then reposts the clock's
 * ticker on its handler at the next whole uptime second, until tickerStopped is set.
 */
package teldenex.appstore.view;

import android.os.SystemClock;
import android.text.format.DateFormat;

final class ClockTicker implements Runnable {
    ClockTicker(DigitalClock digitalclock) {
        clock = digitalclock;
    }

    @Override
    public final void run() {
        if(clock.tickerStopped)
            return;
        // 这里是得到系统时间然后设置时间的
        clock.calendar.setTimeInMillis(System.currentTimeMillis());
        clock.setText(DateFormat.format(clock.format, clock.calendar));
        clock.invalidate();
        // postAtTime takes uptime, not wall time. Example: uptime 12345 gives 12345 + (1000 - 345)
        // = 13000, the next whole second.
        long l = SystemClock.uptimeMillis();
        // 计算下一个整秒的时刻
        long l1 = l + (1000L - l % 1000L);
        // 然后发送过去，然后run（）方法中就会继续重复的执行刚才的代码。
        clock.handler.postAtTime(clock.ticker, l1);
    }

    final DigitalClock clock;
}
