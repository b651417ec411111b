/*
 * Runs a deferred activity callback against a lifecycle tracker, and the code decides between
 * resume and pause. On resume it may restart the engagement timer at the event time, removes any
 * pending pause task, and clears the backgrounded and paused state. It then may retry a pending
 * trigger registration and updates the session if the service is enabled. On pause it records a
 * new pause task as pending and posts it two seconds later, and it cancels the engagement timer's
 * scheduled action when tracking is enabled. checkThread runs on a tracker before its state is
 * read or changed.
 */
package unnamed;

public final class ActivityLifecycleRunnable implements Runnable {
    public final int callbackCode;
    /**
     * Event time in milliseconds; it is logged and stamped on the timer, while session and pause
     * bookkeeping also read the current wall-clock time.
     */
    public final long timeMillis;
    public final LifecycleTracker tracker;

    public ActivityLifecycleRunnable(LifecycleTracker lifecycleTracker, long time, int code) {
        this.callbackCode = code;
        timeMillis = time;
        tracker = lifecycleTracker;
    }

    @Override
    public final void run() {
        // Code 0 handles an activity pause; any other code handles a resume
        if (callbackCode != 0) {
            LifecycleTracker activeTracker = tracker;
            activeTracker.checkThread();
            EngagementTimer engagementTimer = activeTracker.engagementTimer;
            activeTracker.refresh();
            activeTracker.getMonitor().debug.logValue(timeMillis, "Activity resumed, time");
            ServiceConfig config = ((AnalyticsService) activeTracker.service).config;
            // With the resume-engagement feature on, the timer restarts when tracking is enabled
            // or the tracker was paused. With it off, the stored backgrounded flag takes the place
            // of the paused flag.
            if (config.isFeatureEnabled(null, FeatureKeys.RESUME_ENGAGEMENT)) {
                if (config.isTrackingEnabled() || activeTracker.isPaused) {
                    ((LifecycleTracker) engagementTimer.host).checkThread();
                    ((ScheduledAction) engagementTimer.timeListener).cancel();
                    long startTime = timeMillis;
                    // Setting both start and last time to the event time makes the next engagement
                    // interval begin at the resume, e.g. a resume at 5000 ms measures from 5000.
                    engagementTimer.startTimeMs = startTime;
                    engagementTimer.lastTimeMs = startTime;
                }
            } else if (config.isTrackingEnabled() || activeTracker.getStore().backgroundedFlag.get()) {
                ((LifecycleTracker) engagementTimer.host).checkThread();
                ((ScheduledAction) engagementTimer.timeListener).cancel();
                long startTime = timeMillis;
                engagementTimer.startTimeMs = startTime;
                engagementTimer.lastTimeMs = startTime;
            }
            PauseHandler pauseHandler = activeTracker.pauseHandler;
            LifecycleTracker handlerTracker = (LifecycleTracker) pauseHandler.tracker;
            handlerTracker.checkThread();
            PauseTask pendingTask = (PauseTask) pauseHandler.pendingTask;
            // A pause followed by a resume within the post delay has its queued task removed here,
            // so that task does not run.
            if (pendingTask != null) {
                handlerTracker.handler.removeCallbacks(pendingTask);
            }
            // The backgrounded flag and the paused flag are reset only after the pending task is
            // removed.
            handlerTracker.getStore().backgroundedFlag.set(false);
            handlerTracker.checkThread();
            handlerTracker.isPaused = false;
            // A pending trigger registration is retried only when the retry feature is enabled.
            if (((AnalyticsService) handlerTracker.service).config.isFeatureEnabled(null, FeatureKeys.TRIGGER_URI_RETRY)
                    && handlerTracker.getTriggerRegistrar().retryPending) {
                handlerTracker.getMonitor().debug.log("Retrying trigger URI registration in foreground");
                handlerTracker.getTriggerRegistrar().retryRegistration();
            }
            SessionManager sessionManager = activeTracker.sessionManager;
            LifecycleTracker sessionTracker = (LifecycleTracker) sessionManager.tracker;
            AnalyticsService service = (AnalyticsService) sessionTracker.service;
            sessionTracker.checkThread();
            if (service.isEnabled()) {
                // The clock is dereferenced, but the session time comes from
                // System.currentTimeMillis rather than from timeMillis.
                service.clock.getClass();
                sessionManager.updateSession(System.currentTimeMillis());
                return;
            }
            return;
        }
        LifecycleTracker pausedTracker = this.tracker;
        pausedTracker.checkThread();
        pausedTracker.refresh();
        pausedTracker.getMonitor().debug.logValue(this.timeMillis, "Activity paused, time");
        PauseHandler pauseHandler = pausedTracker.pauseHandler;
        LifecycleTracker handlerTracker = (LifecycleTracker) pauseHandler.tracker;
        ((AnalyticsService) handlerTracker.service).clock.getClass();
        long time = System.currentTimeMillis();
        // The task receives both the current wall-clock time and the event time. Storing it in
        // pendingTask before posting lets a later resume find and remove it.
        PauseTask pauseTask = new PauseTask(pauseHandler, time, this.timeMillis);
        pauseHandler.pendingTask = pauseTask;
        // The 2000 ms delay is the window in which a resume can still cancel this pause.
        handlerTracker.handler.postDelayed(pauseTask, 2000L);
        if (((AnalyticsService) pausedTracker.service).config.isTrackingEnabled()) {
            ((ScheduledAction) pausedTracker.engagementTimer.timeListener).cancel();
        }
    }
}
