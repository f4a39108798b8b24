/*
 * Runs requests registered under integer ids and hands each one's first result or error to the
 * view, which may be attached later. restartableFirst stores a factory that subscribes, start runs
 * that factory, and deliver turns an outcome into a pending consumer. flush then passes that
 * consumer to the view as soon as one is attached, either at once or on the next takeView.
 * onDestroy disposes every running subscription and drops undelivered results.
 */
package com.brasaza.nucleus.presenter;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiConsumer;
import io.reactivex.functions.Consumer;
import io.reactivex.plugins.RxJavaPlugins;

/**
 * 以id注册可重启的请求：start(id)订阅请求，第一个结果或错误在View附着后交给View
 */
public class RxPresenter<View> extends Presenter<View> {

    private final Map<Integer, Factory<Disposable>> restartables = new HashMap<>();
    private final Map<Integer, Disposable> running = new HashMap<>();
    // 已到达但View未附着，等待交付的结果
    private final Map<Integer, Consumer<View>> pending = new HashMap<>();

    public <T> void restartableFirst(int restartableId, Factory<Observable<T>> observableFactory,
                                     BiConsumer<View, T> onNext, BiConsumer<View, Throwable> onError) {
        // take(1) ends the subscription after the first item. An observable that completes without
        // any item calls neither callback, so its entry stays in running until the next start or
        // onDestroy.
        restartables.put(restartableId, () -> observableFactory.create().take(1).subscribe(
                t -> deliver(restartableId, view -> onNext.accept(view, t)),
                e -> deliver(restartableId, view -> onError.accept(view, e))));
    }

    /**
     * 启动请求；同一id正在进行的请求先被取消
     */
    public void start(int restartableId) {
        // A result from an earlier run of this id that was never delivered is dropped, so it
        // cannot reach the view after a restart.
        pending.remove(restartableId);
        Disposable disposable = running.remove(restartableId);
        if (disposable != null) {
            disposable.dispose();
        }
        // An id never registered through restartableFirst makes get return null, and create then
        // throws NullPointerException.
        running.put(restartableId, restartables.get(restartableId).create());
    }

    private void deliver(int restartableId, Consumer<View> delivery) {
        running.remove(restartableId);
        // put replaces any undelivered outcome for the same id, so only the latest one is kept.
        pending.put(restartableId, delivery);
        if (getView() != null) {
            flush(getView());
        }
    }

    @Override
    protected void onTakeView(View view) {
        super.onTakeView(view);
        flush(view);
    }

    private void flush(View view) {
        // Iterating over a copy of the keys lets remove run inside the loop without a
        // ConcurrentModificationException.
        for (Integer id : pending.keySet().toArray(new Integer[0])) {
            Consumer<View> delivery = pending.remove(id);
            try {
                if (delivery != null) {
                    delivery.accept(view);
                }
            } catch (Exception e) {
                // View的回调出错不应交给请求的onError
                RxJavaPlugins.onError(e);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        for (Disposable disposable : running.values()) {
            disposable.dispose();
        }
        // Clearing both maps means no result that arrives later can be delivered to a view.
        running.clear();
        pending.clear();
    }
}
