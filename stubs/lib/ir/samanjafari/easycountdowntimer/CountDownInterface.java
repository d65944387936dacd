// Stand-in for EasyCountDownTimer's tick listener (ir.samanjafari.easycountdowntimer, not served
// by any registry).
package ir.samanjafari.easycountdowntimer;

public interface CountDownInterface {
    void onTick(long time);

    void onFinish();
}
