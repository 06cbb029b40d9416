package location;

import task.BackgroundTask;

/**
 * Stand-in for the Umeng SDK's location task: looks the position up in the background; null when
 * there is none.
 */
public class GetLocationTask extends BackgroundTask {

    private final LocationProvider provider;

    public GetLocationTask(LocationProvider provider) {
        this.provider = provider;
    }

    @Override
    protected Object doInBackground() {
        return provider.getLocation();
    }
}
