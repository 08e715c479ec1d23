/*
 * Applies one user opt-out choice when run as a Callable. It pushes a one-entry map keyed
 * "ct_optout" into the account's properties store, sets the metadata opt-out flag, and then saves
 * the choice as a boolean under a key built from the device id. The account and the choice are
 * fixed at construction, so each task applies one choice. If the device id is null, nothing is
 * saved and only a log message is written; call() returns null in every case.
 */
package app.optout;

import app.callbacks.SuperPropertiesStore;

import java.util.HashMap;
import java.util.concurrent.Callable;

public final class OptOutTask implements Callable {
    public final AccountContext account;

    public final boolean optOut;

    public OptOutTask(AccountContext account, boolean optOut) {
        this.account = account;
        this.optOut = optOut;
    }

    @Override
    public final Object call() {
        AccountContext account = this.account;
        HashMap map = new HashMap<>();
        boolean optOut = this.optOut;
        map.put("ct_optout", optOut);
        // The push and the flag update swap order by branch: when opting out, the map is pushed
        // before the flag becomes true; when opting in, the flag is cleared before the push.
        if (optOut) {
            ((SuperPropertiesStore) account.coreState.propertiesStore).push(map);
            account.coreState.metaData.setOptedOut(true);
        } else {
            account.coreState.metaData.setOptedOut(false);
            ((SuperPropertiesStore) account.coreState.propertiesStore).push(map);
        }
        // The opt-out choice is stored per device id
        String deviceId = account.coreState.deviceInfo.getDeviceId();
        String storageKey;
        // A device id of "abc" gives the key "OptOut:abc"; a null id leaves the key null, so the
        // write below is skipped.
        if (deviceId == null) {
            storageKey = null;
        } else {
            storageKey = "OptOut:".concat(deviceId);
        }
        if (storageKey == null) {
            account.getLogger();
            account.getAccountId();
            AppLogger.log("Unable to persist user OptOut state, storage key is null");
        } else {
            // The key passes through W, together with the config, before it is written, so the
            // stored name is W's result rather than the raw OptOut key.
            String prefsKey = com.bumptech.glide.ViewHelpers.W(account.coreState.config, storageKey);
            com.bumptech.glide.ViewHelpers.G(com.bumptech.glide.ViewHelpers.u(account.context).edit().putBoolean(prefsKey, optOut));
            account.getLogger();
            account.getAccountId();
            String message = "Set current user OptOut state to: " + optOut;
            AppLogger.log(message);
        }
        return null;
    }
}
