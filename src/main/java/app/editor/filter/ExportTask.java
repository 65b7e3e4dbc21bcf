/*
 * Renders and saves the edited photo through the MessageDispatcher, then routes its events back to
 * the owning ProcessingService and its FilterShowActivity. process first posts a small thumbnail.
 * It then saves the supplied bitmap as it is when the request allows it; otherwise, or when that
 * save returns no Uri, it reloads the image at destinationUri, renders the preset onto it and
 * saves that. Posted events reach onResult, where a share event may update the activity and open a
 * share chooser. The returned ProcessingResult reaches handleResult, which stops the service.
 */
package app.editor.filter;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;

import androidx.core.content.FileProvider;

import app.image.BitmapLoader;
import app.preset.Preset;
import app.render.RenderEnvironment;
import app.sticker.ui.ExportExecutor;
import app.storage.ExifHelper;
import com.safedk.android.utils.Logger;

import java.io.File;

import sweet.beauty.beaut.inter.model.FilterShowActivity;
import sweet.beauty.beaut.inter.model.ProcessingService;

/**
 * Background task which renders the final photo and saves it, posting a
 * thumbnail and a share event along the way.
 */
public class ExportTask extends MessageDispatcher {

  // The processing service that owns this task.
  public ProcessingService service;

  public ExportTask(
      ProcessingService service) {
    this.service = service;
  }

