// Stands in for the CleverTap SDK's login controller: it holds the account the login is recorded in.
package o8;

import app.optout.AccountContext;

public class TrackingComponent {
    public final AccountContext account;
    public final AccountContext.Config config;

    public TrackingComponent(AccountContext account) {
        this.account = account;
        this.config = account.config;
    }
}
