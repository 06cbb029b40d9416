package task;

import android.os.AsyncTask;

/**
 * Stand-in for the Umeng SDK's background task: work off the main thread, its result back on it.
 */
public abstract class BackgroundTask {

    private final Runner runner = new Runner(this);

    protected abstract Object doInBackground();

    protected void onPreExecute() {
    }

    protected void onPostExecute(Object result) {
    }

    protected void onCancelled() {
    }

    public final void execute() {
        runner.execute();
    }

    public final void cancel() {
        runner.cancel(false);
    }

    static class Runner extends AsyncTask<Void, Void, Object> {
        private final BackgroundTask task;

        Runner(BackgroundTask task) {
            this.task = task;
        }

        @Override
        protected void onPreExecute() {
            task.onPreExecute();
        }

        @Override
        protected Object doInBackground(Void... args) {
            return task.doInBackground();
        }

        @Override
        protected void onPostExecute(Object result) {
            task.onPostExecute(result);
        }

        @Override
        protected void onCancelled() {
            task.onCancelled();
        }
    }
}
