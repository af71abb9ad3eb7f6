/*
 * Stores the application object in a static field when onCreate runs, sets up the shared
 * preferences and toast helpers, and keeps a string-keyed observer registry. A screen registers an
 * Observer under a key, and any other code that calls notifyChange with that key makes each
 * registered observer update.
 */
package com.lanravio.datefeeling;

import android.app.Application;

import com.lanravio.framework.SP;
import com.lanravio.framework.utils.ToastMaster;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observer;

public class DateApplication extends Application {
    private static DateApplication instance;
    private final Map<String, List<Observer>> observers = new HashMap<String, List<Observer>>();

    public static DateApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // getInstance returns null until this assignment has run.
        instance = this;
        SP.init(this);
        ToastMaster.init(this);
    }

    /**
     * Registering the same observer twice under one key keeps a single entry, so it is updated
     * only once per notify.
     */
    public void registerChange(String key, Observer observer) {
        List<Observer> list = observers.get(key);
        if (list == null) {
            list = new ArrayList<Observer>();
            observers.put(key, list);
        }
        if (!list.contains(observer)) {
            list.add(observer);
        }
    }

    public void unRegisterChange(String key, Observer observer) {
        List<Observer> list = observers.get(key);
        if (list != null) {
            list.remove(observer);
        }
    }

    public void notifyChange(String key) {
        List<Observer> list = observers.get(key);
        if (list != null) {
            // Loops over a copy so an observer can unregister itself inside update without a
            // ConcurrentModificationException; each observer gets a null Observable and the key as
            // its argument.
            for (Observer observer : new ArrayList<Observer>(list)) {
                observer.update(null, key);
            }
        }
    }
}
