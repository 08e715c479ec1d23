/*
 * Runs one of ten background steps on target, chosen by kind: 0 to 8 each pick one step and any
 * other value builds push providers. Each branch casts target to the type it needs, so a target of
 * the wrong type throws ClassCastException. The firstTimeRequest flag in AccountContext is shared:
 * kind 6 sets it from preferences and kind 7 writes whatever value it holds at that moment. Kind 5
 * keeps a counter in the work database. The last branch fills the registry's available and
 * unavailable lists.
 */
package app.background.tasks

import android.content.Context
import androidx.fragment.app.g0
import androidx.work.impl.WorkDatabase
import app.optout.AccountContext
import com.brimevo.obtevik.ui.activity.SessionHelper
import com.clevertap.android.sdk.CleverTapInstanceConfig
import com.clevertap.android.sdk.pushnotification.fcm.FcmPushProvider
import com.google.firebase.crashlytics.internal.common.CrashlyticsCore
import com.google.firebase.installations.FirebaseInstallations
import com.google.firebase.remoteconfig.RemoteConfigComponent
import com.google.firebase.remoteconfig.internal.ConfigStorageClient
import java.io.IOException
import java.util.concurrent.Callable
import jobs.VideoPlayer
import json.JsonConverter
import org.json.JSONException
import prefs.PreferenceEntry
import push.PushProviderListener
import push.PushProviderRegistry
import push.PushTypeEntry

/**
 * Runs one of several background steps on [target]; [kind] picks the step.
 */
