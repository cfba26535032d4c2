/*
 * Runs an AsyncTask that holds its target only through a WeakReference, so a running task does not
 * keep that object from being collected. Each of the three lifecycle hooks is final: it fetches
 * the target and calls the overload that takes it only while the target is still reachable.
 * Subclasses implement doInBackground(target, params) and may override the pre and post hooks.
 */
package cn.com.seldavik.base;

import android.os.AsyncTask;

import java.lang.ref.WeakReference;

public abstract class BaseAsyncTask<Params, Progress, Result, WeakTarget>
        extends AsyncTask<Params, Progress, Result> {

    protected WeakReference<WeakTarget> mTarget;

    public BaseAsyncTask(WeakTarget target) {
        mTarget = new WeakReference<WeakTarget>(target);
    }

    @Override
    protected final void onPreExecute() {
        WeakTarget target = mTarget.get();
        if (target != null) {
            onPreExecute(target);
        }
    }

    @Override
    protected final Result doInBackground(Params... params) {
        WeakTarget target = mTarget.get();

        if (target != null) {
            return doInBackground(target, params);
        }

        // If the target was collected before the work began, no work runs and the result is null.
        return null;
    }

    @Override
    protected final void onPostExecute(Result result) {
        WeakTarget target = mTarget.get();
        if (target != null) {
            onPostExecute(target, result);
        }
    }

    protected void onPreExecute(WeakTarget target) {
    }

    protected abstract Result doInBackground(WeakTarget target, Params... params);

    protected void onPostExecute(WeakTarget target, Result result) {
    }

}
