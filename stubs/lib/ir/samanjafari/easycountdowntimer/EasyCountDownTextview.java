// Stand-in for EasyCountDownTimer's EasyCountDownTextview (ir.samanjafari.easycountdowntimer, not
// served by any registry). A working replacement: a TextView that counts down from the time given
// to setTime, shows the remaining time as [hh:]mm:ss and reports ticks and the end to its listener.
package ir.samanjafari.easycountdowntimer;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Locale;

public class EasyCountDownTextview extends TextView {
    private CountDownInterface listener;
    private long timeMillis;
    private CountDownTimer timer;

    public EasyCountDownTextview(Context context) {
        super(context);
    }

    public EasyCountDownTextview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EasyCountDownTextview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnTick(CountDownInterface listener) {
        this.listener = listener;
    }

    /**
     * Sets the time to count down from; a running countdown is stopped.
     */
    public void setTime(int hours, int minutes, int seconds) {
        stopTimer();
        timeMillis = ((hours * 60L + minutes) * 60L + seconds) * 1000L;
        show(timeMillis);
    }

    public void startTimer() {
        stopTimer();
        timer = new CountDownTimer(timeMillis, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                show(millisUntilFinished);
                if (listener != null) listener.onTick(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                timer = null;
                show(0);
                if (listener != null) listener.onFinish();
            }
        };
        timer.start();
    }

    public void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    private void show(long millis) {
        long total = (millis + 999) / 1000;
        long h = total / 3600, m = (total % 3600) / 60, s = total % 60;
        setText(h > 0 ? String.format(Locale.ENGLISH, "%02d:%02d:%02d", h, m, s)
                : String.format(Locale.ENGLISH, "%02d:%02d", m, s));
    }
}
