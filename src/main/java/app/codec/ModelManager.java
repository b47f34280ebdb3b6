/*
 * Gathers the app and device data that go with model requests and sends model download outcomes to
 * a worker thread. The constructor captures the package name and app version, starts background
 * tasks for the package and for the SDK instance ID, and records a loaded module version. The
 * report methods build ModelOptions and hand them to an ActionTask. createMetadata fills a
 * ModelRequest, using locale tags cached once for the whole process.
 */
package app.codec;

import android.content.Context;
import android.content.res.Resources;
import android.os.LocaleList;

import app.crypto.keyadapter.ProtoAdapter;
import app.dispatch.ActionTask;
import app.locale.LocaleListWrapper;
import app.locale.LocaleWrapper;
import app.modules.ModuleLoader;
import app.platform.SharedState;
import app.tasks.ScheduledTask;
import com.google.mlkit.common.model.RemoteModel;
import com.google.mlkit.common.sdkinternal.CommonUtils;
import com.google.mlkit.common.sdkinternal.MLTaskExecutor;
import com.google.mlkit.common.sdkinternal.ModelType;
import com.google.mlkit.common.sdkinternal.SharedPrefManager;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Objects;

public final class ModelManager {

    /**
     * Looked up with the module name in the constructor, to decide whether ModuleLoader is called
     * at all.
     */
    public static final ModuleMap optionalModules = ModuleMap.of(1, new Object[]{
            "optional-module-barcode", "com.google.android.gms.vision.barcode",
    }, null);

    /**
     * Shared by all instances and guarded by the class lock in createMetadata; it is filled on
     * first use and never refreshed after that.
     */
    public static LocaleSet cachedLocaleTags;

    public final String appVersion;
    public final int loadedVersion;
    public final String moduleName;
    public final String packageName;
    public final ScheduledTask packageTask;
    public final ScheduledTask sdkInstanceIdTask;
    public final SharedPrefManager sharedPrefManager;
    public final ModelSettings ownerConfig;

    public ModelManager(Context context, SharedPrefManager sharedPrefManager, ModelSettings modelSettings) {
        new HashMap();
        new HashMap();
        this.packageName = context.getPackageName();
        this.appVersion = CommonUtils.getAppVersion(context);
        this.sharedPrefManager = sharedPrefManager;
        this.ownerConfig = modelSettings;
        // Bootstrap.init runs before any task is scheduled, so the tasks start after it has
        // finished.
        Bootstrap.init();
        String moduleName = "common";
        this.moduleName = moduleName;
        this.packageTask = MLTaskExecutor.getInstance().scheduleCallable(new ModelInitCallable(0, this));
        MLTaskExecutor instance = MLTaskExecutor.getInstance();
        Objects.requireNonNull(sharedPrefManager);
        // The ID is fetched in the background; createMetadata reads it without waiting for the
        // task.
        this.sdkInstanceIdTask = instance.scheduleCallable(new SdkInstanceIdCallable(sharedPrefManager, 0));
        // When moduleName is not a key in optionalModules, loadedVersion is -1 and no module load
        // is attempted.
        this.loadedVersion = optionalModules.containsKey(moduleName) ? ModuleLoader.loadModule(context, (String) optionalModules.get(moduleName), false) : -1;
    }

    /**
     * Always reports a failed download with status FAILED and error code DOWNLOAD_FAILED; only the
     * error detail comes from the caller.
     */
    public final void reportDownloadFailure(SharedState sharedState, RemoteModel remoteModel, int errorDetail) {
        ModelBuilder modelBuilder;
        modelBuilder = ModelOptions.builder();
        modelBuilder.successful = false;
        // Bit 1 records that successful was set; bit 4, set below, records that errorDetail was
        // set.
        modelBuilder.flags |= 1;
        ModelType modelType = remoteModel.getModelType();
        if (modelType != null) {
            modelBuilder.modelType = modelType;
            DownloadStatus downloadStatus = DownloadStatus.FAILED;
            if (downloadStatus != null) {
                modelBuilder.downloadStatus = downloadStatus;
                DownloadErrorCode downloadErrorCode = DownloadErrorCode.DOWNLOAD_FAILED;
                if (downloadErrorCode != null) {
                    modelBuilder.errorCode = downloadErrorCode;
                    modelBuilder.errorDetail = errorDetail;
                    modelBuilder.flags |= 4;
                    ModelOptions modelOptions = modelBuilder.build();
                    // The report runs on the worker thread; this method returns as soon as it is
                    // queued.
                    MLTaskExecutor.workerThreadExecutor().execute(new ActionTask(this, sharedState, modelOptions, remoteModel));
                } else {
                    ProtoAdapter.throwNullPointer("Null errorCode");
                }
            } else {
                ProtoAdapter.throwNullPointer("Null downloadStatus");
            }
        } else {
            // A remote model without a model type throws through throwNullPointer, and nothing is
            // queued.
            ProtoAdapter.throwNullPointer("Null modelType");
        }
    }

