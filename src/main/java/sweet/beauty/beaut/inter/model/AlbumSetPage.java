/*
 * Holds a page's slot view, whose slot count is set from outside, and a model listener bound to
 * one page that only counts the content-change notifications it receives.
 */
package sweet.beauty.beaut.inter.model;

/**
 * Album-set page: its slot view shows one slot per set.
 */
public class AlbumSetPage {
    public final SlotView slotView = new SlotView();

    public static class SlotView {
        public int slotCount;

        public void setSlotCount(int count) {
            slotCount = count;
        }
    }

    /** Model listener of the page it serves. */
    public static class ModelCallback implements AlbumSetModel.Listener {
        public final AlbumSetPage page;
        /**
         * Grows by one on each onContentChanged; nothing here resets it or reads the page.
         */
        public int changes;

        public ModelCallback(AlbumSetPage page) {
            this.page = page;
        }

        @Override
        public void onContentChanged() {
            changes++;
        }
    }
}
