/*
 * Runs one of several deferred jobs chosen by an integer mode, with four untyped fields whose
 * meaning changes per mode and which run() casts back to the types the matching constructor
 * stored. Mode 0 forwards an error to a MainThreadPoster's callback, and mode 1 closes and deletes
 * a SQLite database. Modes 2 and 3 fill the event held in a SharedState and send it through a
 * ModelManager, while mode 4 and every other mode build a ModelRequest carrying cached device
 * language tags and queue it. All fields are final, so a task can be built on one thread and run
 * later by a handler or executor.
 */
package app.dispatch;

import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;
import android.os.SystemClock;
import android.util.Log;

import androidx.lifecycle.u0_2;

import app.settings.AppSettings;

import app.database.DatabaseHandle;
import app.database.Flags;
import app.database.Sqflite;

import com.google.mlkit.common.model.RemoteModel;
import com.google.mlkit.common.sdkinternal.CommonUtils;
import com.google.mlkit.common.sdkinternal.ModelType;
import com.google.mlkit.common.sdkinternal.SharedPrefManager;

import app.platform.SharedState;

import app.codec.ItemInfo;
import app.codec.EventKind;
import app.codec.DownloadEvent;
import app.codec.ModelTypeCode;
import app.codec.SourceType;
import app.codec.SourceInfo;
import app.codec.RequestInfo;
import app.codec.ModelOptions;
import app.codec.ModelRequest;
import app.codec.ModelDetails;
import app.codec.ModelManager;
import app.codec.BinaryMessenger;

import app.state.RequestState;

import app.internal.ModelAttributes;
import app.internal.TaskManager;
import app.internal.LanguageTagsBuilder;
import app.internal.ModelKey;
import app.internal.LanguageTags;
import app.internal.ResultHolder;

import app.telemetry.ModelState;
import app.telemetry.ModelDescriptor;
import app.telemetry.LanguageCache;
import app.telemetry.Defaults;
import app.telemetry.LocaleSet;
import app.telemetry.LocaleSets;
import app.telemetry.LanguageTagList;

import java.io.File;
import java.util.Arrays;
import java.util.Objects;

import app.common.Equality;
import app.common.Hashes;

import app.event.EventBuilder;

import app.locale.LocaleListWrapper;
import app.locale.PlatformLocales;

import app.result.ResultCallback;

import app.worker.ProviderHolder;

public final class ActionTask implements Runnable {
    /**
     * Selects the branch in run(); three constructors fix it at 0, 1 or 3, the generic one takes
     * it from the caller, and any value other than 0 to 4 falls into the default branch.
     */
    public final int mode;
    /**
     * Per-mode slots: target holds the MainThreadPoster in mode 0 but the RemoteModel in mode 3,
     * so each field must be read with the cast its mode's constructor implies or run() throws
     * ClassCastException.
     */
    public final Object payload, extra, target, value;

    /**
     * Mode 3 puts the ModelManager in value, whereas mode 2 expects it in payload.
     */
    public ActionTask(ModelManager modelManager, SharedState sharedState, ModelOptions modelOptions, RemoteModel remoteModel) {
        this.mode = 3;
        this.value = modelManager;
        this.payload = sharedState;
        this.extra = modelOptions;
        this.target = remoteModel;
    }

    /**
     * Used for mode 2, mode 4 and the default branch; target must be the enum run() later casts to
     * EventKind, ModelKey or ModelState, and value is the version string copied into the built
     * metadata or request.
     */
    public ActionTask(Object payload, Object extra, Enum target, String value, int mode) {
        this.mode = mode;
        this.payload = payload;
        this.extra = extra;
        this.target = target;
        this.value = value;
    }

    /**
     * Mode 0 stores the error arguments so the poster's callback can receive them when the task
     * runs.
     */
    public ActionTask(MainThreadPoster mainThreadPoster, String code, String message, Object details) {
        this.mode = 0;
        this.target = mainThreadPoster;
        this.value = code;
        this.payload = message;
        this.extra = details;
    }

    /**
     * Mode 1; the handle may be null, in which case only the file at path is deleted.
     */
    public ActionTask(Sqflite sqflite, DatabaseHandle databaseHandle, String path, ResultCallback resultCallback) {
        this.mode = 1;
        this.target = sqflite;
        this.payload = databaseHandle;
        this.value = path;
        this.extra = resultCallback;
    }

