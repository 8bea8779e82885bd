/*
 * Wraps one process-wide PublishSubject. post forwards an event only to current subscribers and
 * replays nothing to later ones, while toObservable hides the subject so that subscribers cannot
 * post through it.
 */
package com.ralderel.common;

import rx.Observable;
import rx.subjects.PublishSubject;

/**
 * The app's one event bus: each posted object reaches every subscriber of toObservable at that
 * moment.
 */
public class EventBus {
    private static final EventBus instance = new EventBus();

    private final PublishSubject<Object> subject = PublishSubject.create();

    public static EventBus getInstance() {
        return instance;
    }

    public void post(Object event) {
        subject.onNext(event);
    }

    public Observable<Object> toObservable() {
        return subject.asObservable();
    }
}
