/*
 * Runs the owner's loadData on the AsyncTask background thread and catches any Exception into an
 * ErrorResult. onPostExecute then hands the Result to owner.sendResult on the main thread, where
 * ResultProgressFragment may hold it until the fragment is resumed.
 */
package app.loader;

import android.os.AsyncTask;

public class LoadTask extends AsyncTask<Void, Result, Result> {

    public final AsyncLoadFragment owner;

    @Override
    protected Result doInBackground(Void... voids) {
        Result result;
        try {
            result = Result.success(owner.loadData());
        } catch (Exception exception) {
            result = Result.error(exception);
        }
        return result;
    }

    @Override
    protected void onPostExecute(Result result) {
        owner.sendResult(result);
    }

    public LoadTask(AsyncLoadFragment owner) {
        super();
        this.owner = owner;
    }
}