  @Override
  public MessageDispatcher.Response process(Request message) {
    ProcessingRequest request = (ProcessingRequest) message;
    Uri destinationUri = request.outputUri;
    Uri sourceUri = request.inputUri;
    File workingDir = request.sourceFile;
    Bitmap originalBitmap = request.previewBitmap;
    Preset processor = request.renderParams;
    boolean renderPreviews = request.preview;
    File temporaryFile = request.tempFile;
    boolean reRender = request.faceMode;
    float scale = request.scale;
    // Post a thumbnail first
    {
      PreviewEvent event = new PreviewEvent();
      // The thumbnail edge is the platform's notification large-icon width, and the thumbnail is
      // square at that size, so a non-square source is stretched.
      int imageSize = Resources.getSystem()
              .getDimensionPixelSize(android.R.dimen.notification_large_icon_width);

      if (originalBitmap != null) {
        event.bitmap = Bitmap.createScaledBitmap(originalBitmap, imageSize,
                imageSize, true);
      } else {
        // With no bitmap supplied, the thumbnail is rendered from the image at destinationUri
        // through its own pipeline, so the preset is applied to it.
        RenderPipeline thumbnailCache = new RenderPipeline(RenderEnvironment.getFinalEnvironment(), "Thumb");
        Bitmap thumbnailBitmap = BitmapLoader.loadScaledBitmap(destinationUri, AppContext.context, imageSize, null, true);
        Bitmap bitmap = thumbnailCache.render(thumbnailBitmap, processor);
        event.bitmap = bitmap;
      }
      postResult(event);
    }
    Uri outputUri;
    ExportExecutor exportTask = new ExportExecutor(service, destinationUri, sourceUri,
            workingDir, originalBitmap, temporaryFile,  reRender, new ExportExecutor.ProgressListener() {
            });
    // Leaving this block through break saving means a save attempt completed, and outputUri is
    // kept. Falling out of a retry loop because no bitmap could be loaded reaches the reset to
    // null at the block's end.
    saving: {
      // Preview requests save the supplied bitmap directly only when one exists and the executor's
      // saveGivenBitmap is set; otherwise failed starts true and they go straight to rendering.
      if (request.preview) {
        exportTask.progress = 0;
        boolean failed;
        if (originalBitmap != null && exportTask.saveGivenBitmap) {
          // Save the given bitmap as it is
          exportTask.prepareOutputFile(exportTask.getExifData(destinationUri), System.currentTimeMillis());
          outputUri = ExifHelper.saveBitmap(service, originalBitmap, exportTask.outputFile.getName(),
                  "/LiveFaceSticker", false);
          // A null Uri from saveBitmap counts as failure and sends control into the
          // render-and-save loop below; the share event is still posted with the null Uri.
          failed = outputUri == null;
          ShareEvent event = new ShareEvent();
          event.shareUri = outputUri;
          event.allowShare = renderPreviews;
          postResult(event);
        } else {
          outputUri = null;
          failed = true;
        }
        int sampleSize = 1;
        int attempts = 0;
        // Each pass renders and saves once. failed turns false after a save attempt, so the next
        // pass leaves through break saving even when saveBitmap returned null, keeping the earlier
        // outputUri.
        while (true) {
          if (!failed) {
            break saving;
          }
          try {
            exportTask.updateProgress();
            Bitmap previewBitmap = BitmapLoader.loadBitmap(exportTask.context, destinationUri,
                    sampleSize);
            // A failed load ends the loop by a plain break, which falls through to the reset that
            // nulls outputUri.
            if (previewBitmap == null) {
              break;
            }
            // Both sides are scaled by scale and truncated. If either side truncates to 0, the
            // target becomes 1 x 1: a 3 x 400 image at 0.2 gives 0 x 80, so 1 x 1 is used.
            if (scale != 1.0f) {
              int previewBitmapWidth = (int) (previewBitmap.getWidth() * scale);
              int previewBitmapHeight = (int) (previewBitmap.getHeight() * scale);
              if (previewBitmapWidth == 0 || previewBitmapHeight == 0) {
                previewBitmapWidth = 1;
                previewBitmapHeight = 1;
              }
              previewBitmap = Bitmap.createScaledBitmap(previewBitmap, previewBitmapWidth,
                      previewBitmapHeight, true);
            }
            exportTask.updateProgress();
            Bitmap renderedBitmap = new RenderPipeline(RenderEnvironment.getFinalEnvironment(), "Saving").render(previewBitmap, processor);
            exportTask.updateProgress();
            ExifData tempFile = exportTask.getExifData(destinationUri);
            long start = System.currentTimeMillis();
            exportTask.updateProgress();
            // prepareOutputFile must run before saveBitmap, which takes its file name from
            // exportTask.outputFile.
            exportTask.prepareOutputFile(tempFile, start);
            exportTask.updateProgress();
            Uri uri = ExifHelper.saveBitmap(exportTask.context, renderedBitmap, exportTask.outputFile.getName(),
                    "/LiveFaceSticker", false);
            outputUri = uri != null ? uri : outputUri;
            exportTask.updateProgress();
            failed = false;
          } catch (OutOfMemoryError e) {
            // Retry with a larger sample size
            if (++attempts >= 5) {
              throw e;
            }
            System.gc();
            sampleSize *= 2;
            exportTask.progress = 0;
          }
        }
      } else {
        // Non-preview requests always save the supplied bitmap first and post a share event with
        // its Uri; allowShare is false here because it copies request.preview.
        exportTask.progress = 0;
        exportTask.prepareOutputFile(exportTask.getExifData(destinationUri), System.currentTimeMillis());
        Uri savedUri = ExifHelper.saveBitmap(service, originalBitmap, exportTask.outputFile.getName(),
                "/LiveFaceSticker", false);
        boolean failed = savedUri == null;
        outputUri = savedUri;
        ShareEvent event = new ShareEvent();
        event.shareUri = savedUri;
        event.allowShare = renderPreviews;
        postResult(event);
        // When that save returns null, this fallback renders once at sample size 1, with no
        // OutOfMemoryError retry, and then exits by the same rules as the preview loop.
        while (true) {
          if (!failed) {
            break saving;
          }
          exportTask.updateProgress();
          Bitmap previewBitmap = BitmapLoader.loadBitmap(exportTask.context, destinationUri, 1);
          if (previewBitmap == null) {
            break;
          }
          if (scale != 1.0f) {
            int previewBitmapWidth = (int) (previewBitmap.getWidth() * scale);
            int previewBitmapHeight = (int) (previewBitmap.getHeight() * scale);
            if (previewBitmapWidth == 0 || previewBitmapHeight == 0) {
              previewBitmapWidth = 1;
              previewBitmapHeight = 1;
            }
            previewBitmap = Bitmap.createScaledBitmap(previewBitmap, previewBitmapWidth,
                    previewBitmapHeight, true);
          }
          exportTask.updateProgress();
          Bitmap renderedBitmap = new RenderPipeline(RenderEnvironment.getFinalEnvironment(), "Saving").render(previewBitmap, processor);
          exportTask.updateProgress();
          ExifData tempFile = exportTask.getExifData(destinationUri);
          long start = System.currentTimeMillis();
          exportTask.updateProgress();
          exportTask.prepareOutputFile(tempFile, start);
          exportTask.updateProgress();
          Uri uri = ExifHelper.saveBitmap(exportTask.context, renderedBitmap, exportTask.outputFile.getName(),
                  "/LiveFaceSticker", false);
          outputUri = uri != null ? uri : outputUri;
          exportTask.updateProgress();
          failed = false;
        }
      }
      // Reached only when a bitmap load returned null; every completed pass leaves through break
      // saving before this.
      outputUri = null;
    }
    ProcessingResult result = new ProcessingResult();
    result.resultUri = outputUri;
    // success carries the request's preview flag, not whether a file was written; handleResult
    // reads it.
    result.success = request.preview;
    return result;
  }

