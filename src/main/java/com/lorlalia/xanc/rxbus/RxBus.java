/*
 * Process-wide event bus built on an RxJava serialized PublishSubject: post pushes any object to
 * current subscribers, and toObservable filters that stream by type. Four sticky channels (Login,
 * Exit, Com and Space) each keep at most one cached event plus a set of served tags. A sticky post
 * clears both, caches the event under its class name and broadcasts it. The matching
 * toObservableSticky call replays the cache to new subscriptions unless the tag was registered
 * through addObserveMap. Each channel's event map also serves as that channel's lock.
 */
package com.lorlalia.xanc.rxbus;

import java.util.concurrent.ConcurrentHashMap;

import rx.Observable;
import rx.Subscriber;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;

/**
 * RxBus可以定义两种事件：
 * 1. 常规事件
 * 2. 粘性事件
 */
public class RxBus {

    /**
     * Created lazily by getDefault; it is volatile so the double-checked locking there cannot hand
     * out a partly constructed instance.
     */
    private volatile static RxBus defaultInstance;

    //主题
    private final SerializedSubject<Object, Object> bus;

    /**
     * For each channel, the event map holds the latest sticky event keyed by class name, and the
     * observe map records tags that get no replay; the two are cleared together.
     */
    private final ConcurrentHashMap<Object, Object> mStickyEventMapCom;
    private final ConcurrentHashMap<Object, Object> mStickyObserveMapCom;

    private final ConcurrentHashMap<Object, Object> mStickyEventMapExit;
    private final ConcurrentHashMap<Object, Object> mStickyObserveMapExit;

    private final ConcurrentHashMap<Object, Object> mStickyEventMapLogin;
    private final ConcurrentHashMap<Object, Object> mStickyObserveMapLogin;

    private final ConcurrentHashMap<Object, Object> mStickyEventMapSpace;
    private final ConcurrentHashMap<Object, Object> mStickyObserveMapSpace;

    // PublishSubject只会把在订阅发生的时间点之后来自原始Observable的数据发射给观察者
	public RxBus() {
        // The serialized wrapper orders concurrent onNext calls, so post may be called from
        // several threads.
        this.bus = new SerializedSubject<>(PublishSubject.create());
        this.mStickyEventMapCom = new ConcurrentHashMap<>();
        this.mStickyObserveMapCom = new ConcurrentHashMap<>();

        this.mStickyEventMapExit = new ConcurrentHashMap<>();
        this.mStickyObserveMapExit = new ConcurrentHashMap<>();

        this.mStickyEventMapLogin = new ConcurrentHashMap<>();
        this.mStickyObserveMapLogin = new ConcurrentHashMap<>();

        this.mStickyEventMapSpace = new ConcurrentHashMap<>();
        this.mStickyObserveMapSpace = new ConcurrentHashMap<>();
    }

    /**
     * The outer null check skips the lock once the instance exists; the inner one stops two
     * threads that both saw null from creating two buses.
     */
    public static RxBus getDefault() {
        if (defaultInstance == null) {
            synchronized (RxBus.class) {
                if (defaultInstance == null) {
                    defaultInstance = new RxBus();
                }
            }
        }
        return defaultInstance;
    }

    /**
     * 发送一个事件
     * 没有事件的类型,所以需要自己转换
     */
    public void post(Object o) {
        // Delivers on the calling thread to the subscribers present at this moment; with none, the
        // event is lost, and only the sticky channels keep a copy.
        bus.onNext(o);
    }

    /**
     * 返回指定类型的Observable实例
     */
    public <T> Observable<T> toObservable(final Class<T> eventType) {
        // ofType 是个Filter
        return bus.ofType(eventType);
    }

    /**
     * 特定的粘性事件发送消息
     */
    public void postStickyLogin(Object o) {
        // Clear and put run under the channel lock, so toObservableStickyLogin never sees the gap
        // between them; the live post happens after the lock is released.
        synchronized (mStickyEventMapLogin) {
            clearMapLogin();
            // Keyed by runtime class name, so a CodeBean lands under
            // com.lorlalia.xanc.rxbus.CodeBean. toObservableStickyLogin(CodeBean.class, tag) finds
            // it, but a lookup with a superclass does not.
            mStickyEventMapLogin.put(o.getClass().getName(), o);//将事件缓存
        }
        post(o);
    }

    /**
     * 注意这里返回的类型，mergeWith只能处理相同类型的事件
     * 只会发送两个事件:
     * 1.缓存的消息
     * 2.发送新的消息
     *
     * @param tag 注册观察者时插入的值,多次发送的唯一识别标志(if(!tag.equals("XXX"))return;当有多个观察者时，可以控制通过标志控制观察者)
     */