class SwitchableTask(val target: Any?, val kind: Int) : Callable<Any?> {
    /**
     * The result is the chosen branch's value; the write and load steps (0, 6, 7, 8 and the last
     * branch) return null.
     */
    @Throws(IOException::class)
    override fun call(): Any? = when (kind) {
        // Writes the variable values as JSON to storage.
        0 -> {
            val cache = target as VariableCache
            val variables = cache.variableValues
            // json stays null both when there are no variable values and when conversion throws
            // JSONException, so null is what gets stored in those cases.
            val json: String? = if (variables != null) {
                try {
                    JsonConverter.mapToJson(variables).toString()
                } catch (e: JSONException) {
                    variables.toString()
                    null
                }
            } else {
                null
            }
            val key = com.bumptech.glide.ViewHelpers.W(cache.config, "variablesKey")
            // Any Throwable from the store call is swallowed, and the branch still returns null.
            try {
                com.bumptech.glide.ViewHelpers.K(cache.context, key, json)
            } catch (e: Throwable) {
            }
            null
        }
        // Kinds 1 to 4 return whatever the delegated call returns.
        1 -> CrashlyticsCore.b(target as CrashlyticsCore)
        2 -> FirebaseInstallations.a(target as FirebaseInstallations)
        3 -> (target as RemoteConfigComponent).getDefault()
        4 -> (target as ConfigStorageClient).read()
        5 -> {
            val database = (target as VideoPlayer).workDatabase as WorkDatabase
            // Hands out the stored alarm manager id and stores the next one, wrapping to 0 after Int.MAX_VALUE.
            val stored = database.l().h("next_alarm_manager_id")
            // A missing value counts as 0: with nothing stored it returns 0 and stores 1; with 41
            // stored it returns 41 and stores 42; with Int.MAX_VALUE stored it returns
            // Int.MAX_VALUE and stores 0.
            val currentMax = if (stored != null) stored.toInt() else 0
            val next = if (currentMax != Int.MAX_VALUE) currentMax + 1 else 0
            database.l().o(PreferenceEntry("next_alarm_manager_id", next.toLong()))
            currentMax
        }
        // Reads the stored firstTimeRequest flag.
        6 -> {
            // When the key is absent the default true is used, so a first run reads true.
            AccountContext.firstTimeRequest = com.bumptech.glide.ViewHelpers.u((target as Context)).getBoolean("firstTimeRequest", true)
            null
        }
        // Persists the firstTimeRequest flag.
        7 -> {
            val firstTimeRequest = AccountContext.firstTimeRequest
            // Mode 0 is Context.MODE_PRIVATE.
            val editor = (target as g0).getSharedPreferences("WizRocket", 0).edit()
            editor.putBoolean("firstTimeRequest", firstTimeRequest)
            try {
                // commit writes synchronously and returns a Boolean that is not checked; any
                // Throwable is swallowed.
                editor.commit()
            } catch (e: Throwable) {
            }
            null
        }
        // Loads cached variable definitions.
        8 -> {
            // The cache is loaded with a new LoadCallback, and the branch returns null without
            // waiting on that callback.
            val handler = target as VideoResponseHandler
            (handler.varCache as VariableCache).loadFromStorage(LoadCallback())
            null
        }
        // Creates the push providers by class name and sorts them by availability.
        else -> {
            val registry = target as PushProviderRegistry
            val list = ArrayList<FcmPushProvider>()
            val allTypes = registry.allPushTypes
            val config: CleverTapInstanceConfig = registry.config
            for (type in allTypes) {
                val className = (type as PushTypeEntry).providerClassName
                var provider: FcmPushProvider? = null
                try {
                    // The provider class needs a public constructor taking (PushProviderListener,
                    // Context, CleverTapInstanceConfig), and the registry is passed as the
                    // listener. A class that is not an FcmPushProvider, or a missing constructor,
                    // ends up in the general Exception catch.
                    provider = Class.forName(className)
                        .getConstructor(PushProviderListener::class.java, Context::class.java, CleverTapInstanceConfig::class.java)
                        .newInstance(registry, registry.context, config) as FcmPushProvider
                    config.h("PushProvider", "Found provider:$className")
                } catch (e: InstantiationException) {
                    config.h("PushProvider", "Unable to create provider InstantiationException$className")
                } catch (e: IllegalAccessException) {
                    config.h("PushProvider", "Unable to create provider IllegalAccessException$className")
                } catch (e: ClassNotFoundException) {
                    config.h("PushProvider", "Unable to create provider ClassNotFoundException$className")
                } catch (e: Exception) {
                    config.h(
                        "PushProvider",
                        SessionHelper.newBuilder("Unable to create provider ", className, " Exception:")
                            .append(e.javaClass.name).toString()
                    )
                }
                // A failed creation leaves provider null, so only the providers that were built
                // reach the list.
                if (provider == null) {
                    continue
                }
                list.add(provider)
            }
            val availableProviders = registry.availableProviders
            if (list.isEmpty()) {
                config.h("PushProvider", "No push providers found!. Make sure to install at least one push provider")
            } else {
                for (provider in list) {
                    // Checks run in order: version, then isSupported, then isAvailable. Only a
                    // provider that passes all three is added. For example, a
                    // minSDKSupportVersionCode of 70400 is rejected and 70301 passes.
                    if (70301 < provider.minSDKSupportVersionCode()) {
                        config.h(
                            "PushProvider",
                            "Provider: %s version %s does not match the SDK version %s. Make sure all CleverTap dependencies are the same version."
                        )
                        config.h("PushProvider", "Invalid Provider: " + provider.javaClass.toString())
                        continue
                    }
                    if (!provider.isSupported()) {
                        config.h("PushProvider", "Unsupported Provider: " + provider.javaClass.toString())
                        continue
                    }
                    if (provider.isAvailable()) {
                        config.h("PushProvider", "Available Provider: " + provider.javaClass.toString())
                        availableProviders.add(provider)
                        continue
                    }
                    config.h("PushProvider", "Unavailable Provider: " + provider.javaClass.toString())
                }
            }
            // unavailableTypes receives every type, then each available provider's type is
            // removed. With types A and B where only A's provider is available, B is what remains.
            val unavailableTypes = registry.unavailablePushTypes
            unavailableTypes.addAll(allTypes)
            for (provider in availableProviders) {
                unavailableTypes.remove(provider.getPushType())
            }
            null
        }
    }
}
