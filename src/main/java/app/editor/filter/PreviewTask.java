/*
 * Renders the current preset into the editor's image slots. process swaps in the newest preset
 * from the shared PresetBuffer and splits its filters into steps held in a StepCache, so unchanged
 * leading steps are recognised. It applies those steps to a copy of the original and swaps the
 * resulting holder into fullImage. handleResult notifies EditorState and re-posts a render whose
 * post was held back, using the dirty and pending flags.
 */
package app.editor.filter;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import app.camera.ui2.BitmapHolder;
import app.core.EditorState;
import app.environment.FilterEnvironment;
import representation.FilterRepresentation;
import app.photo.PresetBuffer;
import app.pipeline.StepCache;
import app.preset.Preset;
import app.render.RenderEnvironment;
import app.sticker.ui.GroupRenderer;
import gallery.ImageSlots;

import java.util.ArrayList;
import java.util.Vector;

/**
 * Background task which renders the preview and re-uses an offscreen bitmap
 * between successive renders.
 */
public class PreviewTask extends MessageDispatcher implements PriorityDispatcher {

  // Renders the current preset for the preview.
  public RenderPipeline previewCache = null;
  // A render was requested but could not be posted yet.
  public boolean pending = false;
  // Render requests are only posted while this is set.
  public boolean dirty = false;

  public PreviewTask() {
    previewCache = new RenderPipeline(RenderEnvironment.getPreviewEnvironment(), "Preview");
  }

