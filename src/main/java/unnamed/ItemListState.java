package unnamed;

import java.util.List;

/**
 * Holds a list and whether another page follows; items stays null until setItems is called.
 */
public class ItemListState {
    private List items;

    private boolean hasNext;

    public List getItems() {
        return items;
    }

    public void setItems(List items) {
        this.items = items;
    }

    public void setHasNext(boolean hasNext) {
        this.hasNext = hasNext;
    }

    public boolean hasNext() {
        return hasNext;
    }
}
