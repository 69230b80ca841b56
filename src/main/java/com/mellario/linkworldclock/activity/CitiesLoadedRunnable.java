/*
 * Posted by LoadCitiesTask to the UI thread, it passes the activity's current cityList to the
 * task's callback.
 */
package com.mellario.linkworldclock.activity;

class CitiesLoadedRunnable implements Runnable {
    private final LoadCitiesTask task;

    CitiesLoadedRunnable(LoadCitiesTask task) {
        this.task = task;
    }


    @Override
    public void run() {
        task.callback.onCitiesLoaded(task.activity.cityList);
    }
}