    /**
     * Unlike reportDownloadFailure, this sets no error detail and no flag 4; each of modelType,
     * errorCode and downloadStatus must be non-null, or the matching null error is thrown.
     */
    public final void reportDownloadStatus(SharedState sharedState, RemoteModel remoteModel, DownloadErrorCode downloadErrorCode, boolean successful, ModelType modelType, DownloadStatus downloadStatus) {
        ModelBuilder modelBuilder = ModelOptions.builder();
        modelBuilder.successful = successful;
        modelBuilder.flags |= 1;
        if (modelType != null) {
            modelBuilder.modelType = modelType;
            if (downloadErrorCode != null) {
                modelBuilder.errorCode = downloadErrorCode;
                if (downloadStatus != null) {
                    modelBuilder.downloadStatus = downloadStatus;
                    ModelOptions modelOptions = modelBuilder.build();
                    MLTaskExecutor.workerThreadExecutor().execute(new ActionTask(this, sharedState, modelOptions, remoteModel));
                    return;
                }
                ProtoAdapter.throwNullPointer("Null downloadStatus");
                return;
            }
            ProtoAdapter.throwNullPointer("Null errorCode");
            return;
        }
        ProtoAdapter.throwNullPointer("Null modelType");
    }

    /**
     * Builds a request from the instance fields, the cached locale tags and the two arguments,
     * with enabled set to true and retryCount set to 10.
     */
    public final ModelRequest createMetadata(String modelName, String modelHash) {
        ModelRequest modelRequest = new ModelRequest();
        modelRequest.packageName = this.packageName;
        modelRequest.appVersion = this.appVersion;
        LocaleSet localeSet;
        // Locking the class means that only one thread builds the locale cache, and other threads
        // see it once it has been set.
        synchronized (ModelManager.class) {
            localeSet = cachedLocaleTags;
            if (localeSet == null) {
                LocaleList locales = Resources.getSystem().getConfiguration().getLocales();
                LocaleListWrapper localeListWrapper = new LocaleListWrapper(new LocaleWrapper(locales));

                Object[] tags = new Object[4];
                int size = 0;
                for (int index = 0; index < localeListWrapper.wrapper.locales.size(); index++) {
                    String languageTagFromLocale = CommonUtils.languageTagFromLocale(localeListWrapper.wrapper.locales.get(index));
                    // getClass throws NullPointerException when the tag is null, so a null tag
                    // never reaches the array.
                    languageTagFromLocale.getClass();
                    int newSize = size + 1;
                    int length = tags.length;
                    // Example: four slots are full when the fifth tag arrives, so newSize is 5 and
                    // the array grows to 4 + 2 + 1 = 7 slots.
                    if (length < newSize) {
                        tags = Arrays.copyOf(tags, ArrayCapacity.newCapacity(length, newSize));
                    }
                    tags[size] = languageTagFromLocale;
                    size = newSize;
                }
                // Only the first size slots hold tags; the unused slots left over from growth are
                // not counted.
                LocaleSet fromArray = LocaleCollections.fromArray(size, tags);
                cachedLocaleTags = fromArray;
                localeSet = fromArray;
            }
        }
        modelRequest.localeSet = localeSet;
        modelRequest.enabled = Boolean.TRUE;
        modelRequest.modelName = modelName;
        modelRequest.modelHash = modelHash;
        ScheduledTask task = this.sdkInstanceIdTask;
        // If the background task has not finished yet, the ID is read directly from shared
        // preferences instead of waiting for the task.
        modelRequest.sdkInstanceId = task.isDone() ? (String) task.getResult() : this.sharedPrefManager.getMlSdkInstanceId();
        modelRequest.retryCount = 10;
        modelRequest.loadedVersion = this.loadedVersion;
        return modelRequest;
    }
}