    public <T> Observable<T> toObservableStickyLogin(final Class<T> eventType, String tag) {
        synchronized (mStickyEventMapLogin) {//同步包可能造成卡顿
            Observable<T> observable = bus.ofType(eventType);
            final Object event = mStickyEventMapLogin.get(eventType.getName());
            if (event != null && mStickyObserveMapLogin.get(tag) == null) {//cache中有值，但是新的观察者中无值,故将该值发射给新的观察者
                // Example: if tag "home" was never added, subscribers get the cached event at once
                // and then live posts. After addObserveMapLogin("home"), later calls with that tag
                // get only live posts until the next sticky post clears the tags.
                return observable.mergeWith(Observable.create(new Observable.OnSubscribe<T>() {
                    @Override
                    public void call(Subscriber<? super T> subscriber) {
                        // Runs once per subscription; the cast matches because the event was
                        // stored under eventType's exact name.
                        subscriber.onNext(eventType.cast(event));
                    }
                }));
            } else {
                return observable;
            }
        }
    }

    /**
     * Forgets the cached event and every served tag; after this, no Login call replays anything
     * until the next postStickyLogin.
     */
    public void clearMapLogin() {
        mStickyEventMapLogin.clear();//清空之前事件
        mStickyObserveMapLogin.clear();//清空之前的观察者
    }

    /**
     * The value 1 only marks presence; the tag stays served until the channel is cleared.
     */
    public void addObserveMapLogin(String tag) {
        mStickyObserveMapLogin.put(tag, 1);
    }

    /**
     * The Exit, Com and Space channels below repeat the Login scheme, each with its own pair of
     * maps and its own lock.
     */
    public void postStickyExit(Object o) {
        synchronized (mStickyEventMapExit) {
            clearMapExit();
            mStickyEventMapExit.put(o.getClass().getName(), o);//将事件缓存，不重复
        }
        post(o);
    }

    public <T> Observable<T> toObservableStickyExit(final Class<T> eventType, String tag) {
        synchronized (mStickyEventMapExit) {
            Observable<T> observable = bus.ofType(eventType);
            final Object event = mStickyEventMapExit.get(eventType.getName());
            if (event != null && mStickyObserveMapExit.get(tag) == null) {
                return observable.mergeWith(Observable.create(new Observable.OnSubscribe<T>() {
                    @Override
                    public void call(Subscriber<? super T> subscriber) {
                        subscriber.onNext(eventType.cast(event));
                    }
                }));
            } else {
                return observable;
            }
        }
    }

    public void clearMapExit() {
        mStickyEventMapExit.clear();
        mStickyObserveMapExit.clear();
    }

    public void addObserveMapExit(String tag) {
        mStickyObserveMapExit.put(tag, 1);
    }

    public void postStickyCom(Object o) {
        synchronized (mStickyEventMapCom) {
            clearMapCom();
            mStickyEventMapCom.put(o.getClass().getName(), o);//将事件缓存
        }
        post(o);
    }

    public <T> Observable<T> toObservableStickyCom(final Class<T> eventType, String tag) {
        synchronized (mStickyEventMapCom) {
            Observable<T> observable = bus.ofType(eventType);
            final Object event = mStickyEventMapCom.get(eventType.getName());
            if (event != null && mStickyObserveMapCom.get(tag) == null) {
                return observable.mergeWith(Observable.create(new Observable.OnSubscribe<T>() {
                    @Override
                    public void call(Subscriber<? super T> subscriber) {
                        subscriber.onNext(eventType.cast(event));
                    }
                }));
            } else {
                return observable;
            }
        }
    }

    public void clearMapCom() {
        mStickyEventMapCom.clear();
        mStickyObserveMapCom.clear();
    }

    public void addObserveMapCom(String tag) {
        mStickyObserveMapCom.put(tag, 1);
    }

    public void postStickySpace(Object o) {
        synchronized (mStickyEventMapSpace) {
            clearMapSpace();
            mStickyEventMapSpace.put(o.getClass().getName(), o);//将事件缓存
        }
        post(o);
    }

    public <T> Observable<T> toObservableStickySpace(final Class<T> eventType, String tag) {
        synchronized (mStickyEventMapSpace) {
            Observable<T> observable = bus.ofType(eventType);
            final Object event = mStickyEventMapSpace.get(eventType.getName());
            if (event != null && mStickyObserveMapSpace.get(tag) == null) {
                return observable.mergeWith(Observable.create(new Observable.OnSubscribe<T>() {
                    @Override
                    public void call(Subscriber<? super T> subscriber) {
                        subscriber.onNext(eventType.cast(event));
                    }
                }));
            } else {
                return observable;
            }
        }
    }

    public void clearMapSpace() {
        mStickyEventMapSpace.clear();
        mStickyObserveMapSpace.clear();
    }

    public void addObserveMapSpace(String tag) {
        mStickyObserveMapSpace.put(tag, 1);
    }
}
