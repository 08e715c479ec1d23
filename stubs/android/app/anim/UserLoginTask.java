// Stands in for the CleverTap SDK's login task: the login profile is merged into the account profile.
package app.anim;

import java.util.Map;
import java.util.concurrent.Callable;
import o8.TrackingComponent;

public class UserLoginTask implements Callable<Object> {
    private final TrackingComponent component;
    private final Map<String, ?> profile;

    public UserLoginTask(int kind, TrackingComponent component, Map<String, ?> profile) {
        this.component = component;
        this.profile = profile;
    }

    @Override
    public Object call() {
        if (profile != null) component.account.profile.putAll(profile);
        component.account.events.add("_onUserLogin");
        return null;
    }
}
