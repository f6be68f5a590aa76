package com.fenvozo.stovesdkcore.loader;

import android.os.Handler;
import android.os.Looper;

/**
 * A request run off the main thread. onTask() runs on a worker thread; its listener then hears on
 * the main thread either onLoadFail, when the task called loadFail, or onLoadSuccess with the
 * result, null included.
 */
public abstract class LoadTask<T> {

    public interface OnLoadListener<T> {
        void onLoadSuccess(T result);

        void onLoadFail(int errorCode, String errorMessage);
    }

    private final OnLoadListener<T> listener;
    private boolean isFail = false;
    private int failCode;
    private String failMessage;

    public LoadTask(OnLoadListener<T> listener) {
        this.listener = listener;
    }

    public abstract T onTask();

    protected void loadFail(int errorCode, String errorMessage) {
        isFail = true;
        failCode = errorCode;
        failMessage = errorMessage;
    }

    public void execute() {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final T result = onTask();
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener == null) {
                            return;
                        }
                        if (isFail) {
                            listener.onLoadFail(failCode, failMessage);
                        } else {
                            listener.onLoadSuccess(result);
                        }
                    }
                });
            }
        }).start();
    }
}