  @Override
  public void handleResult(MessageDispatcher.Response result) {
    // Stops the service in every case; for preview requests with exitAfterSave set, the activity's
    // saving is finished as well.
    ProcessingResult response = (ProcessingResult) result;
    ProcessingService processingService = service;
    Uri uri = response.resultUri;
    boolean isPortraitMode = response.success;
    if (!isPortraitMode) {
      processingService.stopSelf();
      return;
    } else {
      processingService.stopSelf();
      if (processingService.exitAfterSave) {
        processingService.filterShowActivity.finishSaving();
        return;
      }
      if (!isPortraitMode) {
        "action_nextgen_edit".equalsIgnoreCase(processingService.filterShowActivity.action);
      }
    }
  }

  @Override
  public void onResult(MessageDispatcher.Result result) {
    // Share events act only when sharing is allowed, the service is not set to exit after saving,
    // and the activity's action equals action_nextgen_edit, ignoring case.
    if (result instanceof ShareEvent) {
      ProcessingService processingService = service;
      ShareEvent share_event = (ShareEvent) result;
      Uri uri = share_event.shareUri;
      boolean allowShare = share_event.allowShare;
      if (allowShare) {
        if (!processingService.exitAfterSave) {
          if ("action_nextgen_edit".equalsIgnoreCase(processingService.filterShowActivity.action)) {
            final FilterShowActivity activity = processingService.filterShowActivity;
            activity.progressView.hide();
            activity.onImageSaved(uri);
            // A share chooser opens only when a share was requested and shareFile is already set.
            // shareFile is then pointed at share-temp.jpg in the external cache directory, and the
            // intent streams that file, not the saved Uri.
            if (activity.shareRequested && activity.shareFile != null) {
              Intent intent = new Intent(android.content.Intent.ACTION_SEND);
              intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
              intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
              intent.setType("image/jpeg");
              File file = new File(activity.getExternalCacheDir(), "share-temp.jpg");
              activity.shareFile = file;
              Uri fileProviderUri = FileProvider.getUriForFile(activity,
                      activity.getApplicationContext().getPackageName() + ".fileprovider", file);
              intent.putExtra(android.content.Intent.EXTRA_STREAM, fileProviderUri);
              safedkStartActivity(activity, Intent.createChooser(intent, null));
            }
          }
        }
      }
    }
    if (result instanceof PreviewEvent) {
      PreviewEvent preview_event = (PreviewEvent) result;
      ProcessingService processingService = service;
      Bitmap bitmap = preview_event.bitmap;

    }
    if (result instanceof ProgressEvent) {
      ProgressEvent progress_event = (ProgressEvent) result;
      ProcessingService processingService = service;
      int progress = progress_event.progress;

    }
  }

  /**
   * Logs a fixed debug line through the imported Logger, drops a null intent, and otherwise starts
   * the intent from the given activity.
   */
  public static void safedkStartActivity(Activity activity, Intent intent) {
    Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
    if (intent == null) {
      return;
    }
    activity.startActivity(intent);
  }

  // Class definitions for requests and responses and events
  public static class ProcessingRequest implements MessageDispatcher.Request {
    /**
     * process reloads and renders the image from outputUri, and passes inputUri only to
     * ExportExecutor as its source Uri.
     */
    public Uri outputUri;
    public Uri inputUri;
    public File sourceFile;
    public Bitmap previewBitmap;
    /** The parameters for all image processing */
    public Preset renderParams;
    /**
     * Chooses the save path in process and is copied into ShareEvent.allowShare and
     * ProcessingResult.success.
     */
    public boolean preview;
    public File tempFile;
    public boolean faceMode;
    /** The scale of the output image*/
    public float scale;
  }

  /**
   * Built at the end of process: resultUri holds the last non-null saved Uri or null, and success
   * copies the request's preview flag.
   */
  public static class ProcessingResult implements MessageDispatcher.Response {
    public Uri resultUri;
    public boolean success;
  }

  public static class PreviewEvent implements MessageDispatcher.Result {
    public Bitmap bitmap;
  }

  /**
   * Posted only after a save of the supplied bitmap, never by the render fallback, and it carries
   * that save's Uri even when null.
   */
  public static class ShareEvent implements MessageDispatcher.Result {
    public Uri shareUri;
    public boolean allowShare;
  }

  public static class ProgressEvent implements MessageDispatcher.Result {
    public int progress;
  }
}