    @Override
    public final void run() {
        // Only the default branch uses this, as the loop index over system locales.
        int index = 0;
        switch (this.mode) {
            case 0:
                ((MainThreadPoster) this.target).callback.error((String) this.value, (String) this.payload, this.extra);
                return;
            case 1:
                // Holding the lock on the open-databases object keeps close and delete together
                // against other code that synchronizes on it.
                synchronized (Sqflite.openDatabases) {
                    DatabaseHandle databaseHandle = (DatabaseHandle) this.payload;
                    if (databaseHandle != null) {
                        Sqflite.closeDatabase((Sqflite) this.target, databaseHandle);
                    }
                    // Exceptions from deletion are only logged; the callback below still gets
                    // success(null), after the lock is released.
                    try {
                        if (Flags.isEnabled(Sqflite.DEBUG)) {
                            Log.d("Sqflite", "delete database " + ((String) this.value));
                        }
                        SQLiteDatabase.deleteDatabase(new File((String) this.value));
                    } catch (Exception e) {
                        Log.e("Sqflite", "error " + e + " while closing database " + Sqflite.databaseId);
                    }
                }
                ((ResultCallback) this.extra).success(null);
                return;
            case 2:
                ModelManager modelManager = (ModelManager) this.payload;
                SharedState sharedState = (SharedState) this.extra;
                EventKind eventKind = (EventKind) this.target;
                String version = (String) this.value;
                // getClass() throws NullPointerException if the manager is null, failing before
                // the shared state is touched.
                modelManager.getClass();
                EventBuilder event = (EventBuilder) sharedState.primary;
                event.kind = eventKind;
                ModelDetails modelDetails = (ModelDetails) event.body;
                String modelId;
                // A null details object, a null name or an empty name all produce the model id
                // "NA".
                if (modelDetails == null || (modelId = modelDetails.name) == null || modelId.isEmpty()) {
                    modelId = "NA";
                }
                // Metadata is stored before send so the receiver sees both the event and its
                // metadata.
                sharedState.secondary = modelManager.createMetadata(modelId, version);
                modelManager.ownerConfig.send(sharedState);
                return;
            case 3:
                ModelManager modelManager2 = (ModelManager) this.value;
                SharedState sharedState2 = (SharedState) this.payload;
                ModelOptions modelOptions = (ModelOptions) this.extra;
                RemoteModel remoteModel = (RemoteModel) this.target;
                EventKind eventKind2 = EventKind.MODEL_DOWNLOAD;
                EventBuilder event2 = (EventBuilder) sharedState2.primary;
                event2.kind = eventKind2;
                // The version comes from the package task when it succeeded, otherwise from the
                // hash lookup keyed by module name.
                String version2 = modelManager2.packageTask.isSuccessful() ? (String) modelManager2.packageTask.getResult() : Hashes.INSTANCE.lookup(modelManager2.moduleName);
                sharedState2.secondary = modelManager2.createMetadata("NA", version2);
                SharedPrefManager sharedPrefManager = modelManager2.sharedPrefManager;
                ModelType modelType = modelOptions.modelType;
                String modelHash = remoteModel.getModelHash();
                BinaryMessenger binaryMessenger = new BinaryMessenger(1, false);
                AppSettings appSettings = new AppSettings(8, false);
                appSettings.modelName = remoteModel.getModelNameForBackend();
                appSettings.source = SourceType.CLOUD;
                // A missing hash is sent as an empty string.
                if (modelHash == null) {
                    modelHash = "";
                }
                appSettings.hash = modelHash;
                int ordinal = modelType.ordinal();
                // Maps the model type's ordinal: 2 gives BASE_TRANSLATE, 4 gives CUSTOM, 5 gives
                // BASE_DIGITAL_INK, and any other ordinal, such as 3, gives TYPE_UNKNOWN.
                appSettings.type = ordinal != 2 ? ordinal != 4 ? ordinal != 5 ? ModelTypeCode.TYPE_UNKNOWN : ModelTypeCode.BASE_DIGITAL_INK : ModelTypeCode.CUSTOM : ModelTypeCode.BASE_TRANSLATE;
                binaryMessenger.info = new SourceInfo(appSettings);
                RequestInfo requestInfo = new RequestInfo(binaryMessenger);
                EventBuilder downloadBuilder = new EventBuilder();
                downloadBuilder.kind = modelOptions.kind;
                downloadBuilder.detail = modelOptions.detail;
                downloadBuilder.code = (long) modelOptions.code;
                downloadBuilder.body = requestInfo;
                // A begin time of 0 means none was recorded; the error is logged and
                // firstUseDelayMs stays unset. The first-use time is stored once and reused later,
                // so with begin 1000 and first use 4000 the delay is 3000 on every report.
                if (modelOptions.trackFirstUse) {
                    long modelDownloadBeginTimeMs = sharedPrefManager.getModelDownloadBeginTimeMs(remoteModel);
                    if (modelDownloadBeginTimeMs == 0) {
                        ItemInfo.logger.e("RemoteModelUtils", "Model downloaded without its beginning time recorded.");
                    } else {
                        long modelFirstUseTimeMs = sharedPrefManager.getModelFirstUseTimeMs(remoteModel);
                        if (modelFirstUseTimeMs == 0) {
                            modelFirstUseTimeMs = SystemClock.elapsedRealtime();
                            sharedPrefManager.setModelFirstUseTimeMs(remoteModel, modelFirstUseTimeMs);
                        }
                        // Masking with Long.MAX_VALUE clears the sign bit, so the stored delay is
                        // never negative; a difference of -5 becomes 2^63-5.
                        downloadBuilder.firstUseDelayMs = (modelFirstUseTimeMs - modelDownloadBeginTimeMs) & Long.MAX_VALUE;
                    }
                }
                // Duration runs from the recorded begin time to now, e.g. begin 1000 and now 9000
                // gives 8000, with the same sign-bit mask and the same missing-begin-time handling
                // as above.
                if (modelOptions.trackDownload) {
                    long modelDownloadBeginTimeMs2 = sharedPrefManager.getModelDownloadBeginTimeMs(remoteModel);
                    if (modelDownloadBeginTimeMs2 == 0) {
                        ItemInfo.logger.e("RemoteModelUtils", "Model downloaded without its beginning time recorded.");
                    } else {
                        downloadBuilder.downloadDurationMs = (SystemClock.elapsedRealtime() - modelDownloadBeginTimeMs2) & Long.MAX_VALUE;
                    }
                }
                // The download event is attached before send, so the sender's event carries it.
                event2.detail = new DownloadEvent(downloadBuilder);
                modelManager2.ownerConfig.send(sharedState2);
                return;
            case 4:
                TaskManager taskManager = (TaskManager) this.payload;
                ResultHolder resultHolder = (ResultHolder) this.extra;
                ModelKey modelKey = (ModelKey) this.target;
                String version3 = (String) this.value;
                // The holder must actually be a ProviderHolder whose payload is a RequestState, or
                // these casts throw.
                ProviderHolder providerHolder = (ProviderHolder) resultHolder;
                RequestState requestState = (RequestState) providerHolder.payload;
                requestState.key = modelKey;
                ModelAttributes modelAttributes = (ModelAttributes) requestState.attributes;
                String modelId2;
                // A non-empty attribute name is passed to Equality.check and used; a missing or
                // empty name becomes "NA".
                if (modelAttributes != null && (modelId2 = modelAttributes.name) != null && !modelId2.isEmpty()) {
                    Equality.check(modelId2);
                } else {
                    modelId2 = "NA";
                }
                ModelRequest modelRequest = new ModelRequest();
                modelRequest.packageName = taskManager.packageName;
                modelRequest.appVersion = taskManager.appVersion;
                LanguageTags languageTags;
                // Language tags are built once from the system configuration's locales under the
                // class lock; this branch never rebuilds them once set, so later runs reuse the
                // first result.
                synchronized (TaskManager.class) {
                    if (TaskManager.cachedLanguages == null) {
                        LocaleListWrapper localeWrapper = new LocaleListWrapper(new PlatformLocales(Resources.getSystem().getConfiguration().getLocales()));
                        LanguageTagsBuilder languageTagsBuilder = new LanguageTagsBuilder();
                        for (int i = 0; i < localeWrapper.impl.localeList.size(); i++) {
                            languageTagsBuilder.add(CommonUtils.languageTagFromLocale(localeWrapper.impl.localeList.get(i)));
                        }
                        TaskManager.cachedLanguages = languageTagsBuilder.build();
                    }
                    languageTags = TaskManager.cachedLanguages;
                }
                modelRequest.languages = languageTags;
                modelRequest.enabled = Boolean.TRUE;
                modelRequest.modelId = modelId2;
                modelRequest.version = version3;
                // The instance id comes from the task when it succeeded, otherwise from shared
                // preferences.
                modelRequest.sdkInstanceId = taskManager.instanceIdTask.isSuccessful() ? (String) taskManager.instanceIdTask.getResult() : taskManager.sharedPrefManager.getMlSdkInstanceId();
                modelRequest.sourceType = 10;
                modelRequest.optionalModules = taskManager.optionalModules;
                // The finished request is stored in the holder before the holder is queued.
                providerHolder.target = modelRequest;
                taskManager.queue.send(resultHolder);
                return;
            default:
                LanguageCache languageCache = (LanguageCache) this.payload;
                SharedState sharedState3 = (SharedState) this.extra;
                ModelState modelState = (ModelState) this.target;
                String version4 = (String) this.value;
                u0_2 stateHolder = (u0_2) sharedState3.primary;
                stateHolder.Z = modelState;
                ModelDescriptor modelDescriptor = (ModelDescriptor) stateHolder.Y;
                String modelName;
                // A null descriptor, a null name or an empty name all produce "NA".
                if (modelDescriptor != null) {
                    modelName = modelDescriptor.name;
                    int defaultValue = Defaults.value;
                    if (modelName == null || modelName.isEmpty()) {
                        modelName = "NA";
                    }
                } else {
                    modelName = "NA";
                }
                ModelRequest modelRequest2 = new ModelRequest();
                modelRequest2.packageName = languageCache.packageName;
                modelRequest2.appVersion = languageCache.appVersion;
                LanguageTagList languageTagList;
                // Same once-only caching as mode 4, but stored on LanguageCache and built into a
                // growable array.
                synchronized (LanguageCache.class) {
                    if (LanguageCache.cachedTags == null) {
                        LocaleListWrapper localeWrapper2 = new LocaleListWrapper(new PlatformLocales(Resources.getSystem().getConfiguration().getLocales()));
                        // Starts with room for four tags and grows only if more locales exist.
                        Object[] tags = new Object[4];
                        int count = 0;
                        while (index < localeWrapper2.impl.localeList.size()) {
                            String languageTagFromLocale = CommonUtils.languageTagFromLocale(localeWrapper2.impl.localeList.get(index));
                            Objects.requireNonNull(languageTagFromLocale);
                            int newCount = count + 1;
                            int length = tags.length;
                            // Grow the buffer by half its size plus one when it is full
                            if (length < newCount) {
                                // New size is old plus half plus one: 4 grows to 7, then 7 grows
                                // to 11.
                                int capacity = length + (length >> 1) + 1;
                                if (capacity < newCount) {
                                    // If the formula is still too small, twice the highest one bit
                                    // of count is used instead.
                                    int highestOneBit = Integer.highestOneBit(count);
                                    capacity = highestOneBit + highestOneBit;
                                }
                                // A capacity that overflowed to negative is clamped to
                                // Integer.MAX_VALUE.
                                if (capacity < 0) {
                                    capacity = Integer.MAX_VALUE;
                                }
                                tags = Arrays.copyOf(tags, capacity);
                            }
                            tags[count] = languageTagFromLocale;
                            index++;
                            count = newCount;
                        }
                        LocaleSet defaultSet = LocaleSets.DEFAULT;
                        // No locales yields the shared EMPTY list; otherwise the list receives
                        // count and the array, which may have unused trailing slots.
                        LanguageCache.cachedTags = count == 0 ? LanguageTagList.EMPTY : new LanguageTagList(count, tags);
                    }
                    languageTagList = LanguageCache.cachedTags;
                }
                modelRequest2.languages = languageTagList;
                modelRequest2.enabled = Boolean.TRUE;
                modelRequest2.modelId = modelName;
                modelRequest2.version = version4;
                modelRequest2.sdkInstanceId = languageCache.instanceIdTask.isSuccessful() ? (String) languageCache.instanceIdTask.getResult() : languageCache.sharedPrefManager.getMlSdkInstanceId();
                modelRequest2.sourceType = 10;
                modelRequest2.optionalModules = languageCache.optionalModules;
                // The request goes into secondary before the shared state is queued, so the
                // consumer reads it from there.
                sharedState3.secondary = modelRequest2;
                languageCache.queue.send(sharedState3);
                return;
        }
    }
}
