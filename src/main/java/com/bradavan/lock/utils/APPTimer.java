/*
 * Counts seconds up or down on a java.util.Timer and reports each value to a ResultListener. A
 * start method first sets the starting count: startStamp takes it from the Range picked by stamp,
 * and startNoStamp keeps the current seconds. It then discards any old Timer and task and
 * schedules new ones; startTask uses a one-second delay and period. Each APPTimeTask tick moves
 * seconds and then either reports it or ends the run. Pause and resume only change state, ticks
 * are skipped while it is onPause, and tick callbacks run on the Timer's thread.
 */
package com.bradavan.lock.utils;

import java.util.Timer;
import java.util.TimerTask;

public class APPTimer {
    private Timer timer;
    private APPTimeTask appTimeTask;
    private Type type = Type.DOWN;
    private ResultListener resultListener;
    private boolean isStop = false;
    private String stamp = "1";
    /**
     * Field initializers run before either constructor body, so this uses the default stamp "1"
     * and gives 1800 even when another stamp is passed in; startStamp recomputes it.
     */
    private int seconds = Range.getRange(stamp).getSeconds();
    private State state = State.Nothing;
    /**
     * Stays Integer.MAX_VALUE until startStamp sets it, so startNoStamp in UP mode has no upper
     * limit unless an earlier startStamp set one.
     */
    private int maxSeconds = Integer.MAX_VALUE;

    public void setSeconds(int seconds) {
        this.seconds = seconds;
    }

    public enum Type {
        UP, DOWN
    }

    public enum State {
        onResume, onPause, onStop, Running, Nothing
    }

    public enum Range {
        /**
         * Durations in seconds are TEST 10, HALF_MINUTE 1800, ONE_MINUTE 3600, TWO_MINUTE 5400,
         * FOUR_MINUTE 7200 and CUSTOM -1; stamp is matched against the code string.
         */
        TEST("0", 10), HALF_MINUTE("1", 30 * 60), ONE_MINUTE("2", 60 * 60), TWO_MINUTE("3", 90 * 60), FOUR_MINUTE("4", 60 * 60 * 2), CUSTOM("5", -1);
        private int seconds = 30;
        private String code = "1";

        Range(String code, int seconds) {
            this.seconds = seconds;
            this.code = code;
        }

        public int getSeconds() {
            return seconds;
        }

        public void setSeconds(int seconds) {
            this.seconds = seconds;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        /**
         * A null, empty or unmatched code falls back to HALF_MINUTE, so getRange("9") gives 1800
         * seconds.
         */
        public static Range getRange(String code) {
            if (code == null || code.length() == 0) {
                return HALF_MINUTE;
            }
            for (Range range : values()) {
                if (range.getCode().equals(code)) {
                    return range;
                }
            }
            return HALF_MINUTE;
        }
    }

    public APPTimer() {
        timer = new Timer();
    }

    public APPTimer(String stamp) {
        this.stamp = stamp;
        timer = new Timer();
    }

    public void startTask(boolean isChange) {
        if (isChange) {
            startStamp(1000, 1000);
        } else {
            startNoStamp(1000, 1000);
        }
    }

    public void startNoStamp(long delay, long period) {
        isStop = false;
        // Timer.schedule rejects a cancelled Timer, and also a task that was already scheduled or
        // cancelled, so both are discarded and rebuilt before every schedule.
        stopTimer();
        initTimer();
        timer.schedule(appTimeTask, delay, period);
        if (resultListener != null) {
            resultListener.currentSeconds(seconds);
        }

    }

    public void startStamp(long delay, long period) {
        isStop = false;
        // Neither start method resets state, so a timer left in onPause stays silent after a
        // restart until timerOnResume is called.
        switch (getType()) {
            case UP:
                maxSeconds = Range.getRange(stamp).getSeconds();//上升计时器默认从0开始
                seconds = 0;
                break;
            case DOWN:
                seconds = Range.getRange(stamp).getSeconds();//下降计时器从所选时长开始
                break;
        }
        stopTimer();
        initTimer();
        timer.schedule(appTimeTask, delay, period);
        if (resultListener != null) {
            resultListener.currentSeconds(seconds);
        }
    }

    private void initTimer() {
        if (appTimeTask == null) {
            appTimeTask = new APPTimeTask();
        }
        if (timer == null) {
            timer = new Timer();
        }
    }

    public void stop() {
        isStop = true;
        state = State.onStop;
        stopTimer();
    }

    private void stopTimer() {
        if (appTimeTask != null) {
            appTimeTask.cancel();
            appTimeTask = null;
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    private class APPTimeTask extends TimerTask {

        @Override
        public void run() {
            if (state == State.onPause || isStop) {
                return;
            }
            switch (getType()) {
                case UP:
                    seconds++;
                    break;
                case DOWN:
                    seconds--;
                    break;
            }
            // For a DOWN run with stamp "0", start reports 10 and the ticks report 9 down to 0;
            // the eleventh tick reaches -1 and stops the run. An UP run with a listener set
            // reports 0 at start and 1 to 10 on the ticks, then 11 exceeds maxSeconds and stops
            // it. CUSTOM's -1 ends a DOWN run on the first tick.
            if (seconds >= 0) {
                if (resultListener != null) {
                    // state becomes Running only while a listener is set, and this is also what
                    // turns onResume back into Running.
                    state = State.Running;
                    if (type == Type.DOWN) {
                        resultListener.currentSeconds(seconds);
                    } else {
                        if (seconds > maxSeconds) {
                            // stop() cancels this task and its Timer from inside the tick, so no
                            // further ticks follow.
                            stop();
                            if (resultListener != null) {
                                resultListener.stop();
                            }
                        } else {
                            resultListener.currentSeconds(seconds);
                        }
                    }
                }
            } else if (seconds < 0) {
                stop();
                if (resultListener != null) {
                    resultListener.stop();
                }
            }
        }
    }

    public void timerOnPause() {
        state = State.onPause;
    }

    public void timerOnResume() {
        state = State.onResume;
    }

    public State getCurrentState() {
        return state;
    }

    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        this.type = type;
    }

    public String getStamp() {
        return stamp;
    }

    public void setStamp(String stamp) {
        this.stamp = stamp;
    }

    public void setResultListener(ResultListener resultListener) {
        this.resultListener = resultListener;
    }

    public interface ResultListener {
        void currentSeconds(int seconds);

        void stop();
    }
}
