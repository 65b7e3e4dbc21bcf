/*
 * Runs as a started, unbindable service that turns each start into one full-scale save request for
 * the ExportTask registered on its DispatcherHost. It reads the editor's current state at start
 * time and exposes itself through a static instance that lives from onCreate to onDestroy.
 */
package sweet.beauty.beaut.inter.model;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import app.core.EditorState;
import app.editor.filter.DispatcherHost;
import app.editor.filter.ExportTask;
import app.preset.Preset;

/**
 * Saves the editor's image in the background: each start posts one save of the edited preset
 * to the ExportTask.
 */
public class ProcessingService extends Service {
    public static ProcessingService instance;

    public boolean exitAfterSave;
    public FilterShowActivity filterShowActivity;
    public DispatcherHost host;
    public ExportTask exportTask;

    public static ProcessingService getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        host = new DispatcherHost("ProcessingService");
        exportTask = new ExportTask(this);
        host.register(exportTask);
    }

    /**
     * The intent's data is the edited image; "exitAfterSave" tells whether the editor closes once
     * saved. The editor's shareBitmap, when set, is saved as it is.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The editor is looked up on each start, so the latest one's shareBitmap is used, and a
        // null editor leaves previewBitmap null.
        filterShowActivity = FilterShowActivity.current;
        // A missing extra counts as true.
        exitAfterSave = intent.getBooleanExtra("exitAfterSave", true);
        ExportTask.ProcessingRequest request = new ExportTask.ProcessingRequest();
        // Input and output are both the intent's data uri.
        request.outputUri = intent.getData();
        request.inputUri = intent.getData();
        request.previewBitmap = filterShowActivity != null ? filterShowActivity.shareBitmap : null;
        // The preset is built from the edit state as it is at start time.
        request.renderParams = new Preset(EditorState.getInstance().editState);
        request.preview = true;
        request.scale = 1.0f;
        exportTask.postMessage(request);
        // The system does not restart the service after killing it unless starts are still
        // pending.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        host.quit();
        instance = null;
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
