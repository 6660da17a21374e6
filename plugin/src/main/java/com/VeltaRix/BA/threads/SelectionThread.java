/*
 * Waits in the background for an interaction event. The constructor registers the event with
 * InteractListener and starts the thread. run spins until the event completes or 10000
 * elapsed-time units pass, hands the callback to the server's main thread, and unregisters the
 * event.
 */
package com.VeltaRix.BA.threads;

import com.VeltaRix.BA.BACommand;
import com.VeltaRix.BA.listeners.InteractListener;
import com.VeltaRix.tools.StopWatch;

import java.util.logging.Logger;

import org.bukkit.Bukkit;

public class SelectionThread extends Thread{
    @FunctionalInterface
    public interface run {
        void onRun();
    }
    InteractListener.interactEvent ie;
    run r;
    public SelectionThread(InteractListener.interactEvent ie, run r) {
        this.ie = ie;
        this.r = r;
        // Registration happens before start, so the listener can complete the event while the
        // thread waits.
        InteractListener.addToList(ie);
        start();
    }
    @Override
    public void run() {
        Logger.getLogger("Minecraft").info("Thread started!");

        final StopWatch s = new StopWatch();
        s.start();
        while (!ie.completed()&&s.getElapsedTime()<1000*10)
            Thread.yield();
        try {
            sleep(10);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // A timeout leaves elapsed time above 10000, so the callback is skipped; otherwise runTask
        // defers onRun to the main server thread.
        if (s.getElapsedTime()<=1000*10) {
            BACommand.p.getLogger().info("Event triggered, running onRun");
            Bukkit.getScheduler().runTask(BACommand.p, new Runnable() {
                @Override
                public void run() {
                    r.onRun();
                }
            });

        } else {
            BACommand.p.getLogger().info("terminated: null");
        }
        // Unregistered in both outcomes.
        InteractListener.removeFromList(ie);
        BACommand.p.getLogger().info("terminated");
    }
}
