/*
 * Stand-in for the AppLovin SDK's callback of one AdLoadTask, written for this project: it adds the load's outcome
 * to the results the task shares with its creator, unless the wait is already over (completed), then counts down
 * the shared latch.
 */
package com.applovin.impl.mediation.tasks;

final class AdLoadCallback {
    final AdLoadTask task;

    AdLoadCallback(AdLoadTask task) {
        this.task = task;
    }

    void onLoadFailed(String reason) {
        synchronized (task.results) {
            if (!task.completed.get()) {
                task.results.add(reason);
            }
        }
        task.loadLatch.countDown();
    }
}
