// Stands in for the CleverTap SDK's profile store: pushed properties are merged into the account profile.
package app.callbacks;

import app.optout.AccountContext;
import java.util.Map;

public class SuperPropertiesStore {
    private final AccountContext account;

    public SuperPropertiesStore(AccountContext account) {
        this.account = account;
    }

    public void update(Map<String, ?> properties) {
        if (properties != null) account.profile.putAll(properties);
    }

    public void push(Map<String, ?> properties) {
        update(properties);
    }
}