  @Override
  public MessageDispatcher.Response process(Request message) {
    ImageSlots slots = EditorState.getInstance().imageSlots;
    final PresetBuffer exportProcessor = EditorState.getInstance().presetBuffer;
    // Swap in the newest preset if one was submitted
    Preset processor = null;
    // When a newer preset was submitted, current and pending trade places under the buffer's lock
    // and the flag clears, so the old current becomes the spare.
    synchronized (exportProcessor) {
      if (exportProcessor.changed) {
        Preset buffer = exportProcessor.current;
        exportProcessor.current = exportProcessor.pending;
        exportProcessor.pending = buffer;
        exportProcessor.changed = false;
      }
      processor = exportProcessor.current;
    }
    if (processor != null) {
      // Without a render context no new bitmap is drawn, but the holder's preset update and the
      // slot swap below still run when an earlier render left a holder.
      if (RenderPipeline.getRenderContext() != null) {
        previewCache.updatePreset(processor, false);
        StepCache stepCache = previewCache.stepCache;
        Bitmap original = previewCache.originalBitmap;
        Vector<FilterRepresentation> filters = processor.filters;
        FilterEnvironment environment = previewCache.environment;
        Bitmap bitmap;
        if (filters.size() == 0) {
          // With no filters, the preview is a copy of the original taken through the bitmap cache.
          bitmap = environment.bitmapCache.getBitmapCopy(original, 11);
        } else {
          environment.bitmapCache.pipeline = stepCache;
          // Consecutive representations of type 8 share one step
          Vector<StepCache.Step> steps = new Vector<>();
          StepCache.Step step = new StepCache.Step();
          for (int i = 0; i < filters.size(); i++) {
            FilterRepresentation representation = filters.elementAt(i);
            // A representation joins the open step only if it and every member are type 8, and an
            // empty step accepts anything. Types 8, 8, 3, 8 give the steps [8, 8], [3], [8].
            boolean sameGroup = true;
            for (FilterRepresentation existing : step.representations) {
              if (!(existing.filterType == 8 && representation.filterType == 8)) {
                sameGroup = false;
                break;
              }
            }
            if (!sameGroup) {
              steps.add(step);
              step = new StepCache.Step();
            }
            step.representations.add(representation.copy());
          }
          steps.add(step);
          // When the step count differs, the new list replaces the cache outright, which keeps the
          // indexed comparison below within range.
          if (steps.size() != stepCache.steps.size()) {
            stepCache.steps = steps;
          }
          // Cached steps are replaced from the first changed one onwards
          boolean unchanged = true;
          for (int i = 0; i < steps.size(); i++) {
            StepCache.Step newStep = steps.elementAt(i);
            StepCache.Step cachedStep = stepCache.steps.elementAt(i);
            // Once a step differs in size or fails any isSameAs check, unchanged stays false. With
            // four steps and a change in the second, steps two to four are replaced and
            // cache(null) runs for each of them.
            if (unchanged) {
              unchanged = newStep.representations.size() == cachedStep.representations.size();
              for (int k = 0; unchanged && k < newStep.representations.size(); k++) {
                unchanged = newStep.representations.get(k).isSameAs(cachedStep.representations.get(k));
              }
            }
            if (!unchanged) {
              stepCache.steps.remove(i);
              stepCache.steps.insertElementAt(newStep, i);
              environment.bitmapCache.cache(null);
            }
          }
          // With filters present, rendering starts from a fresh copy of the original and runs
          // every cached step, not only the replaced ones.
          bitmap = original.copy(original.getConfig(), original.isMutable());
          for (int i = 0; i < stepCache.steps.size(); i++) {
            StepCache.Step cachedStep = stepCache.steps.elementAt(i);
            // A step whose members are all type 8 goes to GroupRenderer in one call; any other
            // step applies each representation in order through the environment.
            boolean grouped = true;
            for (FilterRepresentation representation : cachedStep.representations) {
              if (representation.filterType != 8) {
                grouped = false;
                break;
              }
            }
            Bitmap result;
            if (grouped) {
              ArrayList<FilterRepresentation> list = new ArrayList<>();
              for (FilterRepresentation representation : cachedStep.representations) {
                list.add(representation);
              }
              result = GroupRenderer.render(list, bitmap);
            } else {
              result = bitmap;
              for (FilterRepresentation representation : cachedStep.representations) {
                result = environment.applyRepresentation(representation, result);
              }
            }
            // When a step produced a new bitmap, its input goes back to the bitmap cache for
            // reuse.
            if (result != bitmap) {
              environment.bitmapCache.cache(bitmap);
            }
            bitmap = result;
          }
        }
        synchronized (slots) {
          if (slots.preview != null) {
            BitmapHolder holder = slots.preview;
            // A holder whose bitmap is missing, or differs in size from the new render, cannot be
            // drawn into, so its bitmap is returned to the cache and the holder is dropped.
            if ((holder.bitmap == null
                || bitmap == null
                || holder.bitmap.getWidth() != bitmap.getWidth()
                || holder.bitmap.getHeight() != bitmap.getHeight())) {
              EditorState.getInstance().bitmapCache.cache(holder.bitmap);
              holder.bitmap = null;
              slots.preview = null;
            }
          }
          if (slots.preview == null) {
            slots.preview = new BitmapHolder(bitmap);
          } else {
            BitmapHolder holder = slots.preview;
            synchronized (holder) {
              // The existing holder's bitmap is overwritten by drawing the render at the origin,
              // under the holder's lock.
              Canvas canvas = new Canvas(holder.bitmap);
              canvas.drawBitmap(bitmap, 0, 0, null);
            }
          }
        }
        if (bitmap != null && !bitmap.isRecycled()) {
          bitmap.recycle();
        }
      }
      BitmapHolder holder;
      synchronized (slots) {
        holder = slots.preview;
      }
      // With no render context and no earlier render there is nothing to update or show.
      if (holder == null) {
        return null;
      }
      // The holder keeps its own preset: it is updated in place when possible and otherwise
      // replaced by a copy.
      if (holder.processor != null
          && holder.processor.canUpdateFrom(processor)) {
        holder.processor.updateFrom(processor);
      } else {
        holder.processor = new Preset(processor);
      }
      synchronized (slots) {
        // The freshly drawn holder becomes fullImage and the previous fullImage moves to the
        // preview slot, to be reused or replaced by the next render.
        BitmapHolder temp = slots.fullImage;
        slots.fullImage = slots.preview;
        slots.preview = temp;
        slots.loaded = true;
      }
    }
    return null;
  }

  @Override
  public void handleResult(MessageDispatcher.Response result) {
    EditorState.getInstance().notifyPreviewUpdated();
    // A request whose earlier post was refused is retried now.
    if (pending) {
      this.flushPending();
    }
  }

  // Posts a render request; it stays pending until the dispatcher accepts one
  public void flushPending() {
    // Nothing is posted unless dirty is set; pending is raised before posting and cleared only
    // when postMessage reports acceptance.
    if (dirty) {
      pending = true;
      if(postMessage(null))
        pending = false;
    }
  }
}
