/*
 * Runs one shared countdown that ticks once per second, reached through the getInstance singleton.
 * startTimer schedules Task with no delay. Each tick reports duration, formatted to at least two
 * digits, to the listener and then lowers it. The tick that finds zero reports countdownOver and
 * calls stopTimer, which cancels the Timer and restores duration from durationTmp for the next
 * start.
 */
package com.bradavan.lock.utils;

import java.util.Timer;
import java.util.TimerTask;

public class CheckCodeTimer {

    private TimerTask timerTask;
    private Timer timer;
    private int duration = 60;
    /**
     * Holds the configured length, so duration can be reset to it after each run.
     */
    private int durationTmp = 60;
    private CheckCodeTimerResult checkCodeTimerResult;
    private static CheckCodeTimer checkCodeTimer;
    private boolean start = false;

    private CheckCodeTimer() {

    }

    public static CheckCodeTimer getInstance() {
        if (checkCodeTimer == null) {
            synchronized (CheckCodeTimer.class) {
                if (checkCodeTimer == null) {
                    checkCodeTimer = new CheckCodeTimer();
                }
            }
        }
        return checkCodeTimer;
    }


    public void setCheckCodeTimerResult(CheckCodeTimerResult checkCodeTimerResult) {
        this.checkCodeTimerResult = checkCodeTimerResult;
    }

    public void setDuration(int duration) {
        // Ignored while running, so the live countdown is never changed; zero or negative lengths
        // are ignored as well.
        if (duration <= 0 || start) {
            return;
        }
        this.duration = duration;
        this.durationTmp = duration;
    }

    public boolean isStart() {
        return start;
    }

    public synchronized void startTimer() {
        // A second start while running does nothing, so the countdown keeps its place.
        if (start) {
            return;
        }
        stop();
        if (timer == null) {
            timer = new Timer();
        }
        if (timerTask == null) {
            timerTask = new Task();
        }
        timer.schedule(timerTask, 0, 1000);
        start = true;
    }

    public void stopTimer() {
        start = false;
        this.duration = durationTmp;
        stop();
    }

    private void stop() {
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }

    }

    private class Task extends TimerTask {
        private boolean stop = false;

        @Override
        public void run() {
            if (stop) {
                return;
            }
            // With the default of 60, the ticks at 0 to 59 seconds report 60 down to 01, and the
            // tick at 60 seconds finds 0 and ends the run.
            if (duration > 0 && checkCodeTimerResult != null) {
                checkCodeTimerResult.countdown(String.format("%02d", duration));
            }
            if (duration <= 0) {
                if (checkCodeTimerResult != null) {
                    checkCodeTimerResult.countdownOver();
                }
                stopTimer();
                return;
            }
            duration--;
        }

        @Override
        public boolean cancel() {
            // The flag makes any run that begins after cancellation return at once.
            stop = true;
            return super.cancel();
        }
    }


    public String getCurrentTime() {
        return String.format("%02d", duration);
    }

    public interface CheckCodeTimerResult {
        void countdown(String time);

        void countdownOver();
    }
}
